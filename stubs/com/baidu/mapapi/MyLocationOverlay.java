// 替身(stand-in): 百度地图 SDK 2.x (com.baidu.mapapi) 的 MyLocationOverlay，不在任何仓库中，按调用方
// tsou/activity/map/BaiduMapActivity、MapGetLocationActivity 的用法写成。
package com.baidu.mapapi;

import android.content.Context;

/**
 * "我的位置"图层: 只记录定位和指南针是否打开，不绘制
 */
public class MyLocationOverlay extends Overlay
{

	private Context mContext;
	private MapView mMapView;
	private boolean mMyLocationEnabled = false;
	private boolean mCompassEnabled = false;

	public MyLocationOverlay(Context context, MapView mapView)
	{
		mContext = context;
		mMapView = mapView;
	}

	public boolean enableMyLocation()
	{
		mMyLocationEnabled = true;
		return true;
	}

	public void disableMyLocation()
	{
		mMyLocationEnabled = false;
	}

	public boolean enableCompass()
	{
		mCompassEnabled = true;
		return true;
	}

	public void disableCompass()
	{
		mCompassEnabled = false;
	}
}
