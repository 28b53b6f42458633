package tsou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import server.AppServer;
import tsou.activity.BootScreenDialog;
import tsou.activity.MainActivity;
import tsou.activity.MainHomeHandActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.personal.LoginOrRegister;
import tsou.bean.AdvertisingBean;
import tsou.bean.ChannelBean;
import tsou.widget.BannerGallery;

/**
 * 启动应用（README 的启动命令运行这里的 start）：TsouApplication 读设置，MainActivity 建选项卡、开机画面，
 * 首页选项卡从服务器取频道、广告和天气；打印屏幕上的选项卡和首页内容。
 */
public class StartAppTest extends AppTestCase {

	@Test
	public void start() {
		MainActivity main = open(MainActivity.class);
		TabHost tabHost = main.getTabHost();

		// 开机画面：盖在主界面上倒计时
		Dialog boot = ShadowDialog.getLatestDialog();
		assertTrue(boot instanceof BootScreenDialog);
		TextView time = (TextView) boot.findViewById(R.id.time);
		String bootText = boot.isShowing() ? "显示中，" + time.getText() : "倒计时结束，已关闭";

		// 选项卡按设置（main_tab_count、main_tab0..）建成
		StringBuilder out = new StringBuilder("======== 掌上宝山 ========\n开机画面：" + bootText + "\n选项卡：\n");
		List<String> tabs = new ArrayList<String>();
		for (int tabId : MainActivity.MAIN_TAB_ID) {
			String tag = MainActivity.TAB_TAG[tabId];
			Intent content = shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getContentAsIntent();
			String screen = content.getComponent().getShortClassName();
			tabs.add(tag + " " + screen.substring(screen.lastIndexOf('.') + 1));
			out.append("  [").append(tag).append("] ").append(screen).append('\n');
		}
		assertEquals("[home MainHomeHandActivity, personal LoginOrRegister, search MainSearchActivity, "
				+ "settings MainSettingActivity, more MainMoreActivity]", tabs.toString());
		assertEquals(0, tabHost.getCurrentTab());

		// 首页选项卡：等服务器的频道、广告和天气
		Activity home = currentTab(main);
		assertTrue(home instanceof MainHomeHandActivity);
		ListView list = (ListView) home.findViewById(R.id.list);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		Adapter channels = adapter.getWrappedAdapter();
		View bannerBlock = adapter.getView(0, null, list);
		BannerGallery banner = (BannerGallery) bannerBlock.findViewById(R.id.gallery);
		TextView weather = (TextView) home.findViewById(R.id.TV_multi_weather);
		waitFor(() -> channels.getCount() > 0 && banner.getAdapter().getCount() > 0
				&& weather.getText().length() > 0);

		out.append("首页（MainHomeHandActivity）\n  天气：").append(weather.getText().toString().replace('\n', ' '))
				.append("\n  广告：");
		List<String> advs = new ArrayList<String>();
		int advCount = AppServer.table("adverts").size();
		for (int i = 0; i < advCount; i++) {
			advs.add(((AdvertisingBean) banner.getAdapter().getItem(i)).getTitle());
		}
		out.append(String.join(" | ", advs)).append("\n  当前广告：")
				.append(((TextView) bannerBlock.findViewById(R.id.advertisement_title)).getText()).append("\n  频道：\n");
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < channels.getCount(); i++) {
			ChannelBean data = (ChannelBean) channels.getItem(i);
			titles.add(data.getTitle());
			out.append("    ").append(data.getTitle()).append("（").append(data.getDes()).append("）\n");
		}
		System.out.println(out);

		// 首页显示的就是服务器的顶层频道和广告
		List<String> serverChannels = new ArrayList<String>();
		for (Map<String, String> row : AppServer.table("channels")) {
			if (row.get("parent").equals("0")) {
				serverChannels.add(row.get("title"));
			}
		}
		assertEquals(serverChannels, titles);
		List<String> serverAdvs = new ArrayList<String>();
		for (Map<String, String> row : AppServer.table("adverts")) {
			serverAdvs.add(row.get("title"));
		}
		assertTrue(advs.containsAll(serverAdvs) && serverAdvs.containsAll(advs));
		assertEquals("19℃~26℃\n上海", weather.getText().toString());

		// 未登录时个人中心选项卡放的是登录页，带着个人中心的标识
		tabHost.setCurrentTab(MainActivity.TAB_INDEX[MainActivity.TAB_PERSONAL]);
		Activity personal = currentTab(main);
		assertTrue(personal instanceof LoginOrRegister);
		assertEquals("MainTabPersonal", personal.getIntent().getStringExtra("Sign"));

		// 开机画面数到 0 就关，计时器随之停下
		waitFor(() -> !boot.isShowing());
		assertTrue(Integer.parseInt(time.getText().toString().replaceAll("[^-0-9]", "")) <= 0);
	}

	/** 点一下开机画面就关掉，它的计时器也停下：不再数下去 */
	@Test
	public void bootScreenTapStopsItsTimer() throws InterruptedException {
		open(MainActivity.class);
		Dialog boot = ShadowDialog.getLatestDialog();
		TextView time = (TextView) boot.findViewById(R.id.time);
		((View) time.getParent()).performClick();
		assertFalse(boot.isShowing());
		settle();
		String shown = time.getText().toString();
		Thread.sleep(2500);
		settle();
		assertEquals(shown, time.getText().toString());
	}
}
