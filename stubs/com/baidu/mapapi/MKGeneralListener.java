// 替身(stand-in): 百度地图 SDK 2.x (com.baidu.mapapi) 的 MKGeneralListener，不在任何仓库中，按调用方
// tsou/activity/map/BaiduMapActivity、MapGetLocationActivity 的用法写成。
package com.baidu.mapapi;

/**
 * 地图引擎的一般事件 (网络状态、授权结果)
 */
public interface MKGeneralListener
{

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
