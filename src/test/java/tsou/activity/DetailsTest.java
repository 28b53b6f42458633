package tsou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.After;
import org.junit.Test;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import server.AppServer;
import tsou.AppTestCase;
import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.personal.LoginOrRegister;
import tsou.activity.personal.WebMessageCommentListActivity;
import tsou.bean.User;
import tsou.constant.CONST;
import tsou.constant.TYPE_CONST;

/** 详细页：点列表项打开详细页，评论、收藏、加入购物车；网页详细页（WebMessage）；供求信息的电话和地址 */
public class DetailsTest extends AppTestCase {

	@After
	public void restore() {
		CONST.USE_WEB_IN_DETAILS = false;
	}

	private Intent next(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private String text(Activity activity) {
		return screenText(activity.getWindow().getDecorView());
	}

	/** 从栏目列表点第一项 */
	private Intent tapFirstItem(String chid) {
		Intent channel = Skip.getSkipIntent(org.robolectric.RuntimeEnvironment.getApplication(),
				tsou.activity.channel.ChannelRoutesTest.channel(chid), "");
		Activity list = null;
		try {
			list = open(Class.forName(channel.getComponent().getClassName()).asSubclass(Activity.class), channel);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		ListView listView = (ListView) list.findViewById(R.id.list);
		listView.performItemClick(null, listView.getHeaderViewsCount(), 0);
		return shadowOf(list).getNextStartedActivity();
	}

	private static int count(String table, String column, String value) {
		int n = 0;
		for (Map<String, String> row : AppServer.table(table)) {
			n += value.equals(row.get(column)) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void commentSentAndReadBack() {
		Intent intent = tapFirstItem("9400");
		assertEquals(TsouDetailsActivity.class.getName(), intent.getComponent().getClassName());
		TsouDetailsActivity details = open(TsouDetailsActivity.class, intent);
		assertTrue(text(details).contains("宝山区召开经济工作会议"));
		assertEquals("http://appserver.example/Service/News_Content?id=1",
				shadowOf((WebView) details.findViewById(R.id.content)).getLastLoadedUrl());

		// 已有的评论
		details.findViewById(R.id.header_btn_extra).performClick();
		Activity comments = open(WebMessageCommentListActivity.class, next(details, WebMessageCommentListActivity.class));
		assertTrue(text(comments).contains("希望经济越来越好。"));

		// 未登录发表评论先去登录
		((EditText) details.findViewById(R.id.bbs_report_cotent)).setText("会议开得好");
		details.findViewById(R.id.btnSend).performClick();
		LoginOrRegister login = open(LoginOrRegister.class, next(details, LoginOrRegister.class));
		((EditText) login.findViewById(R.id.load_userName_edit)).setText("test");
		((EditText) login.findViewById(R.id.load_userPw_edit)).setText("123456");
		login.findViewById(R.id.userload_login).performClick();
		waitFor(User::isUserLogined);

		details.findViewById(R.id.btnSend).performClick();
		waitFor(() -> "评论成功".equals(lastToast()));
		comments = open(WebMessageCommentListActivity.class, next(details, WebMessageCommentListActivity.class));
		assertTrue(text(comments).contains("评论：会议开得好"));
		assertTrue(text(comments).contains("评论：希望经济越来越好。"));
	}

	@Test
	public void favouriteAndCartNeedALogin() {
		Intent intent = Skip.getSkipIntent(org.robolectric.RuntimeEnvironment.getApplication(), TYPE_CONST.PRODUCT, "8", "蓝牙耳机");
		TsouDetailsActivity details = open(TsouDetailsActivity.class, intent);
		assertTrue(text(details).contains("￥：199.00"));
		details.findViewById(R.id.btnCollect).performClick();
		next(details, LoginOrRegister.class);
		details.findViewById(R.id.btnAddToCart).performClick();
		next(details, LoginOrRegister.class);

		User.setUserId("1");
		details.findViewById(R.id.btnCollect).performClick();
		waitFor(() -> "收藏成功".equals(lastToast()));
		assertEquals(1, count("favourites", "infotitle", "蓝牙耳机"));
		details.findViewById(R.id.btnCollect).performClick();
		waitFor(() -> "已经收藏过了".equals(lastToast()));

		int carts = count("carts", "proid", "8");
		details.findViewById(R.id.btnAddToCart).performClick();
		waitFor(() -> "已成功添加至购物车".equals(lastToast()));
		assertEquals(carts + 1, count("carts", "proid", "8"));
	}

	@Test
	public void webDetailsWhenConfigured() {
		CONST.USE_WEB_IN_DETAILS = true;
		Intent intent = tapFirstItem("9700");
		assertEquals(WebMessage.class.getName(), intent.getComponent().getClassName());
		WebMessage web = open(WebMessage.class, intent);
		assertEquals("http://appserver.example/Service/Show_Page?id=1",
				shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl());

		User.setUserId("1");
		web.findViewById(R.id.btnCollect).performClick();
		waitFor(() -> "收藏成功".equals(lastToast()));
		((EditText) web.findViewById(R.id.bbs_report_cotent)).setText("一定去看");
		web.findViewById(R.id.btnSend).performClick();
		waitFor(() -> "评论成功".equals(lastToast()));
		Activity comments = open(WebMessageCommentListActivity.class, next(web, WebMessageCommentListActivity.class));
		assertTrue(text(comments).contains("评论：一定去看"));
	}

	@Test
	public void needsPhoneAndAddress() {
		TsouDetailsActivity details = open(TsouDetailsActivity.class, tapFirstItem("9801"));
		View phone = details.findViewById(R.id.btnPhone);
		assertEquals(View.VISIBLE, phone.getVisibility());
		phone.performClick();
		Intent dial = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000001", dial.getDataString());
		details.findViewById(R.id.btnAddress).performClick();
		Intent map = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertEquals("geo:0,0?q=宝山区长江西路100号", android.net.Uri.decode(map.getDataString()));

		// 企业照旧：电话和坐标
		details = open(TsouDetailsActivity.class, tapFirstItem("1000"));
		details.findViewById(R.id.btnPhone).performClick();
		assertEquals("tel:021-56600001", shadowOf(details).getNextStartedActivity().getDataString());
	}
}
