package tsou.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;

import tsou.AppTestCase;
import tsou.activity.Skip;
import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.needs.NeedsListActivity;
import tsou.activity.news.NewsListActivity;
import tsou.activity.product.ProductListActivity;
import tsou.constant.CONST;
import tsou.constant.TYPE_CONST;

/** 搜索：热门关键词（列表、网格、网格二三种样式），点关键词再搜索，结果在列表界面中 */
public class MainSearchTest extends AppTestCase {

	@After
	public void restore() {
		CONST.MAIN_SEARCH_STYLE = 0;
	}

	private static String text(Activity activity) {
		return screenText(activity.getWindow().getDecorView());
	}

	@Test
	public void hotKeywordsInEachStyleAndNewsResults() {
		for (int style = 0; style <= 2; style++) {
			CONST.MAIN_SEARCH_STYLE = style;
			MainSearchActivity search = open(MainSearchActivity.class);
			assertTrue(text(search).contains("房产") || text(search).contains("美食"));
			((AbsListView) search.findViewById(R.id.list)).performItemClick(null, 0, 0);
			assertEquals("樱花", ((EditText) search.findViewById(R.id.keyword)).getText().toString());

			search.findViewById(R.id.btnSearch).performClick();
			Intent intent = shadowOf(search).getNextStartedActivity();
			assertEquals(NewsListActivity.class.getName(), intent.getComponent().getClassName());
			String results = text(open(NewsListActivity.class, intent));
			assertTrue(results.contains("顾村樱花"));
			assertTrue(!results.contains("宝山区召开经济工作会议"));
		}
	}

	@Test
	public void productAndNeedsResults() {
		MainSearchActivity search = open(MainSearchActivity.class);
		Skip.skipSearchActivity(search, TYPE_CONST.PRODUCT, "搜索", "樱花");
		Intent intent = shadowOf(search).getNextStartedActivity();
		String results = text(open(ProductListActivity.class, intent));
		assertTrue(results.contains("顾村樱花茶"));
		assertTrue(!results.contains("罗店土布围巾"));

		Skip.skipSearchActivity(search, TYPE_CONST.NEEDS, "搜索", "求购");
		results = text(open(NeedsListActivity.class, shadowOf(search).getNextStartedActivity()));
		assertTrue(results.contains("求购包装纸箱"));
		assertTrue(!results.contains("供应有机蔬菜"));
	}
}
