// 替身(stand-in): ksoap2-android (org.ksoap2) 的 SoapEnvelope，不在任何仓库中，按调用方
// tsou/weather/WeatherInfo 的用法写成 (只有 SOAP 1.1)。
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * SOAP 1.1 信封: 写出请求 (bodyOut)，解析应答 (bodyIn)
 */
public abstract class SoapEnvelope
{

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	// 应答的 Body 内容
	public Object bodyIn;
	// 请求的 Body 内容
	public Object bodyOut;
	public int version;

	public SoapEnvelope(int version)
	{
		this.version = version;
	}

	/**
	 * 写出整个信封
	 */
	public void write(XmlSerializer writer) throws IOException
	{
		writer.setPrefix("i", XSI);
		writer.setPrefix("d", XSD);
		writer.setPrefix("c", ENC);
		writer.setPrefix("v", ENV);
		writer.startTag(ENV, "Envelope");
		writer.startTag(ENV, "Header");
		writer.endTag(ENV, "Header");
		writer.startTag(ENV, "Body");
		writeBody(writer);
		writer.endTag(ENV, "Body");
		writer.endTag(ENV, "Envelope");
	}

	/**
	 * 解析整个信封，跳过 Header，Body 交给 parseBody
	 */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
		parser.nextTag();
		if (parser.getEventType() == XmlPullParser.START_TAG && ENV.equals(parser.getNamespace()) && "Header".equals(parser.getName()))
		{
			skip(parser);
			parser.nextTag();
		}
		parser.require(XmlPullParser.START_TAG, ENV, "Body");
		parseBody(parser);
	}

	protected abstract void writeBody(XmlSerializer writer) throws IOException;

	/**
	 * 进入时停在 Body 的开始标签上
	 */
	protected abstract void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException;

	/**
	 * 跳过当前元素 (停在它的结束标签上)
	 */
	protected static void skip(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		int depth = 1;
		while (depth > 0)
		{
			int event = parser.next();
			if (event == XmlPullParser.START_TAG)
			{
				depth++;
			}
			else if (event == XmlPullParser.END_TAG)
			{
				depth--;
			}
		}
	}
}
