package tsou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;

import server.AppServer;
import tsou.AppTestCase;
import tsou.activity.adapter.ChannelThreePerItemAdapter;
import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.company.CompanyListActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.image.ImageListActivity;
import tsou.activity.news.NewsListActivity;
import tsou.activity.personal.LoginOrRegister;
import tsou.activity.search.MainSearchActivity;
import tsou.bean.AdvertisingBean;
import tsou.bean.ChannelBean;
import tsou.constant.CONST;
import tsou.constant.NETWORK_CONST;
import tsou.datacache.DataCacheManager;
import tsou.protocol.Protocol;
import tsou.weather.WeatherInfo;
import tsou.widget.BannerGallery;
import tsou.widget.HexagonGridLayout;

/**
 * 首页选项卡（MainHomeHandActivity）：频道经 Skip 打开、广告、标题栏、各种首页样式、断网时的缓存；
 * 更多选项卡（MainMoreActivity）；城市首页（CityHomeActivity）。
 */
public class HomeTest extends AppTestCase {

	/** 没有人在听的端口：服务器不回答 */
	private static final String SERVER_DOWN = "http://127.0.0.1:1/Service/";

	/** 列表里的数据（去掉头部、尾部） */
	private static Adapter items(View list) {
		Adapter adapter = ((AdapterView<?>) list).getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** 点列表里标题为 title 的一项 */
	private static void tap(ListView list, String title) {
		Adapter data = items(list);
		for (int i = 0; i < data.getCount(); i++) {
			if (((ChannelBean) data.getItem(i)).getTitle().equals(title)) {
				int position = i + list.getHeaderViewsCount();
				list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
				return;
			}
		}
		throw new AssertionError("没有这一项：" + title);
	}

	/** 样式 1 的首页：频道列表，广告在列表头部 */
	private static BannerGallery banner(Activity home) {
		ListView list = (ListView) home.findViewById(R.id.list);
		return (BannerGallery) list.getAdapter().getView(0, null, list).findViewById(R.id.gallery);
	}

	/** 服务器的顶层频道 */
	private static List<Map<String, String>> serverChannelRows() {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : AppServer.table("channels")) {
			if (row.get("parent").equals("0")) {
				rows.add(row);
			}
		}
		return rows;
	}

	private static List<String> serverChannels() {
		List<String> titles = new ArrayList<String>();
		for (Map<String, String> row : serverChannelRows()) {
			titles.add(row.get("title"));
		}
		return titles;
	}

	/** 界面上能看到的文字，加上各个列表（连同列表头部）、画廊和图标里的频道标题 */
	private static String shown(View root) {
		StringBuilder text = new StringBuilder(screenText(root));
		titles(root, text);
		return text.toString();
	}

	private static void titles(View view, StringBuilder text) {
		if (view.getTag() instanceof ChannelBean) {
			text.append(((ChannelBean) view.getTag()).getTitle()).append('\n');
		}
		if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; adapter != null && i < Math.min(adapter.getCount(), 50); i++) {
				Object item = adapter.getItem(i);
				if (item instanceof ChannelBean) {
					text.append(((ChannelBean) item).getTitle()).append('\n');
				} else if (item == null && adapter instanceof HeaderViewListAdapter) {
					View header = adapter.getView(i, null, (ViewGroup) view);
					text.append(screenText(header));
					titles(header, text);
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				titles(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	@Test
	public void channelTapOpensItsScreenThroughSkip() {
		MainActivity main = open(MainActivity.class);
		Activity home = currentTab(main);
		ListView list = (ListView) home.findViewById(R.id.list);
		waitFor(() -> items(list).getCount() > 0);

		tap(list, "图片宝山");
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ImageListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("9398", intent.getStringExtra("Id"));
		assertEquals("图片宝山", intent.getStringExtra("Title"));

		// 打开的图片列表显示服务器这个频道的图片
		ImageListActivity images = open(ImageListActivity.class, intent);
		View imageList = images.findViewById(R.id.list);
		waitFor(() -> items(imageList).getCount() > 0);
		int count = 0;
		for (Map<String, String> row : AppServer.table("news")) {
			count += row.get("chid").equals("9398") ? 1 : 0;
		}
		assertEquals(Math.min(count, 12), items(imageList).getCount());
	}

	@Test
	public void bannerTapOpensTheAdvPage() throws Exception {
		MainHomeHandActivity home = open(MainHomeHandActivity.class);
		BannerGallery banner = banner(home);
		waitFor(() -> banner.getAdapter().getCount() > 0);

		int position = banner.getSelectedItemPosition();
		AdvertisingBean adv = (AdvertisingBean) banner.getAdapter().getItem(position);
		banner.performItemClick(null, position, position);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(TsouWebActivity.class.getName(), intent.getComponent().getClassName());
		String url = NETWORK_CONST.port_serve + "Adv_Page?id=" + adv.getId();
		assertEquals(url, intent.getStringExtra("Url"));

		TsouWebActivity web = open(TsouWebActivity.class, intent);
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
		// 服务器回答这一页：广告的内容
		String content = AppServer.table("adverts").get(Integer.parseInt(adv.getId()) - 1).get("content");
		assertTrue(Protocol.getInstance(web).getJsonData(url).contains(content));
	}

	@Test
	public void headerButtonsSearchBoxAndPopups() {
		MainHomeHandActivity home = open(MainHomeHandActivity.class);
		waitFor(() -> MainHomeHandActivity.sChannelBeanList.size() > 0);

		// 左按钮（header_btn_left 1）：个人中心，未登录时是登录页；右按钮（header_btn_right 2）：设置
		home.findViewById(R.id.leftBtn).performClick();
		assertEquals(LoginOrRegister.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.rightBtn).performClick();
		assertEquals(MainSettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.main_home_title_search).performClick();
		assertEquals(MainSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// 搜索框：没有关键字时提示，有关键字时打开搜索结果
		View search = home.findViewById(R.id.search);
		search.findViewById(R.id.btnSearch).performClick();
		assertEquals(home.getString(R.string.main_search_hint), lastToast());
		assertEquals(null, shadowOf(home).getNextStartedActivity());
		((EditText) search.findViewById(R.id.keyword)).setText("宝山");
		search.findViewById(R.id.btnSearch).performClick();
		Intent result = shadowOf(home).getNextStartedActivity();
		assertEquals(NewsListActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("宝山", result.getStringExtra("SearchWord"));
		assertTrue(result.getBooleanExtra("IsSearchResult", false));

		// 标题栏的“更多”（header_more_content 1）：弹出全部频道，点一项按 Skip 打开
		TextView more = (TextView) home.findViewById(R.id.btn_city);
		assertEquals("更多", more.getText().toString());
		more.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView popupList = (ListView) popup.getContentView().findViewById(R.id.list);
		assertEquals(serverChannels().size(), items(popupList).getCount());
		tap(popupList, "企业名录");
		Intent company = shadowOf(home).getNextStartedActivity();
		assertEquals(CompanyListActivity.class.getName(), company.getComponent().getClassName());
		assertEquals("1000", company.getStringExtra("Id"));

		// 天气按选的城市（weather_style 2）：城市按钮弹出城市表，选一个城市就取它的天气
		CONST.HEADER_MORE_CONTENT = 0;
		CONST.WEATHER_STYLE = 2;
		MainHomeHandActivity cityHome = open(MainHomeHandActivity.class);
		TextView city = (TextView) cityHome.findViewById(R.id.btn_city);
		TextView weather = (TextView) cityHome.findViewById(R.id.TV_multi_weather);
		assertEquals("武汉市", city.getText().toString());
		assertEquals("", weather.getText().toString()); // 服务器没有武汉市的天气：不显示别的城市的
		city.performClick();
		PopupWindow cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView cityList = (ListView) cities.getContentView().findViewById(R.id.list);
		cityList.performItemClick(cityList.getAdapter().getView(1, null, cityList), 1, 1);
		assertEquals("黄石市", city.getText().toString());
		assertFalse(cities.isShowing());
		waitFor(() -> weather.getText().toString().equals("15℃~22℃\n黄石市"));
	}

	/** 天气服务连不上：getWeatherInfo 回答 null，不抛出异常 */
	@Test
	public void weatherServiceUnreachableGivesNull() {
		assertNull(WeatherInfo.getWeatherInfo());
	}

	@Test
	public void everyHomeStyleShowsTheChannels() {
		CONST.HAS_HOME_COMPANY_PROMOTION = true;
		CONST.HAS_HOME_COMPANY_RECOMMEND = true;
		CONST.HAS_HOME_SUB_TABHOST = true;
		for (int style = 0; style <= 7; style++) {
			CONST.HOME_CHANNEL_STYLE = style;
			// 推荐商品的画廊只有样式 3（竖排格子）的布局有
			CONST.HAS_HOME_PROMOTION = style == 3;
			if (style == 7) {
				// 缓存里的频道与服务器的不同（少第一个）：先显示缓存的，再换成服务器的
				List<Map<String, String>> cached = serverChannelRows();
				DataCacheManager.getInstance().saveCacheStr(DataCacheManager.CHANNEL_DATA,
						new Gson().toJson(cached.subList(1, cached.size())));
			}
			MainHomeHandActivity home = open(MainHomeHandActivity.class);
			View screen = home.getWindow().getDecorView();
			// 每种样式都显示服务器的前几个频道（样式 6 只有三个格子）；子选项卡（资讯、产品、品牌）各一条，
			// 企业推广两格，推荐企业一条；样式 3 还有推荐商品
			String[] expected = { "推荐", "新闻资讯", "图片宝山", "宝山区召开经济工作会议", "罗店土布围巾", "滨江夜景",
					"宝钢物流", "宝山建材市场", "宝山万达广场", style == 3 ? "顾村樱花茶" : "推荐" };
			try {
				waitFor(() -> {
					String text = shown(screen);
					for (String item : expected) {
						if (!text.contains(item)) {
							return false;
						}
					}
					return true;
				});
			} catch (AssertionError e) {
				throw new AssertionError("样式 " + style + " 显示：" + shown(screen));
			}
			if (style == 7) {
				// 六边形里只有服务器的频道，缓存的那些已清掉
				ViewGroup hexagon = (ViewGroup) home.findViewById(R.id.list);
				waitFor(() -> {
					List<String> titles = new ArrayList<String>();
					for (int i = 0; i < hexagon.getChildCount(); i++) {
						titles.add(((TextView) hexagon.getChildAt(i).findViewById(R.id.title)).getText().toString());
					}
					return titles.equals(serverChannels());
				});
			}
		}
	}

	@Test
	public void serverDownShowsTheCachedChannels() {
		MainHomeHandActivity first = open(MainHomeHandActivity.class);
		waitFor(() -> items(first.findViewById(R.id.list)).getCount() > 0 && banner(first).getAdapter().getCount() > 0);
		settle();

		// 没有网络，服务器也不回答：再打开首页
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		NETWORK_CONST.port_serve = SERVER_DOWN;
		MainHomeHandActivity.sChannelBeanList.clear();
		MainHomeHandActivity home = open(MainHomeHandActivity.class);
		assertEquals(home.getString(R.string.waiting_no_net), lastToast());

		// 频道和广告取自上次存下的缓存
		ListView list = (ListView) home.findViewById(R.id.list);
		waitFor(() -> items(list).getCount() > 0 && banner(home).getAdapter().getCount() > 0);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < items(list).getCount(); i++) {
			titles.add(((ChannelBean) items(list).getItem(i)).getTitle());
		}
		assertEquals(serverChannels(), titles);
	}

	@Test
	public void moreTabListsTheOtherChannels() {
		MainActivity main = open(MainActivity.class);
		Activity home = currentTab(main);
		waitFor(() -> items(home.findViewById(R.id.list)).getCount() > 0);

		main.getTabHost().setCurrentTab(MainActivity.TAB_INDEX[MainActivity.TAB_MORE]);
		Activity more = currentTab(main);
		assertTrue(more instanceof MainMoreActivity);
		ListView list = (ListView) more.findViewById(R.id.list);
		List<String> expected = new ArrayList<String>(serverChannels());
		expected = expected.subList(CONST.CHANNEL_COUNT_IN_MAIN_TAB, expected.size());
		expected.add("个人中心");
		expected.add("设置");
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < items(list).getCount(); i++) {
			titles.add(((ChannelBean) items(list).getItem(i)).getTitle());
		}
		assertEquals(expected, titles);

		tap(list, "设置");
		assertEquals(MainSettingActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
	}

	/** 城市首页的广告：条数和当前标题 */
	private static String cityBanner(CityHomeActivity city) {
		TsouListAdapter adapter = (TsouListAdapter) ((BannerGallery) city.findViewById(R.id.gallery)).getAdapter();
		return adapter.getDataSize() + " " + ((TextView) city.findViewById(R.id.advertisement_title)).getText();
	}

	@Test
	public void cityHomeShowsItsAreaBannerAlsoFromTheCache() {
		// 地区的广告：全区的三条加上月浦镇自己的一条；顾村镇没有自己的
		Intent yuepu = new Intent().putExtra("Area", "月浦镇").putExtra("Title", "月浦镇");
		CityHomeActivity city = open(CityHomeActivity.class, yuepu);
		waitFor(() -> cityBanner(city).startsWith("4 "));
		assertEquals("月浦镇", ((TextView) city.findViewById(R.id.header_title)).getText().toString());
		Intent gucun = new Intent().putExtra("Area", "顾村镇").putExtra("Title", "顾村镇");
		CityHomeActivity other = open(CityHomeActivity.class, gucun);
		waitFor(() -> cityBanner(other).startsWith("3 "));

		// 服务器不回答：月浦镇的广告取自它自己存下的缓存
		NETWORK_CONST.port_serve = SERVER_DOWN;
		CityHomeActivity again = open(CityHomeActivity.class, yuepu);
		waitFor(() -> cityBanner(again).length() > 2);
		assertEquals(cityBanner(city), cityBanner(again));
	}

	/** 每行 13 格的频道列表：最后一行没排满时，复用的行里余下的格子是空的，点了不打开别的频道 */
	@Test
	public void threePerItemLastRowKeepsNoOldChannels() {
		ChannelThreePerItemAdapter adapter = new ChannelThreePerItemAdapter(RuntimeEnvironment.getApplication());
		List<ChannelBean> channels = new ArrayList<ChannelBean>();
		for (int i = 0; i < 14; i++) {
			ChannelBean data = new ChannelBean();
			data.setTitle("频道" + i);
			channels.add(data);
		}
		adapter.setData(channels);
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
		View cell = row.findViewById(R.id.grid2);
		assertEquals("", ((TextView) cell.findViewById(R.id.title)).getText().toString());
		assertNull(cell.getTag());
	}

	/** 服务器不回答时，“新房”频道的推荐企业取到空回答：后台任务不抛出未捕获的异常 */
	@Test
	public void companyRecommendWithNoAnswerDoesNotCrash() {
		// 缓存里是服务器的频道（含“新房”），服务器不回答
		DataCacheManager.getInstance().saveCacheStr(DataCacheManager.CHANNEL_DATA, new Gson().toJson(serverChannelRows()));
		NETWORK_CONST.port_serve = SERVER_DOWN;
		assertEquals(new ArrayList<Throwable>(), crashesWhile(() -> open(MainHomeHandActivity.class)));
	}

	/** 服务器回答的是网页（不是 JSON）：首页的频道、广告、推荐企业和城市首页的广告，后台任务不抛出未捕获的异常 */
	@Test
	public void webPageInsteadOfJsonDoesNotCrash() throws IOException {
		DataCacheManager.getInstance().saveCacheStr(DataCacheManager.CHANNEL_DATA, new Gson().toJson(serverChannelRows()));
		NETWORK_CONST.port_serve = webPageServer();
		assertEquals(new ArrayList<Throwable>(), crashesWhile(() -> {
			open(MainHomeHandActivity.class);
			open(CityHomeActivity.class, new Intent().putExtra("Area", "月浦镇").putExtra("Title", "月浦镇"));
		}));
	}

	/** 打开界面时后台线程抛出的未捕获异常（设备上会使应用崩溃） */
	private List<Throwable> crashesWhile(Runnable opening) {
		List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			opening.run();
			settle();
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(old);
		}
		return new ArrayList<Throwable>(crashes);
	}

	/** 六边形格子从缩进的列开始、列数为偶数（2 列 2 行放得下 3 个）：每个六边形都排上 */
	@Test
	public void indentedHexagonGridLaysOutEveryChild() {
		AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.columns, "2")
				.addAttribute(R.attr.rows, "2").addAttribute(R.attr.is_start_indented, "true").build();
		HexagonGridLayout grid = new HexagonGridLayout(RuntimeEnvironment.getApplication(), attrs);
		for (int i = 0; i < 3; i++) {
			grid.addView(new View(RuntimeEnvironment.getApplication()));
		}
		grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
		grid.layout(0, 0, 300, grid.getMeasuredHeight());
		assertTrue(grid.getChildAt(2).getWidth() > 0);
	}
}
