package tsou.activity.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.util.Map;

import org.junit.Test;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import server.AppServer;
import tsou.AppTestCase;
import tsou.activity.Skip;
import tsou.activity.companyproduct.CompanyProductListActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.news.NewsListActivity;
import tsou.bean.ChannelBean;
import tsou.constant.NETWORK_CONST;
import tsou.constant.TYPE_CONST;

/** 栏目：Skip 的每条路线打开它的界面，界面从服务器取列表并显示；分页、空列表、服务器不通 */
public class ChannelRoutesTest extends AppTestCase {

	/** 栏目编号 -> 界面类 -> 界面上应有的服务器数据（网页界面是加载的地址） */
	private static final String[][] ROUTES = {
			{ "10329", "ColumnClassifyListActivity", "社区动态" },
			{ "9400", "NewsListActivity", "宝山区召开经济工作会议" },
			{ "9401", "NewsListActivity", "友谊路街道开展健康讲座" },
			{ "9398", "ImageListActivity", "滨江夜景" },
			{ "1000", "CompanyListActivity", "宝钢物流" },
			{ "10832", "CompanyListActivity", "宝山万达广场" },
			{ "21720", "CompanyListActivity", "美兰湖新苑" },
			{ "9500", "BlogListActivity", "周末去顾村公园看樱花" },
			{ "9600", "GroupListActivity", "火锅双人套餐" },
			{ "9700", "ShowListActivity", "宝山国际民间艺术节", "已结束" },
			{ "9800", "MenuActivity", "供应二手办公桌椅", "求购二手自行车" },
			{ "9801", "NeedsListActivity", "供应有机蔬菜" },
			{ "9802", "NeedsListActivity", "求购包装纸箱" },
			{ "9803", "NeedsPublishActivity", "发布" },
			{ "9900", "MenuGridListActivity", "宝山名人" },
			{ "9901", "ShopListActivity", "李四百货" },
			{ "9902", "FamousPersonListActivity", "王五" },
			{ "9903", "ShopProductCidListActivity", "宝山绿茶" },
			{ "9904", "ProductHotListActivity", "智能电饭煲" },
			{ "9905", "ProductTopListActivity", "蓝牙耳机" },
			{ "9906", "MainAboutAsActivity", "城市门户" },
			{ "9907", "TsouWebActivity", "Help_Page?id=1" },
			{ "9908", "TsouWebActivity", "Help_Page?id=2" },
			{ "13771", "ProductListActivity", "空气净化器" },
			{ "8501", "BlockListActivity", "停水通知", "陈化成纪念馆", "便民修车铺" },
			{ "9910", "MenuBlockListActivity", "企业产品" },
			{ "9911", "ColumnClassifyListActivity", "食品" },
			{ "9912", "MenuActivity", "周末菜市场指南", "炮台湾公园" },
			{ "9913", "ColumnClassifyListActivity", "服饰" },
			{ "9914", "ImageListActivity", "长江口日出" },
			{ "9920", "MainSearchActivity", "邮轮" },
			{ "9922", "LoginOrRegister", "用户名：" },
			{ "9925", "BaiduMapActivity" },
	};

	public static ChannelBean channel(String chid) {
		for (Map<String, String> row : AppServer.table("channels")) {
			if (row.get("chid").equals(chid)) {
				return new Gson().fromJson(new Gson().toJson(row), ChannelBean.class);
			}
		}
		throw new AssertionError(chid);
	}

	/** 像用户点了栏目一样：Skip 给出 Intent，打开它 */
	Activity openChannel(String chid) {
		return start(Skip.getSkipIntent(org.robolectric.RuntimeEnvironment.getApplication(), channel(chid), ""));
	}

	Activity start(Intent intent) {
		try {
			return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** 界面文字加上网页加载的地址 */
	static String shown(View view) {
		StringBuilder text = new StringBuilder(screenText(view));
		if (view instanceof WebView) {
			text.append(shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(shown(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}

	@Test
	public void everyRouteShowsTheServerItems() {
		for (String[] route : ROUTES) {
			Activity activity = openChannel(route[0]);
			assertEquals(route[0], route[1], activity.getClass().getSimpleName());
			for (int i = 2; i < route.length; i++) {
				final View root = activity.getWindow().getDecorView();
				final String expected = route[i];
				waitFor(() -> shown(root).contains(expected));
			}
		}
	}

	@Test
	public void menusOpenTheirSubChannels() {
		// 列表菜单：点“宝山要闻”进新闻列表
		Activity list = openChannel("10329");
		ListView listView = (ListView) list.findViewById(R.id.list);
		listView.performItemClick(null, 1, 0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(NewsListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("9400", intent.getStringExtra("Id"));

		// 块状菜单 -> 企业产品分类（4931）-> 建材的企业产品
		Activity block = openChannel("9910");
		((ListView) block.findViewById(R.id.list)).performItemClick(null, 1, 0);
		Activity classify = start(shadowOf(block).getNextStartedActivity());
		assertTrue(screenText(classify.getWindow().getDecorView()).contains("建材"));
		((ListView) classify.findViewById(R.id.list)).performItemClick(null, 1, 0);
		intent = shadowOf(classify).getNextStartedActivity();
		assertEquals(CompanyProductListActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(screenText(start(intent).getWindow().getDecorView()).contains("环保瓷砖"));

		// 标签菜单：选第二个标签，翻到第二页
		Activity tabs = openChannel("9912");
		RadioGroup group = (RadioGroup) tabs.findViewById(R.id.radioGroupTab);
		assertEquals(2, group.getChildCount());
		group.check(1);
		assertEquals(1, ((ViewPager) tabs.findViewById(R.id.viewPager)).getCurrentItem());
	}

	@Test
	public void loadMoreGetsTheNextPageThenTheEnd() {
		Activity news = openChannel("9400");
		ListView listView = (ListView) news.findViewById(R.id.list);
		int items = listView.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
		assertEquals(12, items);
		View footer = listView.getAdapter().getView(listView.getCount() - 1, null, listView);
		assertTrue(screenText(footer).contains("查看更多"));

		footer.performClick();
		waitFor(() -> listView.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount() == 14);
		footer.performClick();
		waitFor(() -> "没有更多数据了".equals(lastToast()));
		assertTrue(screenText(footer).contains("已全部加载"));
	}

	@Test
	public void emptyListAndServerDown() {
		openChannel("9915"); // 没有子栏目
		assertEquals("没有更多数据了", lastToast());

		String port = NETWORK_CONST.port_serve;
		NETWORK_CONST.port_serve = "http://127.0.0.1:9/Service/";
		try {
			openChannel("9500");
			waitFor(() -> "获取数据失败".equals(lastToast()));
		} finally {
			NETWORK_CONST.port_serve = port;
		}
	}

	/** 服务器回答的是网页（不是 JSON，如出错页面）：菜单页、关于页提示失败 */
	@Test
	public void webPageInsteadOfJsonIsAFailure() throws IOException {
		NETWORK_CONST.port_serve = webPageServer();
		openChannel("9800");
		waitFor(() -> "获取数据失败".equals(lastToast()));
		openChannel("9906");
		waitFor(() -> "网络异常，请检查网络".equals(lastToast()));
	}

	@Test
	public void companyProductOpensItsDetailsAndCompany() {
		// 企业产品分类 -> 建材 -> 点第一项 -> 产品详情：服务器上的产品名称与所属企业
		Activity classify = openChannel("9911");
		((ListView) classify.findViewById(R.id.list)).performItemClick(null, 1, 0);
		Activity list = start(shadowOf(classify).getNextStartedActivity());
		((ListView) list.findViewById(R.id.list)).performItemClick(null, 1, 0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		AppServer.setAll("companyProducts", "title", "服务器上的瓷砖"); // 详情的名称取自服务器，不是列表
		Activity details = start(intent);
		assertEquals("服务器上的瓷砖", ((TextView) details.findViewById(R.id.title)).getText().toString());
		TextView company = (TextView) details.findViewById(R.id.company);
		assertEquals("宝山建材市场", company.getText().toString());

		// 点所属企业 -> 企业详情
		company.performClick();
		intent = shadowOf(details).getNextStartedActivity();
		assertEquals("2", intent.getStringExtra("Id"));
		assertTrue(shown(start(intent).getWindow().getDecorView()).contains("宝山建材市场"));
	}

	/** 图标（logo）菜单：Skip 不走这条路，像调用方一样直接打开 MenuActivity */
	private Activity openLogoMenu(String chid) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MenuActivity.class)
				.putExtra("Type", TYPE_CONST.MENU).putExtra("TypeId", TYPE_CONST.MENU_LOGO).putExtra("Id", chid)
				.putExtra("Title", channel(chid).getTitle());
		return start(intent);
	}

	/** 图标菜单的广告条：按住广告条时让的是本页的翻页器，不是上一个菜单页的 */
	@Test
	public void logoMenuBannerHoldsItsOwnPager() {
		openLogoMenu("9912");
		Activity menu = openLogoMenu("9912");
		menu.findViewById(R.id.gallery).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(shadowOf((ViewGroup) menu.findViewById(R.id.viewPager)).getDisallowInterceptTouchEvent());
	}

	/** 图标菜单多于三个标签（不定宽）：没有图标时按钮也有高度（宽度的 1.286 倍），不是 0 */
	@Test
	public void logoMenuWithManyTabsHasTallButtons() {
		AppServer.setAll("channels", "logo", "");
		RadioGroup group = (RadioGroup) openLogoMenu("9900").findViewById(R.id.radioGroupTab);
		assertEquals(9, group.getChildCount());
		View button = group.getChildAt(0);
		button.measure(0, 0);
		assertTrue(button.getMeasuredHeight() >= button.getMeasuredWidth());
	}
}
