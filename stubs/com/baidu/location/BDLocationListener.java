// 替身(stand-in): 百度定位 SDK (com.baidu.location) 的 BDLocationListener，不在任何仓库中，按调用方
// tsou/utils/Gps 的用法写成。
package com.baidu.location;

/**
 * 定位结果监听
 */
public interface BDLocationListener
{

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
