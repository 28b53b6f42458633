// 替身(stand-in): 百度地图 SDK 2.x (com.baidu.mapapi) 的 Overlay，不在任何仓库中，按调用方
// tsou/activity/map/BaiduMapActivity、MapGetLocationActivity 的用法写成 (MapView.getOverlays() 的元素类型)。
package com.baidu.mapapi;

/**
 * 地图图层的基类
 */
public abstract class Overlay
{

	/**
	 * 地图上点击了某点，返回 true 表示已处理
	 */
	public boolean onTap(GeoPoint p, MapView mapView)
	{
		return false;
	}
}
