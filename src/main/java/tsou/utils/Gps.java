/*
 * Runs periodic Baidu location requests and publishes each fix through static fields that any code
 * can read. LocationGPS configures and starts the client with an inner listener; every non-null
 * fix overwrites the coordinates and city. Once a fix includes a city, the listener stops the
 * client, stores the whole location and broadcasts ACTION_GPS, so readers should wait for that
 * broadcast.
 */
package tsou.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import tsou.constant.CONST;

public class Gps {

	public final static String ACTION_GPS = "tsou.gps" + CONST.CID;
	private LocationClient mLocationClient = null;

	/**
	 * Set on any non-null fix, even one without a city, and never reset.
	 */
	public static boolean sIsSucceed = false;

	public static double sLatitude = 0.0;
	public static double sLongitude = 0.0;

	public static String sCity;

	public static BDLocation sLocation;

	private Context mContext = null;

	private static final String TAG = "Gps";

	public Gps(Context context) {
		mContext = context;
	}

	public void LocationGPS() {
		mLocationClient = new LocationClient(mContext);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 设置坐标类型
		option.setPriority(LocationClientOption.NetWorkFirst); // 设置网络优先,否则仅当gps开启,且gps搜索到定位信息才返回
		// Requests repeat every 5000 ms until a fix with a city stops the client.
		option.setScanSpan(5000);// 每5秒定位一次
		option.disableCache(true);

		mLocationClient.setLocOption(option);

		MyBDLocationListener myBDLocationListener = new MyBDLocationListener();

		// 注册定位监听类
		mLocationClient.registerLocationListener(myBDLocationListener);

		// 启动定位
		mLocationClient.start();

	}

	class MyBDLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {

				Log.v(TAG, "onReceiveLocation locType:" + location.getLocType());

				sIsSucceed = true;
				sLatitude = location.getLatitude();
				sLongitude = location.getLongitude();

				// 得到当前市
				sCity = location.getCity();

				// With no city the client keeps running and later fixes overwrite the coordinates.
				if (sCity != null) {

					if (mLocationClient != null) {
						mLocationClient.stop();
						// Nulling makes the stop run once; calling LocationGPS again creates a
						// fresh client.
						mLocationClient = null;
					}

					sLocation = location;

					// 通知定位成功
					Intent intent = new Intent(ACTION_GPS);
					mContext.sendBroadcast(intent);

				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation location) {
		}

	}
	
}
