// 替身(stand-in): 百度定位 SDK (com.baidu.location) 的 LocationClient，不在任何仓库中，按调用方
// tsou/utils/Gps 的用法写成。
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位客户端: 替身不读设备，只报告系统属性给出的一个位置:
 * "baidu.location.lat" / "baidu.location.lng" (默认 31.405, 121.489，上海宝山)，
 * "baidu.location.province" / "baidu.location.city" / "baidu.location.district" / "baidu.location.street"
 * (默认 上海市 / 上海市 / 宝山区 / 密山路)。
 * start() 和 requestLocation() 在主线程把结果交给登记的监听; 地址只在 setAddrType("all") 时给出。
 */
public class LocationClient
{

	private LocationClientOption mOption = new LocationClientOption();
	private List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mStarted = false;

	private Runnable mReport = new Runnable()
	{
		@Override
		public void run()
		{
			if (!mStarted)
			{
				return;
			}
			BDLocation location = getLocation();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(mListeners))
			{
				l.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context)
	{
	}

	public void setLocOption(LocationClientOption option)
	{
		mOption = option;
	}

	public void registerLocationListener(BDLocationListener listener)
	{
		mListeners.add(listener);
	}

	public void start()
	{
		mStarted = true;
		mHandler.post(mReport);
	}

	public void stop()
	{
		mStarted = false;
		mHandler.removeCallbacks(mReport);
	}

	/**
	 * 请求一次定位，0 表示已发起，1 表示客户端未启动
	 */
	public int requestLocation()
	{
		if (!mStarted)
		{
			return 1;
		}
		mHandler.post(mReport);
		return 0;
	}

	private BDLocation getLocation()
	{
		double lat = Double.parseDouble(System.getProperty("baidu.location.lat", "31.405"));
		double lng = Double.parseDouble(System.getProperty("baidu.location.lng", "121.489"));
		if ("all".equals(mOption.getAddrType()))
		{
			return new BDLocation(BDLocation.TypeNetWorkLocation, lat, lng, System.getProperty("baidu.location.province", "上海市"), System.getProperty("baidu.location.city", "上海市"),
					System.getProperty("baidu.location.district", "宝山区"), System.getProperty("baidu.location.street", "密山路"));
		}
		return new BDLocation(BDLocation.TypeNetWorkLocation, lat, lng, null, null, null, null);
	}
}
