// 替身(stand-in): 百度定位 SDK (com.baidu.location) 的 BDLocation，不在任何仓库中，按调用方
// tsou/utils/Gps、tsou/activity/address/AddressInfoActivity (Gps.sLocation) 的用法写成。
package com.baidu.location;

/**
 * 一次定位的结果: 类型、经纬度、地址
 */
public class BDLocation
{

	public static final int TypeNetWorkLocation = 161; // 网络定位结果

	private int mLocType;
	private double mLatitude;
	private double mLongitude;
	private String mProvince;
	private String mCity;
	private String mDistrict;
	private String mStreet;

	BDLocation(int locType, double latitude, double longitude, String province, String city, String district, String street)
	{
		mLocType = locType;
		mLatitude = latitude;
		mLongitude = longitude;
		mProvince = province;
		mCity = city;
		mDistrict = district;
		mStreet = street;
	}

	public int getLocType()
	{
		return mLocType;
	}

	public double getLatitude()
	{
		return mLatitude;
	}

	public double getLongitude()
	{
		return mLongitude;
	}

	public String getProvince()
	{
		return mProvince;
	}

	public String getCity()
	{
		return mCity;
	}

	public String getDistrict()
	{
		return mDistrict;
	}

	public String getStreet()
	{
		return mStreet;
	}
}
