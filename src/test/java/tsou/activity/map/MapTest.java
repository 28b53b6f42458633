package tsou.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;

import tsou.AppTestCase;
import tsou.activity.MainActivity;
import tsou.activity.WebMessage;
import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.personal.CompanyInfoActivity;
import tsou.bean.User;
import tsou.constant.CONST;
import tsou.utils.Gps;

/**
 * 地图：周边企业 (BaiduMapActivity) 与标志位置 (MapGetLocationActivity)。
 * 定位替身报告的位置是上海宝山 31.405, 121.489；替代服务器里冰城物流在哈尔滨，超出地图页的默认范围 (1000 公里)。
 */
public class MapTest extends AppTestCase {

	private static final GeoPoint POSITION = new GeoPoint(31405000, 121489000);

	/** 关键字是静态的，离开地图页时才清空：不带上一个测试的 */
	@Before
	public void clearSearchWord() {
		BaiduMapActivity.sSearchWord = "";
	}

	/** 从首页标题栏的地图按钮进入：定位、周边企业的标注、搜索、定位按钮、点标注弹出窗口、查看企业详情 */
	@Test
	public void companiesAroundPositionFromHeaderButton() {
		// 应用启动时开始定位：替身在主线程报告位置，Gps 记下并广播 (静态值可能留自上一个测试，先清掉)
		Gps.sIsSucceed = false;
		Gps.sLatitude = Gps.sLongitude = 0;
		settle();
		assertTrue(Gps.sIsSucceed);
		assertEquals(31.405, Gps.sLatitude, 1e-9);
		assertEquals(121.489, Gps.sLongitude, 1e-9);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> Gps.ACTION_GPS.equals(i.getAction())));

		CONST.HEADER_BTN_RIGHT = 3; // 标题栏右按钮：地图
		MainActivity main = open(MainActivity.class);
		Activity home = currentTab(main);
		home.findViewById(R.id.rightBtn).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(BaiduMapActivity.class.getName(), intent.getComponent().getClassName());

		ActivityController<BaiduMapActivity> controller = Robolectric.buildActivity(BaiduMapActivity.class, intent).setup();
		settle();
		BaiduMapActivity map = controller.get();
		MapView mapView = (MapView) map.findViewById(R.id.mMapView);
		// 服务器按距离给出最近的 12 家 (size=12)，地图移到当前位置
		List<String> titles = markers(mapView);
		assertEquals(12, titles.size());
		assertEquals("宝钢物流", titles.get(0));
		assertFalse(titles.contains("冰城物流"));
		assertEquals(POSITION, mapView.getMapCenter());
		assertEquals(15, mapView.getZoomLevel());

		// 空关键字：提示，清掉标注
		((EditText) map.findViewById(R.id.search_ex)).setText("");
		map.findViewById(R.id.search_tb).performClick();
		assertEquals(map.getString(R.string.main_search_hint), lastToast());
		assertEquals(0, markers(mapView).size());

		// 关键字搜索：冰城物流也含“物流”，但在范围外，没有标注
		((EditText) map.findViewById(R.id.search_ex)).setText("物流");
		map.findViewById(R.id.search_tb).performClick();
		settle();
		assertEquals(List.of("宝钢物流"), markers(mapView));
		// 地图移到最近的结果
		((EditText) map.findViewById(R.id.search_ex)).setText("同济路");
		map.findViewById(R.id.search_tb).performClick();
		settle();
		assertEquals(List.of("张庙餐饮管理", "月浦装饰公司", "吴淞机械厂"), markers(mapView));
		GeoPoint first = new GeoPoint(31425000, 121489000);
		assertEquals(first, mapView.getMapCenter());

		// 点标注：弹出窗口显示企业名称
		View popView = (View) map.findViewById(R.id.textName).getParent();
		assertEquals(View.GONE, popView.getVisibility());
		tap(mapView, first);
		assertEquals(View.VISIBLE, popView.getVisibility());
		assertEquals("张庙餐饮管理", ((TextView) map.findViewById(R.id.textName)).getText().toString());

		// “定位”回到当前位置
		map.findViewById(R.id.dingwei).performClick();
		assertEquals(POSITION, mapView.getMapCenter());
		assertEquals(15, mapView.getZoomLevel());

		// 查看企业：打开企业详情页
		map.findViewById(R.id.btn_the_company).performClick();
		Intent detail = shadowOf(map).getNextStartedActivity();
		assertEquals("13", detail.getStringExtra("Id"));
		controller.pause().stop();
		WebMessage web = open(WebMessage.class, detail);
		assertEquals("张庙餐饮管理", ((TextView) web.findViewById(R.id.header_title)).getText().toString());
		assertTrue(shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl().endsWith("Company_Page?id=13"));

		// 从详情返回：标注和弹出窗口保持原样，不重新取数据
		shadowOf(map).receiveResult(detail, Activity.RESULT_CANCELED, null);
		controller.restart().resume();
		settle();
		assertEquals(3, markers(mapView).size());
		assertEquals(View.VISIBLE, popView.getVisibility());
	}

	/** 弹出窗口的“路线”：发出谷歌地图的导航 Intent；没有安装谷歌地图时询问并下载，地图不受影响 */
	@Test
	public void routeLink() {
		BaiduMapActivity map = open(BaiduMapActivity.class);
		MapView mapView = (MapView) map.findViewById(R.id.mMapView);
		tap(mapView, new GeoPoint(31415000, 121501000));
		assertEquals("宝山建材市场", ((TextView) map.findViewById(R.id.textName)).getText().toString());
		map.findViewById(R.id.btn_route).performClick();
		Intent route = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		assertEquals("com.google.android.apps.maps", route.getComponent().getPackageName());
		assertEquals("http://ditu.google.cn/maps?f=d&source=s_d&saddr=31.405,121.489&daddr=31.415,121.501&hl=zh", route.getDataString());

		// 没有安装谷歌地图：启动时抛出异常，询问是否下载
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		map.findViewById(R.id.btn_route).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否下载Google纵横", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// UpdateShangqiuApk：检查版本 (服务器有新版本则询问更新)，下载谷歌地图安装包并打开安装
		waitFor(() -> shadowOf(map).peekNextStartedActivity() != null);
		Intent install = shadowOf(map).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getDataString().endsWith("GoogleMaps.apk"));
		assertEquals(map.getFileStreamPath("GoogleMaps.apk").getPath(), install.getData().getPath()); // 存在本应用的目录里
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("发现新版本"));
		assertEquals(12, markers(mapView).size());
	}

	/** 公司信息的“标志位置”：地图从当前位置开始，点哪里标注就移到哪里，确定后把经纬度交回 */
	@Test
	public void touchedPositionReturnedToCompanyInfo() {
		User.setUserId("2");
		CompanyInfoActivity info = open(CompanyInfoActivity.class);
		info.findViewById(R.id.position_btn).performClick();
		Intent intent = shadowOf(info).getNextStartedActivity();
		MapGetLocationActivity picker = open(MapGetLocationActivity.class, intent);
		MapView mapView = (MapView) picker.findViewById(R.id.mMapView);
		assertEquals(List.of(POSITION), points(mapView));

		GeoPoint touched = mapView.getProjection().fromPixels(50, 60);
		touch(mapView, 50, 60);
		assertEquals(List.of(touched), points(mapView));
		picker.findViewById(R.id.header_btn_extra).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(touched.getLatitudeE6() / 1e6, result.getDoubleExtra("Latitude", 0), 1e-9);
		assertEquals(touched.getLongitudeE6() / 1e6, result.getDoubleExtra("Longitude", 0), 1e-9);

		shadowOf(info).receiveResult(intent, Activity.RESULT_OK, result);
		assertEquals(String.valueOf(touched.getLatitudeE6() / 1e6), ((TextView) info.findViewById(R.id.latitude_txt)).getText().toString());
		assertEquals(String.valueOf(touched.getLongitudeE6() / 1e6), ((TextView) info.findViewById(R.id.longitude_txt)).getText().toString());
	}

	/** 给定了经纬度时从那里开始；返回按钮不交回位置 */
	@Test
	public void givenPositionAndBack() {
		Intent intent = new Intent();
		intent.putExtra("Latitude", 31.5);
		intent.putExtra("Longitude", 121.3);
		MapGetLocationActivity picker = open(MapGetLocationActivity.class, intent);
		MapView mapView = (MapView) picker.findViewById(R.id.mMapView);
		assertEquals(List.of(new GeoPoint(31500000, 121300000)), points(mapView));
		assertEquals(new GeoPoint(31500000, 121300000), mapView.getMapCenter());
		picker.findViewById(R.id.header_btn_back).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
		assertTrue(picker.isFinishing());
	}

	/** 标注图层 (最上面的 ItemizedOverlay) */
	private static ItemizedOverlay<?> itemOverlay(MapView mapView) {
		for (int i = mapView.getOverlays().size() - 1; i >= 0; i--) {
			Overlay o = mapView.getOverlays().get(i);
			if (o instanceof ItemizedOverlay) {
				return (ItemizedOverlay<?>) o;
			}
		}
		return null;
	}

	/** 地图上标注的企业名称 */
	private static List<String> markers(MapView mapView) {
		List<String> titles = new ArrayList<String>();
		ItemizedOverlay<?> overlay = itemOverlay(mapView);
		for (int i = 0; overlay != null && i < overlay.size(); i++) {
			titles.add(overlay.getItem(i).getSnippet());
		}
		return titles;
	}

	private static List<GeoPoint> points(MapView mapView) {
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		ItemizedOverlay<?> overlay = itemOverlay(mapView);
		for (int i = 0; overlay != null && i < overlay.size(); i++) {
			points.add(overlay.getItem(i).getPoint());
		}
		return points;
	}

	/** 用户点地图上的某个经纬度 */
	private static void tap(MapView mapView, GeoPoint p) {
		Point px = mapView.getProjection().toPixels(p, null);
		touch(mapView, px.x, px.y);
	}

	private static void touch(MapView mapView, int x, int y) {
		long t = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static <V extends View> V find(View view, Class<V> cls) {
		if (cls.isInstance(view)) {
			return cls.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				V v = find(((ViewGroup) view).getChildAt(i), cls);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}
}
