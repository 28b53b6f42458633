// 替身(stand-in): ksoap2-android (org.ksoap2.serialization) 的 SoapSerializationEnvelope，不在任何仓库中，按调用方
// tsou/weather/WeatherInfo 的用法写成。
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 把 SoapObject 写成 SOAP 请求，把应答 Body 读成 SoapObject (含子元素的元素) / SoapPrimitive (只含文字的元素)
 */
public class SoapSerializationEnvelope extends SoapEnvelope
{

	// 服务是否是 .Net 开发的: 参数元素与方法元素使用同一命名空间
	public boolean dotNet;

	public SoapSerializationEnvelope(int version)
	{
		super(version);
	}

	public void setOutputSoapObject(Object soapObject)
	{
		bodyOut = soapObject;
	}

	@Override
	protected void writeBody(XmlSerializer writer) throws IOException
	{
		SoapObject method = (SoapObject) bodyOut;
		if (dotNet)
		{
			writer.setPrefix("", method.getNamespace());
		}
		else
		{
			writer.setPrefix("n0", method.getNamespace());
		}
		writer.startTag(method.getNamespace(), method.getName());
		writer.attribute(null, "id", "o0");
		writer.attribute(ENC, "root", "1");
		writeProperties(writer, method);
		writer.endTag(method.getNamespace(), method.getName());
	}

	private void writeProperties(XmlSerializer writer, SoapObject obj) throws IOException
	{
		String namespace = dotNet ? obj.getNamespace() : "";
		for (int i = 0; i < obj.getPropertyCount(); i++)
		{
			String name = obj.getPropertyName(i);
			Object value = obj.getProperty(i);
			writer.startTag(namespace, name);
			if (value == null)
			{
				writer.attribute(XSI, "nil", "true");
			}
			else if (value instanceof SoapObject)
			{
				writeProperties(writer, (SoapObject) value);
			}
			else
			{
				String type = xsdType(value);
				if (type != null)
				{
					writer.attribute(XSI, "type", "d:" + type);
				}
				writer.text(value.toString());
			}
			writer.endTag(namespace, name);
		}
	}

	private static String xsdType(Object value)
	{
		if (value instanceof String)
		{
			return "string";
		}
		else if (value instanceof Integer)
		{
			return "int";
		}
		else if (value instanceof Long)
		{
			return "long";
		}
		else if (value instanceof Boolean)
		{
			return "boolean";
		}
		else if (value instanceof Double)
		{
			return "double";
		}
		else if (value instanceof Float)
		{
			return "float";
		}
		return null;
	}

	@Override
	protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		parser.nextTag();
		if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName()))
		{
			Object fault = readElement(parser);
			String faultcode = "";
			String faultstring = "";
			if (fault instanceof SoapObject)
			{
				SoapObject f = (SoapObject) fault;
				for (int i = 0; i < f.getPropertyCount(); i++)
				{
					if ("faultcode".equals(f.getPropertyName(i)))
					{
						faultcode = String.valueOf(f.getProperty(i));
					}
					else if ("faultstring".equals(f.getPropertyName(i)))
					{
						faultstring = String.valueOf(f.getProperty(i));
					}
				}
			}
			bodyIn = fault;
			throw new IOException("SOAP Fault: " + faultcode + ": " + faultstring);
		}
		bodyIn = readElement(parser);
	}

	/**
	 * 读取当前元素 (停在开始标签上)，读完停在它的结束标签上
	 */
	private Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		String namespace = parser.getNamespace();
		String name = parser.getName();
		boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));

		SoapObject obj = null;
		StringBuilder text = new StringBuilder();
		int event = parser.next();
		while (event != XmlPullParser.END_TAG)
		{
			if (event == XmlPullParser.START_TAG)
			{
				if (obj == null)
				{
					obj = new SoapObject(namespace, name);
				}
				String childName = parser.getName();
				obj.addProperty(childName, readElement(parser));
			}
			else if (event == XmlPullParser.TEXT)
			{
				text.append(parser.getText());
			}
			event = parser.next();
		}

		if (obj != null)
		{
			return obj;
		}
		if (nil)
		{
			return null;
		}
		return new SoapPrimitive(namespace, name, text.toString());
	}
}
