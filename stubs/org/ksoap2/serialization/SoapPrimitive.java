// 替身(stand-in): ksoap2-android (org.ksoap2.serialization) 的 SoapPrimitive，不在任何仓库中，按调用方
// tsou/weather/WeatherInfo 的用法写成 (应答中只含文字的元素，调用方用 toString() 读取)。
package org.ksoap2.serialization;

/**
 * 应答中的简单值
 */
public class SoapPrimitive
{

	String namespace;
	String name;
	String value;

	public SoapPrimitive(String namespace, String name, String value)
	{
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString()
	{
		return value;
	}
}
