// 替身(stand-in): 百度地图 SDK 2.x (com.baidu.mapapi) 的 Projection，不在任何仓库中，按调用方
// tsou/activity/map/BaiduMapActivity、MapGetLocationActivity 的用法写成。
package com.baidu.mapapi;

import android.graphics.Point;

/**
 * 屏幕像素坐标与经纬度之间的换算
 */
public interface Projection
{

	GeoPoint fromPixels(int x, int y);

	Point toPixels(GeoPoint in, Point out);
}
