// 替身(stand-in): 百度地图 SDK 2.x (com.baidu.mapapi) 的 BMapManager，不在任何仓库中，按调用方
// tsou/activity/map/BaiduMapActivity、MapGetLocationActivity 的用法写成。
package com.baidu.mapapi;

import android.app.Application;

/**
 * 地图管理器: 初始化 (key)、启动/停止、定位管理
 */
public class BMapManager
{

	private MKLocationManager mLocationManager;

	public BMapManager(Application application)
	{
		mLocationManager = new MKLocationManager();
	}

	/**
	 * 初始化，替身不检查 key，总是成功
	 */
	public boolean init(String key, MKGeneralListener listener)
	{
		return true;
	}

	public boolean start()
	{
		mLocationManager.setStarted(true);
		return true;
	}

	public boolean stop()
	{
		mLocationManager.setStarted(false);
		return true;
	}

	public void destroy()
	{
		stop();
	}

	public MKLocationManager getLocationManager()
	{
		return mLocationManager;
	}
}
