// 替身(stand-in): ksoap2-android (org.ksoap2.transport) 的 HttpTransportSE，不在任何仓库中，按调用方
// tsou/weather/WeatherInfo 的用法写成。
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 用 HttpURLConnection 把 SOAP 1.1 信封 POST 到服务地址，并把应答解析进信封的 bodyIn
 */
public class HttpTransportSE
{

	private static final int TIMEOUT = 20000;

	protected String url;

	// 为 true 时保存请求和应答的原文
	public boolean debug;
	public String requestDump;
	public String responseDump;

	public HttpTransportSE(String url)
	{
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException
	{
		if (soapAction == null)
		{
			soapAction = "\"\"";
		}

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);

		// 请求
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		XmlSerializer serializer = factory.newSerializer();
		serializer.setOutput(bos, "UTF-8");
		envelope.write(serializer);
		serializer.flush();
		bos.write('\r');
		bos.write('\n');
		byte[] request = bos.toByteArray();
		if (debug)
		{
			requestDump = new String(request, "UTF-8");
		}

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setUseCaches(false);
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
		connection.setRequestProperty("SOAPAction", soapAction);
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestProperty("Connection", "close");
		connection.setRequestProperty("Accept-Encoding", "identity");
		connection.setFixedLengthStreamingMode(request.length);

		try
		{
			OutputStream os = connection.getOutputStream();
			os.write(request);
			os.flush();
			os.close();

			// 应答 (出错时 .Net 服务在错误流里返回 SOAP Fault)
			int status = connection.getResponseCode();
			InputStream is = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			ByteArrayOutputStream response = new ByteArrayOutputStream();
			if (is != null)
			{
				byte[] buf = new byte[4096];
				int n;
				while ((n = is.read(buf)) > 0)
				{
					response.write(buf, 0, n);
				}
				is.close();
			}
			byte[] body = response.toByteArray();
			if (debug)
			{
				responseDump = new String(body, "UTF-8");
			}

			XmlPullParser parser = factory.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(new ByteArrayInputStream(body), null);
			if (status >= 400)
			{
				try
				{
					envelope.parse(parser);
				}
				catch (XmlPullParserException e)
				{
				}
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
			envelope.parse(parser);
		}
		finally
		{
			connection.disconnect();
		}
	}
}
