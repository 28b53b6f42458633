// 替身(stand-in): 百度地图 SDK 2.x (com.baidu.mapapi) 的 MapController，不在任何仓库中，按调用方
// tsou/activity/map/BaiduMapActivity、MapGetLocationActivity 的用法写成。
package com.baidu.mapapi;

/**
 * 控制地图的中心点和缩放级别
 */
public class MapController
{

	private MapView mMapView;

	MapController(MapView mapView)
	{
		mMapView = mapView;
	}

	/**
	 * 设置缩放级别，返回实际设置的级别
	 */
	public int setZoom(int zoomLevel)
	{
		return mMapView.setZoom(zoomLevel);
	}

	/**
	 * 移动地图中心到该点 (替身没有动画，直接移动)
	 */
	public void animateTo(GeoPoint point)
	{
		setCenter(point);
	}

	public void setCenter(GeoPoint point)
	{
		mMapView.setCenter(point);
	}
}
