// 替身(stand-in): 百度定位 SDK (com.baidu.location) 的 LocationClientOption，不在任何仓库中，按调用方
// tsou/utils/Gps 的用法写成。
package com.baidu.location;

/**
 * 定位参数
 */
public class LocationClientOption
{

	public static final int NetWorkFirst = 2; // 网络优先

	protected String mAddrType = "";

	/** 替身只用地址类型，其余参数不用 */
	public void setOpenGps(boolean openGps)
	{
	}

	/**
	 * "all" 时定位结果包含地址信息
	 */
	public void setAddrType(String addrType)
	{
		mAddrType = addrType;
	}

	public String getAddrType()
	{
		return mAddrType;
	}

	public void setCoorType(String coorType)
	{
	}

	public void setPriority(int priority)
	{
	}

	public void setScanSpan(int scanSpan)
	{
	}

	public void disableCache(boolean disable)
	{
	}
}
