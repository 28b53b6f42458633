/*
 * Shows companies on a Baidu map as tappable markers, either those near a point or those matching
 * a keyword, and opens a popup with detail and route buttons for the tapped one. onResume starts
 * location updates and, on a fresh entry, calls getListData, which hands a TempData snapshot of
 * the query to QueryCompanylist. onPostExecute copies the result into mDataList, and firmPoint
 * builds a MyItemOverlay from that list. A marker tap stores its index in mPopPosition, which the
 * popup buttons use to read the company back from mDataList. mIsNewAction tells onPause and
 * onResume whether the activity is only returning from its own detail or route screen, in which
 * case the map keeps its state instead of being reset.
 */
package tsou.activity.map;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tsou.activity.UpdateShangqiuApk;
import tsou.activity.WebMessage;
import tsou.activity.hand.zsbaoshan.R;
import tsou.constant.CONST;
import tsou.constant.TYPE_CONST;
import tsou.info.CompanyInfo;
import tsou.protocol.Protocol;
import tsou.utils.Gps;
import tsou.utils.HelpClass;
import tsou.utils.Utils;

//Baidu Map
public class BaiduMapActivity extends MapActivity implements View.OnClickListener
{

	private static final String TAG = "BaiduMapActivity";

	/**
	 * Checked in onActivityResult to recognise a return from a screen this activity launched.
	 */
	private static final int REQUEST_CODE_DETAIL = 1; // 公司详情
	private static final int REQUEST_CODE_NAVIGATOR = 2; // Google地图

	private TextView mTvHeaderTitle;

	private ImageView mBtnSearch; // 搜索按钮
	private EditText mEtSearchWord; // 搜索内容
	/**
	 * Static, so a keyword set before the activity opens survives; onResume puts it in the search
	 * box and runs the search if it is non-empty, and resetMapView clears it.
	 */
	public static String sSearchWord = ""; // 关键字
	/**
	 * Substituted by QueryCompanylist whenever mSearchDistance is empty.
	 */
	private static final String SEARCH_DISTANCE_DEFAULT = "1000000"; // 默认搜索范围
	private String mSearchDistance = "";

	private View mPopView; // 选中的点-弹出窗口view
	private TextView mPopTitle; // 弹出窗标题
	private Button mPopBtnWebMessage; // 弹出窗-详情
	private Button mPopBtnNavigator; // 弹出窗-导航
	/**
	 * Index into both mDataList and the overlay's items, which share one order because
	 * MyItemOverlay is built from mDataList in list order.
	 */
	private int mPopPosition = 0; // 选中的点在列表中的位置

	private MyLocationOverlay mMyLocationOverlay; // 定位图层
	private MyItemOverlay mItemOverlay; // 公司点图层
	private Drawable mMarker; // 公司点图标
	private MapView mMapView;// 地图
	private ImageView mDingwei;
	private GeoPoint mMyLocationPoint;

	private BMapManager mBMapManager = null; // Baidu地图地图管理器

	private LocationListener mLocationListener = null; // 地图定位监听

	private List<CompanyInfo> mDataList = new ArrayList<CompanyInfo>(); // 全部数据

	/**
	 * Lets only one QueryCompanylist run at a time; getListData sets it and onPostExecute clears
	 * it.
	 */
	private boolean mIsGettingData = false; // 正在获取数据

	/**
	 * True means the next onResume and onPause treat the activity as freshly opened; it is set
	 * false just before launching the detail or route screen, and both lifecycle methods set it
	 * back to true after reading it.
	 */
	private boolean mIsNewAction = true; // 开启Activity

	/**
	 * Query centre: taken from the GPS fix on a fresh resume and overwritten by every touch on the
	 * map, so a later search is centred where the user last touched.
	 */
	private double mLatitude; // 视图中心点的纬度

	private double mLongitude; // 视图中心点的经度

	private MapController mMapController;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mIsNewAction = true;
		setContentView(R.layout.activity_map);

		initView();
	}

	private void initView()
	{

		mTvHeaderTitle = (TextView) findViewById(R.id.header_title);
		mTvHeaderTitle.setText(R.string.map_work);

		mEtSearchWord = (EditText) findViewById(R.id.search_ex);
		mEtSearchWord.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean handled = false;
				// Either the keyboard's search action or Enter on key-up runs the same path as
				// tapping the search icon; requiring ACTION_UP keeps one key press from searching
				// twice.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP))
				{
					mBtnSearch.performClick();
					handled = true;
				}
				return handled;
			}
		});

		mBtnSearch = (ImageView) findViewById(R.id.search_tb);
		mBtnSearch.setOnClickListener(this);

		mDingwei = (ImageView) findViewById(R.id.dingwei);
		mDingwei.setOnClickListener(this);

		initMap();
	}

	private void initMap()
	{
		mMapView = (MapView) findViewById(R.id.mMapView);

		mMapView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Converts the touch position to coordinates for the next query, e.g. a LatitudeE6
				// of 31234567 becomes 31.234567; returning false leaves panning and zooming to the
				// map.
				int x = (int) event.getX();
				int y = (int) event.getY();

				Projection projection = mMapView.getProjection();
				GeoPoint pt = projection.fromPixels(x, y);

				mLongitude = Double.valueOf(pt.getLongitudeE6() / 1e6);
				mLatitude = Double.valueOf(pt.getLatitudeE6() / 1e6);

				return false;
			}
		});

		// Inflated once and attached to the map as a child view; onTap moves this same view to the
		// tapped marker.
		mPopView = getLayoutInflater().inflate(R.layout.map_popview, null);
		mPopBtnWebMessage = (Button) mPopView.findViewById(R.id.btn_the_company);
		mPopBtnNavigator = (Button) mPopView.findViewById(R.id.btn_route);
		mPopTitle = (TextView) mPopView.findViewById(R.id.textName);

		mPopBtnWebMessage.setOnClickListener(this);
		mPopBtnNavigator.setOnClickListener(this);

		// 地图必须初始化
		mBMapManager = new BMapManager(getApplication());
		// The manager must be initialised before initMapActivity; both callbacks pass their code
		// to disposeMKEvent, which shows a toast for some codes.
		mBMapManager.init("YOUR_BAIDU_MAP_KEY", new MKGeneralListener()
		{
			@Override
			public void onGetPermissionState(int iError)
			{
				if (disposeMKEvent(iError))
				{
				}
			}

			@Override
			public void onGetNetworkState(int iError)
			{
				if (disposeMKEvent(iError))
				{
				}
			}
		});
		super.initMapActivity(mBMapManager);

		mMapView.setBuiltInZoomControls(true);
		mMapView.setDrawOverlayWhenZooming(true); // 缩放时重新绘制

		mMyLocationOverlay = new MyLocationOverlay(this, mMapView);

		// 地图控制器
		mMapController = mMapView.getController();

		// 地图定位监听
		mLocationListener = new LocationListener()
		{
			@Override
			public void onLocationChanged(Location location)
			{
			}
		};

		mPopView.setVisibility(View.GONE);
		// Starts hidden, anchored at the last GPS fix until a marker tap re-anchors it with its
		// bottom centre on the point.
		mMapView.addView(mPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, new GeoPoint((int) (Gps.sLatitude * 1E6), (int) (Gps.sLongitude * 1E6)),
				MapView.LayoutParams.BOTTOM_CENTER));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 如果是打开其他Activity, 某些情况下,会触发onPause等一系列处罚，这里过滤下
		if (requestCode == REQUEST_CODE_DETAIL || requestCode == REQUEST_CODE_NAVIGATOR)
		{
			// onActivityResult runs before onResume, so clearing the flag here stops the following
			// onResume from reloading and wiping the markers.
			mIsNewAction = false;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy()
	{
		if (mBMapManager != null)
		{
			mBMapManager.destroy();
			mBMapManager = null;
		}

		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		// 初始化百度地图
		if (mBMapManager != null)
		{
			// Location updates and the manager run only while the activity is visible; onPause
			// stops both.
			mBMapManager.getLocationManager().requestLocationUpdates(mLocationListener);
			mBMapManager.start();
		}

		// 位置图层
		mMyLocationOverlay.enableMyLocation();
		mMyLocationOverlay.enableCompass();

		// On a fresh entry the overlays are rebuilt: old markers are dropped and the location
		// overlay is re-added before any company overlay.
		if (mIsNewAction)
		{
			mLongitude = Gps.sLongitude;
			mLatitude = Gps.sLatitude;

			mMapView.getOverlays().clear();
			mMapView.getOverlays().add(mMyLocationOverlay);

			mEtSearchWord.setText(sSearchWord);
			// With no keyword, nearby companies around the GPS fix are loaded; otherwise
			// performClick goes through onClick's search branch, which reads the keyword back from
			// the box.
			if (HelpClass.isEmpty((sSearchWord)))
			{
				getListData(false);
			}
			else
			{
				mBtnSearch.performClick();
			}
		}
		// Reset after reading, so only the resume that directly follows a launched screen skips
		// the reload.
		mIsNewAction = true;

		super.onResume();
	}

	@Override
	protected void onPause()
	{
		// 位置图层
		mMyLocationOverlay.disableMyLocation();
		mMyLocationOverlay.disableCompass();

		// 百度地图
		if (mBMapManager != null)
		{
			mBMapManager.getLocationManager().removeUpdates(mLocationListener);
			mBMapManager.stop();
		}

		// Skipped when leaving for the detail or route screen, so the data and markers are still
		// there on return.
		if (mIsNewAction)
		{
			resetMapView();
		}
		mIsNewAction = true;
		super.onPause();
	}

	private void resetMapView()
	{
		mPopView.setVisibility(View.GONE); // 隐藏弹出窗口
		// Removal is by reference to the last overlay built by firmPoint; if it is not in the
		// list, nothing changes.
		mMapView.getOverlays().remove(mItemOverlay); // 清除公司位置图层

		sSearchWord = ""; // 重置关键字

		if (mDataList != null)
		{
			mDataList.clear();
		}
	}

	private void getListData(boolean isSearch)
	{
		// A request made while another is running is dropped, not queued.
		if (!mIsGettingData)
		{
			if (Utils.isConnect(BaiduMapActivity.this))
			{
				mIsGettingData = true;

				// The query state is copied into its own object so the background task works on
				// fixed values while the fields keep changing.
				TempData param = new TempData();
				param.mIsSearch = isSearch;
				param.mKeyWord = sSearchWord;
				param.mDistance = mSearchDistance;
				param.mLatitude = mLatitude;
				param.mLongitude = mLongitude;

				new QueryCompanylist().execute(param);
			}
			else
			{
				Toast.makeText(this, R.string.waiting_no_net, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected boolean isRouteDisplayed()
	{
		return false;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 定位自己
		case R.id.dingwei:
			// Centres on the last GPS fix at zoom 15; degrees become microdegrees, e.g. 31.5
			// becomes 31500000.
			GeoPoint myLocationPoint = new GeoPoint((int) (Gps.sLatitude * 1E6), (int) (Gps.sLongitude * 1E6));
			mMapView.getController().setZoom(15);
			mMapView.getController().animateTo(myLocationPoint);
			break;

		// 搜索
		case R.id.search_tb:
			// Markers, popup and data are cleared before the keyword is read, so an empty keyword
			// leaves an empty map and a hint toast.
			resetMapView();
			sSearchWord = mEtSearchWord.getText().toString();

			if (HelpClass.isEmpty(sSearchWord))
			{
				Toast.makeText(this, this.getResources().getString(R.string.main_search_hint), Toast.LENGTH_SHORT).show();
			}
			else
			{
				getListData(true);
			}
			break;

		// 点击弹出窗-路线
		case R.id.btn_route:
			// mDataList may have been cleared or replaced since the marker was tapped, so the
			// index is checked before use.
			if (mDataList != null && mPopPosition >= 0 && mPopPosition < mDataList.size())
			{
				if (Utils.isConnect(this))
				{
					final CompanyInfo data = mDataList.get(mPopPosition);
					// Coordinates are stored as strings and parsed here.
					double lat = Double.valueOf(data.getMaplat());
					double lng = Double.valueOf(data.getMaplng());
					try
					{
						// 调用谷歌地图
						Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://ditu.google.cn/maps?f=d&source=s_d&saddr=" + Gps.sLatitude + "," + Gps.sLongitude + "&daddr=" + lat + ","
								+ lng + "&hl=zh"));
						// Naming an explicit activity makes the launch throw when that maps app is
						// missing, which the catch below turns into a download offer.
						intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");

						// Cleared before launching so the coming onPause keeps the markers.
						mIsNewAction = false;
						startActivityForResult(intent, REQUEST_CODE_NAVIGATOR);

					}

					// 如果没安装Google地图，会拿到異常
					catch (Exception e)
					{
						// Choosing yes opens a dialog through Utils and starts downloading the
						// maps app; choosing no just closes the prompt.
						AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("下载提示").setMessage("是否下载Google纵横");
						builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int whichButton)
							{
								Utils.onCreateDialog(BaiduMapActivity.this); // 开启对话框
								UpdateShangqiuApk app = new UpdateShangqiuApk(BaiduMapActivity.this, false);
								app.downloadGoogleMapApk();
							}
						}).setNeutralButton(getString(R.string.no), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int whichButton)
							{
								dialog.cancel();
							}
						}).show();
					}
				}
				else
				{
					Toast.makeText(this, R.string.waiting_no_net, Toast.LENGTH_SHORT).show();
				}

			}
			else
			{
				// 此处不该出现
				Log.e(TAG, "while click btn_the_company - invalid mPopPosition:" + mPopPosition);
			}

			break;

		// 点击弹出窗-公司详情
		case R.id.btn_the_company:
			if (mDataList != null && mPopPosition >= 0 && mPopPosition < mDataList.size())
			{
				if (Utils.isConnect(this))
				{
					CompanyInfo data = mDataList.get(mPopPosition);
					Intent intent = new Intent();
					// The extras carry the company's id, title and coordinates to WebMessage.
					intent.putExtra("Type", TYPE_CONST.COMPANY);
					intent.putExtra("Title", data.getTitle());
					intent.putExtra("HeaderTitle", "详细信息");
					intent.putExtra("Id", data.getId());
					intent.putExtra("Latitude", data.getMaplat());
					intent.putExtra("Longitude", data.getMaplng());
					intent.putExtra("RequestStr", "Company");
					intent.setClass(this, WebMessage.class);

					mIsNewAction = false;
					startActivityForResult(intent, REQUEST_CODE_DETAIL);
				}
				else
				{
					Toast.makeText(this, R.string.waiting_no_net, Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				// 此处不该出现
				Log.e(TAG, "while click btn_the_company - invalid mPopPosition:" + mPopPosition);
			}
			break;
		default:
			break;
		}
	}

	// 描点
	private void firmPoint(boolean isSearch)
	{
		// With an empty list nothing is drawn, so a search without results leaves the map cleared.
		if (mDataList != null && mDataList.size() > 0)
		{
			// 选择图标
			if (isSearch)
			{
				// Search results use a different icon from nearby results.
				mMarker = this.getResources().getDrawable(R.drawable.mark3);
			}
			else
			{
				mMarker = this.getResources().getDrawable(R.drawable.mark2);
			}
			// A Drawable draws nothing until its bounds are set; boundCenterBottom later moves
			// them so the icon's bottom centre sits on its point.
			mMarker.setBounds(0, 0, mMarker.getIntrinsicWidth(), mMarker.getIntrinsicHeight());

			GeoPoint myLocationPoint = new GeoPoint((int) (Gps.sLatitude * 1E6), (int) (Gps.sLongitude * 1E6));
			// 点的坐标
			GeoPoint firstPoint = new GeoPoint((int) (Double.valueOf(mDataList.get(0).getMaplat()) * 1E6), (int) (Double.valueOf(mDataList.get(0).getMaplng()) * 1E6));

			// 地图变化
			if (Gps.sIsSucceed && !isSearch)
			{
				mMapView.getController().setZoom(15);
				mMapView.getController().animateTo(myLocationPoint);
			}
			else
			{
				mMapView.getController().animateTo(firstPoint);
			}

			// 加载新点图层
			mItemOverlay = new MyItemOverlay(mMarker, mDataList);
			if (mMapView.getOverlays() != null)
			{
				mMapView.getOverlays().add(mItemOverlay);
			}
		}
		else
		{
			Log.v(TAG, "no data when firmpoint");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// When hosted in a parent activity, key events are handed to the parent instead of this
		// activity.
		return (getParent() == null ? super.onKeyDown(keyCode, event) : getParent().onKeyDown(keyCode, event));
	}

	/**
	 * Item overlay holding one marker per company, built once from the list it is given; later
	 * changes to that list do not reach it.
	 */
	class MyItemOverlay extends ItemizedOverlay<OverlayItem>
	{

		private List<OverlayItem> mItemList = new ArrayList<OverlayItem>();

		public MyItemOverlay(Drawable marker, List<CompanyInfo> dataList)
		{
			super(boundCenterBottom(marker));
			mItemList.clear();
			if (dataList != null)
			{
				GeoPoint point;
				for (int i = 0; i < dataList.size(); i++)
				{
					// Each company's string coordinates are parsed and converted to microdegrees;
					// the company title is stored as the item's snippet, with an empty item title.
					point = new GeoPoint((int) (Double.valueOf(dataList.get(i).getMaplat()) * 1E6), (int) (Double.valueOf(dataList.get(i).getMaplng()) * 1E6));
					mItemList.add(new OverlayItem(point, "", dataList.get(i).getTitle()));
				}
			}
			// populate must run after mItemList is filled, since it reads size() and createItem to
			// build the drawn items.
			populate();
		}

		@Override
		protected OverlayItem createItem(int i)
		{
			return mItemList.get(i);
		}

		@Override
		public int size()
		{
			return mItemList.size();
		}

		@Override
		protected boolean onTap(int index)
		{
			// Records the tapped index for the popup buttons, then moves the shared popup to the
			// point, shows it with the company title, and pans the map there.
			mPopPosition = index;

			GeoPoint point = mItemList.get(index).getPoint();
			String title = mItemList.get(index).getSnippet();

			// 更新弹出窗口显示的位置，并显示弹出窗口
			mMapView.updateViewLayout(mPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, point, MapView.LayoutParams.BOTTOM_CENTER));
			mPopView.setVisibility(View.VISIBLE);
			mPopTitle.setText(title);

			// 将弹出窗口的位置移到点的位置
			mMapController.animateTo(point);

			return super.onTap(index);
		}
	}

	/*
	 * 错误事件处理
	 */
	private boolean disposeMKEvent(int error)
	{
		// Returns true only for codes outside those listed; the listed codes either show a toast
		// or are passed over with no message.
		boolean isSuc = false;
		if (error == 200)
		{
			Toast.makeText(this, "定位失败", Toast.LENGTH_SHORT).show();
		}
		else if (error == 2)
		{
			Toast.makeText(this, "网络连接错误", Toast.LENGTH_SHORT).show();
		}
		else if (error == 3 || error == 300)
		{
			// 不提醒用户
		}
		else if (error == 100)
		{
			Toast.makeText(this, "未找到搜索结果", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// 其他错误不提示用户
			isSuc = true;
		}
		return isSuc;
	}

	/**
	 * Fetches the company list off the UI thread and draws it on the UI thread; the same TempData
	 * goes in and comes back out with mList filled.
	 */
	private class QueryCompanylist extends AsyncTask<TempData, Void, TempData>
	{

		@Override
		protected TempData doInBackground(TempData... params)
		{
			TempData result = params[0];

			try
			{
				if (HelpClass.isEmpty(result.mDistance))
				{
					result.mDistance = SEARCH_DISTANCE_DEFAULT;
				}
				// Example query with the default range:
				// id=<CID>&km=1000000&lng=<lng>&lat=<lat>&str=<keyword>&size=12, with the keyword
				// appended as given.
				String url = "id=" + CONST.CID + "&km=" + result.mDistance + "&lng=" + result.mLongitude + "&lat=" + result.mLatitude + "&str=" + result.mKeyWord + "&size=12";

				// On either caught exception this assignment never happens, so mList keeps its
				// initial empty list and no markers are drawn.
				result.mList = Protocol.getInstance(BaiduMapActivity.this).getCompanylist(url);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (JsonParseException e)
			{
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(TempData result)
		{
			// The failure toast appears only when getCompanylist returned null.
			if (result.mList == null)
			{
				Toast.makeText(BaiduMapActivity.this, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
			}
			else
			{
				mDataList.clear();
				mDataList.addAll(result.mList);

				firmPoint(result.mIsSearch);
			}
			Utils.onfinishDialog();
			// Cleared in both branches so the next getListData can start a request.
			mIsGettingData = false;

			super.onPostExecute(result);
		}
	}

	// 获取数据参数
	private class TempData
	{
		/**
		 * Query inputs and the returned list for one request; mIsSearch carries the request's mode
		 * through to firmPoint's choice of icon and camera move.
		 */
		private String mKeyWord = "";
		private String mDistance = "";
		private double mLatitude;
		private double mLongitude;
		private boolean mIsSearch = false;
		private List<CompanyInfo> mList = new ArrayList<CompanyInfo>();
	}
}
