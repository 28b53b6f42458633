// 替身(stand-in): ksoap2-android (org.ksoap2.serialization) 的 SoapObject，不在任何仓库中，按调用方
// tsou/weather/WeatherInfo 的用法写成。
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求中的方法调用 (命名空间 + 方法名 + 参数)，或应答中含子元素的元素
 */
public class SoapObject
{

	protected String namespace;
	protected String name;
	protected List<String> propertyNames = new ArrayList<String>();
	protected List<Object> propertyValues = new ArrayList<Object>();

	public SoapObject(String namespace, String name)
	{
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace()
	{
		return namespace;
	}

	public String getName()
	{
		return name;
	}

	public SoapObject addProperty(String name, Object value)
	{
		propertyNames.add(name);
		propertyValues.add(value);
		return this;
	}

	public Object getProperty(int index)
	{
		return propertyValues.get(index);
	}

	public Object getProperty(String name)
	{
		int index = propertyNames.indexOf(name);
		if (index < 0)
		{
			throw new RuntimeException("illegal property: " + name);
		}
		return propertyValues.get(index);
	}

	public int getPropertyCount()
	{
		return propertyValues.size();
	}

	String getPropertyName(int index)
	{
		return propertyNames.get(index);
	}

	@Override
	public String toString()
	{
		StringBuilder buf = new StringBuilder(name + "{");
		for (int i = 0; i < propertyValues.size(); i++)
		{
			buf.append(propertyNames.get(i)).append("=").append(propertyValues.get(i)).append("; ");
		}
		buf.append("}");
		return buf.toString();
	}
}
