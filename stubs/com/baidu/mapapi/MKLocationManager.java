// 替身(stand-in): 百度地图 SDK 2.x (com.baidu.mapapi) 的 MKLocationManager，不在任何仓库中，按调用方
// tsou/activity/map/BaiduMapActivity、MapGetLocationActivity (BMapManager.getLocationManager()) 的用法写成。
package com.baidu.mapapi;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图定位管理: 登记监听，地图管理器启动时在主线程报告一个位置。
 * 位置取自系统属性 "baidu.location.lat" / "baidu.location.lng" (默认: 上海宝山 31.405, 121.489)，
 * 与 com.baidu.location.LocationClient 相同。
 */
public class MKLocationManager
{

	private List<LocationListener> mListeners = new ArrayList<LocationListener>();
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mStarted = false;

	private Runnable mReport = new Runnable()
	{
		@Override
		public void run()
		{
			Location location = new Location("baidu");
			location.setLatitude(Double.parseDouble(System.getProperty("baidu.location.lat", "31.405")));
			location.setLongitude(Double.parseDouble(System.getProperty("baidu.location.lng", "121.489")));
			location.setTime(System.currentTimeMillis());
			for (LocationListener l : new ArrayList<LocationListener>(mListeners))
			{
				l.onLocationChanged(location);
			}
		}
	};

	MKLocationManager()
	{
	}

	public void requestLocationUpdates(LocationListener listener)
	{
		if (!mListeners.contains(listener))
		{
			mListeners.add(listener);
		}
		if (mStarted)
		{
			mHandler.post(mReport);
		}
	}

	public void removeUpdates(LocationListener listener)
	{
		mListeners.remove(listener);
	}

	void setStarted(boolean started)
	{
		mStarted = started;
		mHandler.removeCallbacks(mReport);
		if (started)
		{
			mHandler.post(mReport);
		}
	}
}
