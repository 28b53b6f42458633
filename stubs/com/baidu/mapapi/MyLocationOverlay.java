// 替身(stand-in): 百度地图 SDK 2.x (com.baidu.mapapi) 的 MyLocationOverlay，不在任何仓库中，按调用方
// tsou/activity/map/BaiduMapActivity、MapGetLocationActivity 的用法写成。
package com.baidu.mapapi;

import android.content.Context;

/**
 * "我的位置"图层: 替身不定位、不绘制
 */
public class MyLocationOverlay extends Overlay
{

	public MyLocationOverlay(Context context, MapView mapView)
	{
	}

	public boolean enableMyLocation()
	{
		return true;
	}

	public void disableMyLocation()
	{
	}

	public boolean enableCompass()
	{
		return true;
	}

	public void disableCompass()
	{
	}
}
