// 替身(stand-in): 百度地图 SDK 2.x (com.baidu.mapapi) 的 LocationListener，不在任何仓库中，按调用方
// tsou/activity/map/BaiduMapActivity、MapGetLocationActivity 的用法写成。
package com.baidu.mapapi;

import android.location.Location;

/**
 * 地图定位监听
 */
public interface LocationListener
{

	void onLocationChanged(Location location);
}
