// 替身(stand-in): 百度地图 SDK 2.x (com.baidu.mapapi) 的 GeoPoint，不在任何仓库中，按调用方
// tsou/activity/map/BaiduMapActivity、MapGetLocationActivity 的用法写成。
package com.baidu.mapapi;

/**
 * 地理坐标点，经纬度以微度 (度 * 1E6) 保存
 */
public class GeoPoint
{

	private int mLatitudeE6;
	private int mLongitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6)
	{
		mLatitudeE6 = latitudeE6;
		mLongitudeE6 = longitudeE6;
	}

	public int getLatitudeE6()
	{
		return mLatitudeE6;
	}

	public int getLongitudeE6()
	{
		return mLongitudeE6;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof GeoPoint))
		{
			return false;
		}
		GeoPoint p = (GeoPoint) o;
		return p.mLatitudeE6 == mLatitudeE6 && p.mLongitudeE6 == mLongitudeE6;
	}

	@Override
	public int hashCode()
	{
		return 31 * mLatitudeE6 + mLongitudeE6;
	}

	@Override
	public String toString()
	{
		return "GeoPoint: Latitude: " + mLatitudeE6 + ", Longitude: " + mLongitudeE6;
	}
}
