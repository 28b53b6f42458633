// 替身(stand-in): 百度地图 SDK 2.x (com.baidu.mapapi) 的 MapActivity，不在任何仓库中，按调用方
// tsou/activity/map/BaiduMapActivity、MapGetLocationActivity 的用法写成。
package com.baidu.mapapi;

import android.app.Activity;

/**
 * 显示 MapView 的 Activity 基类
 */
public abstract class MapActivity extends Activity
{

	/**
	 * 用地图管理器初始化本 Activity 的地图
	 */
	public boolean initMapActivity(BMapManager manager)
	{
		return manager != null;
	}

	/**
	 * 是否显示了路线信息
	 */
	protected abstract boolean isRouteDisplayed();
}
