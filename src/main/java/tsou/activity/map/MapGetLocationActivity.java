/*
 * Lets the user pick a map position and hands its latitude and longitude back to the caller. The
 * start point comes from the launching intent and is marked at once. Each touch-down on the map
 * converts the screen point to coordinates, moves the single marker there and stores the values in
 * mLatitude/mLongitude. The confirm button returns those values with RESULT_OK, and the back
 * button returns RESULT_CANCELED. The Baidu map manager is created in initMap, started in
 * onResume, stopped in onPause and destroyed in onDestroy; the marker overlay is removed on pause
 * and redrawn on resume.
 */
package tsou.activity.map;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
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

import java.util.ArrayList;
import java.util.List;

import tsou.activity.hand.zsbaoshan.R;
import tsou.utils.Gps;

/**
 * 获取当前位置经纬度Activity
 */
public class MapGetLocationActivity extends MapActivity {
	private static final String TAG = "MapGetLocationActivity";
		
	//百度地图专用类
	private BMapManager mBMapManager = null;
	//定位监听监听器
	private LocationListener mLocationListener = null; 
	//mapview
	private MapView mMapView = null;
	//我的位置图标
	private MyLocationOverlay mMyLocationOverlay = null;
	//OverlayItem代表一个在地图上显示的项
	private MyItemOverlay mItemOverlay = null;
	private MapController mMapController = null;
	//经纬度
	private double mLatitude = 0.0D;
	private double mLongitude = 0.0D;
	/**
	 * The position received at start; mLatitude/mLongitude begin equal to it and then follow the
	 * user's taps.
	 */
	private double mInitLatitude;
	private double mInitLongitude;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initData must run before the map is shown, because the first firmPoint call in onResume
		// draws the marker at the coordinates it sets.
		initData();
			
		setContentView(R.layout.activity_map_get_location);
        
        initView();
	}
	private void initData() {
		Intent intent = getIntent();
		// Falls back to the coordinates held in Gps when the caller passed no extra.
		mInitLatitude = intent.getDoubleExtra("Latitude", Gps.sLatitude);
		mInitLongitude = intent.getDoubleExtra("Longitude", Gps.sLongitude);
		mLatitude = mInitLatitude;// 选定的位置：先是传入的位置，点地图后换成点的位置
		mLongitude = mInitLongitude;
	}
	private void initView() {
		 //标题栏
        TextView tvTitle = (TextView) findViewById(R.id.header_title);
        tvTitle.setText("标志位置");
        
        View btnBack = findViewById(R.id.header_btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
        
        Button btnSubmit = (Button) findViewById(R.id.header_btn_extra);
        btnSubmit.setText("确定");
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Intent intent = new Intent();
                // Returns the last marked point: the intent's start point if the map was never
                // touched, otherwise the last touched point.
                intent.putExtra("Latitude", mLatitude);
                intent.putExtra("Longitude", mLongitude);
				setResult(RESULT_OK, intent);
                finish();
			}
		});
        
        initMap();
	}

	private void initMap() {
		//获取地图控件引用
        mMapView = (MapView) findViewById(R.id.mMapView);
		mMapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press is handled, so a drag still pans the map but the marker stays
                // where the finger first went down.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //将触点的屏幕坐标转换为经纬度
                    int x = (int)event.getX();
                    int y = (int)event.getY();
                    Projection projection = mMapView
                            .getProjection();
                    GeoPoint pt = projection.fromPixels(x, y);
                    // Projection gives micro-degrees; dividing by 1E6 yields degrees, e.g.
                    // 31405000 becomes 31.405.
                    double lat = Double.valueOf(pt
                            .getLatitudeE6() / 1E6);
                    double lon = Double.valueOf(pt
                            .getLongitudeE6() / 1E6);
                    Log.v("MapGetLocationActivity", "on touch point:"+lat+ " "+ lon);
                    
                    firmPoint(lat, lon);
                }
                // Returning false leaves the event unconsumed, so the MapView still pans and zooms
                // as usual.
                return false;
            }
		});
		//使用地图sdk前需先初始化BMapManager
        mBMapManager=new BMapManager(getApplication()); 
        mBMapManager.init("YOUR_BAIDU_MAP_KEY",new MKGeneralListener() {
			@Override
			public void onGetPermissionState(int iError) {
				if (disposeMKEvent(iError)) {
					
				}
			}
			@Override
			public void onGetNetworkState(int iError) {
				if (disposeMKEvent(iError)) {
					
				}
			}
        });
        //调用父类initMapActivity函数初始化MapAcitivity 
        super.initMapActivity(mBMapManager); 
        
        //设置启用内置的缩放控件
        mMapView.setBuiltInZoomControls(true); 
        //缩放时绘制覆盖物
        mMapView.setDrawOverlayWhenZooming(true);   
        
        //创建 显示我的位置的图标
        mMyLocationOverlay = new MyLocationOverlay(this, mMapView);
        //得到mMapView的控制权,可以用它控制和驱动平移和缩放
        mMapController = mMapView.getController();
        
        //定位监听，不处理位置变化
        mLocationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
			}
		};
	}
	
	//销毁时调用
	@Override
	protected void onDestroy() {
		if (mBMapManager != null) {
			//销毁BMapManager，释放所有资源并停止一切服务线程
            mBMapManager.destroy();
            mBMapManager = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// mBMapManager is null only after onDestroy. The same listener instance registered here is
		// the one removed in onPause.
		if (mBMapManager != null) {
			//监听地图定位服务。
			mBMapManager.getLocationManager().requestLocationUpdates(mLocationListener);
			//启动background任务
            mBMapManager.start(); 
		}
		//启用overlays中的定位服务
		mMyLocationOverlay.enableMyLocation();
		//激活指南针图层
        mMyLocationOverlay.enableCompass();
        // Clearing every overlay before adding the location overlay and redrawing the marker keeps
        // repeated resumes from stacking duplicate overlays.
        mMapView.getOverlays().clear();
        mMapView.getOverlays().add(mMyLocationOverlay);
        // Redraws the marker at the last chosen point, because onPause removed it.
        firmPoint(mLatitude, mLongitude);
		super.onResume();
	}
	
	//当activity暂停时调用
	@Override
	protected void onPause() {
		mMyLocationOverlay.disableMyLocation();
        mMyLocationOverlay.disableCompass(); 
		if (mBMapManager != null) {
			//删除对用户位置的监听
            mBMapManager.getLocationManager().removeUpdates(mLocationListener);
            //暂停background任务
            mBMapManager.stop();
		}
		// Removes the marker; onResume puts it back through firmPoint.
		resetMapView();
		super.onPause();
	}
	
	private void resetMapView() {
		//清除坐标
		mMapView.getOverlays().remove(mItemOverlay);
	}	
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
        
    private void firmPoint(double latitude, double longitude) {
    	// Drops the previous marker overlay first, so a tap replaces the marker instead of adding
    	// a second one.
    	resetMapView();
		//设置图标
        Drawable marker = getResources().getDrawable(R.drawable.mark2);
        //设置图标边界
        marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight()); 
        
		//设置坐标点
        GeoPoint point = new GeoPoint((int)(latitude*1E6), (int)(longitude*1E6));
		// The point holds micro-degree integers, and the cast truncates, so 31.4050009 becomes
		// 31405000; the map then pans to center on it.
		mMapView.getController().animateTo(point);
		
		//绘制图标
		mItemOverlay = new MyItemOverlay(marker,point);
		mMapView.getOverlays().add(mItemOverlay);

    	// Stored last, so the confirm button returns exactly the point the marker shows.
    	mLatitude = latitude;
		mLongitude = longitude;
	}
		
	/**
	 * When hosted inside a parent activity, key presses such as Back go to the parent, so it
	 * decides instead of this child.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//判断Activity是否在ActivityGroup中
		return getParent() == null ? super.onKeyDown(keyCode, event)
				: getParent().onKeyDown(keyCode, event);
	}
	
	/**
	 * Returns false for codes 200, 2, 3, 300 and 100, and true for any other code; 3 and 300 fail
	 * without a toast.
	 */
	private boolean disposeMKEvent(int iError) {
		boolean isSuc = true;
		if (iError == 200) {
			isSuc = false;
			Toast.makeText(this, "定位失败", Toast.LENGTH_SHORT).show();
		} else if (iError == 2) {
			//网络连接错误
			isSuc = false;
			Toast.makeText(this, "网络连接错误", Toast.LENGTH_SHORT).show();
		} else if (iError == 3 || iError == 300) {
			isSuc = false;
		} else if (iError == 100) {
			//搜索无结果
			isSuc = false;
			Toast.makeText(this, "未找到搜索结果", Toast.LENGTH_SHORT).show();
		}
		return isSuc;
	}
	
	/**
	 * Holds exactly one item, the chosen point; firmPoint builds a new instance for each tap
	 * rather than updating this one.
	 */
	class MyItemOverlay extends ItemizedOverlay<OverlayItem> {
		private List<OverlayItem> mItemList = new ArrayList<OverlayItem>(); 
		
		/**
		 * boundCenterBottom anchors the marker's bottom middle on the point, so a pin's tip marks
		 * the spot. populate must come after the item is added, since it reads size() and
		 * createItem to build the drawn items.
		 */
		public MyItemOverlay(Drawable marker, GeoPoint point) { 
			//传入默认的Drawable,确保Marker都不为NULL
			super(boundCenterBottom(marker)); 
			//清空原有overlayItem  
			mItemList.clear(); 
			//添加覆盖物图标
			mItemList.add(new OverlayItem(point, "", "")); 
			//调用此方法来填充itemList,此方法将调用createItem,在createItem中具体实现
			populate(); 
		} 
		
		//产生OverlayItem
		@Override 
		protected OverlayItem createItem(int i) { 
			return mItemList.get(i); 
		} 
		
		@Override 
		public int size() { 
			return mItemList.size(); 
		} 
		
		/**
		 * Tapping the marker recenters the map on it before the default tap handling runs.
		 */
		@Override 
		protected boolean onTap(int index) { 
			//当点击某一个item时，要完成的动作
			GeoPoint gp = mItemList.get(index).getPoint();
			//设置地图中心 
			mMapController.animateTo(gp); 
			return super.onTap(index);
		} 
	}
}
