/*
 * Finds the caller's city from its public IP address and fetches that city's weather through a
 * SOAP call, returning description, temperature and city name. getWeatherInfo drives the chain:
 * getCityByIp calls getCityIP to scrape an IP from one web page, then looks that IP up on a second
 * page to cut out a city name. getWeather sends the city to the SOAP service and stores the reply
 * in the static detail field, which parseWeather then reads. getWeather must therefore run before
 * detail is read.
 */
package tsou.weather;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WeatherInfo {
	// 定义WebService服务的地址
	private static String URL = "http://www.webxml.com.cn/webservices/weatherwebservice.asmx";
	// 定义WebService服务的命名空间
	private static final String NAMESPACE = "http://WebXml.com.cn/";
	// 定义WebService服务的调用方法
	private static final String METHOD_NAME = "getWeatherbyCityName";
	// 定义WebService服务的操作
	private static String SOAP_ACTION = NAMESPACE + METHOD_NAME;
	// 用来存放城市天气
	private static String weatherToday;
	// 用来存放调用WebService方法后的返回值
	private static SoapObject detail;

	/**
	 * Returns [weather, temperature, city] in that order, or null when the SOAP call fails. The
	 * null check on detail right after getWeather works because that call resets detail to null on
	 * any exception.
	 */
	public static ArrayList<String> getWeatherInfo() {

		ArrayList<String> weather = null;
		String city = getCityByIp();
		System.out.println("WeatherIP  " + city);
		getWeather(city);
		if (detail == null) { // 天气服务调用失败
			return null;
		}
		try {
			weather = parseWeather(detail);
			System.out.println("WeatherIP  " + weather.toString());
			if (weather != null) {
				// The city goes last, so index 2 holds it; WeatherUtil.getTemp reads indexes 1 and
				// 2.
				weather.add(city);
				System.out.println("WeatherIP  " + weather.toString());
				return weather;
			} else {
				return null;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Reads the whole page into one string and returns the text between the first '[' and the
	 * first ']'. Any exception, including substring throwing when ']' is absent and end is -1,
	 * yields an empty string.
	 */
	public static String getCityIP() {
		String inputLine = "";
		try {
			URL url = new URL("http://iframe.ip138.com/ic.asp");
			URLConnection connection = url.openConnection();
			InputStream urlStream = connection.getInputStream();

			BufferedReader in = new BufferedReader(new InputStreamReader(
					urlStream));

			String strStr = null;

			while ((strStr = in.readLine()) != null)

			{
				inputLine += strStr;

			}
			in.close();

			System.out.println(" Str " + inputLine.toString());

			// 页面中的IP地址位于方括号内
			int start = inputLine.indexOf("[");

			int end = inputLine.indexOf("]");

			String strip = inputLine.substring(start + 1, end);

			System.out.println(" strip " + strip.toString());

			return strip;

		} catch (Exception e)

		{

			e.printStackTrace();

		}

		return "";
	}

	/**
	 * Decodes the lookup reply as GBK and cuts a city name out of it. Returns an empty string when
	 * no rule matches, or when the request fails before any rule has matched.
	 */
	public static String getCityByIp() {
		System.out.println(" strip1 " + getCityIP());

		String getIP = getCityIP();
		System.out.println(" getIP " + getIP);

		String getCity = "";

		try {
			URL url = new URL("http://whois.pconline.com.cn/ip.jsp?ip=" + getIP);
			HttpURLConnection connect = (HttpURLConnection) url.openConnection();
			InputStream is = connect.getInputStream();
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buff = new byte[256];
			int rc = 0;
			// Copies the reply in 256-byte chunks until read reports end of stream.
			while ((rc = is.read(buff, 0, 256)) > 0) {
				outStream.write(buff, 0, rc);
			}
			System.out.println(outStream);
			byte[] b = outStream.toByteArray(); // 网页的二进制数据
			outStream.close();
			is.close();
			connect.disconnect();
			String str = new String(b, "GBK");

			// Later rules overwrite earlier ones. Text starting with one of these three characters
			// keeps everything before the first 市, so "X市…" gives "X". If the text also contains
			// 省, the last rule wins and takes what lies between 省 and 市.
			if (str.startsWith("北") || str.startsWith("上") || str.startsWith("重")) {
				getCity = str.substring(0, str.indexOf("市"));

			}
			// Unlike the 市 rule, these two cuts keep the matched end character, because of the +1.
			if (str.startsWith("香")) {
				getCity = str.substring(0, str.indexOf("港") + 1);
			}
			if (str.startsWith("澳")) {
				getCity = str.substring(0, str.indexOf("门") + 1);
			}

			if (str.indexOf("省") != -1) {
				getCity = str.substring(str.indexOf("省") + 1, str.indexOf("市"));
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		System.out.println(" getCity " + getCity);
		return getCity;
	}

	/*
	 * 用request获取天气信息
	 */
	public static void getWeather(String str) {
		try {
			System.out.println("rpc------");
			// 创建一个新的SoapObject对象
			SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
			System.out.println("rpc" + rpc);
			System.out.println("cityName is " + str);
			// 设置需调用WebService接口需要传入的参数
			rpc.addProperty("theCityName", str);

			// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
			HttpTransportSE ht = new HttpTransportSE(URL);
			ht.debug = true;
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.bodyOut = rpc;

			// 设置是否调用的是.Net开发的WebService
			envelope.dotNet = true;

			// 等价于envelope.bodyOut=rpc;
			envelope.setOutputSoapObject(rpc);

			// 调用WebService
			ht.call(SOAP_ACTION, envelope);
			// 获取返回的数据
			SoapObject result = (SoapObject) envelope.bodyIn;
			// 获取返回的结果
			detail = (SoapObject) result.getProperty("getWeatherbyCityNameResult");
			System.out.println("result" + result);
			System.out.println("detail" + detail);
		} catch (Exception e) {
			detail = null; // 不留上一次的结果
			
			e.printStackTrace();
		}
	}

	/*
	 * 解析天气信息
	 */
	private static ArrayList<String> parseWeather(SoapObject detail)
			throws UnsupportedEncodingException {
		ArrayList<String> weatherList = new ArrayList<String>();
		// 获取预报日期;
		String weatherDate = detail.getProperty(6).toString();
		// weatherToday is only assembled here and printed below.
		weatherToday = "\n天气：" + weatherDate.split(" ")[1];
		weatherToday += "\n气温：" + detail.getProperty(5).toString();
		weatherList.add(weatherDate.split(" ")[1]);
		weatherList.add(detail.getProperty(5).toString());

		System.out.println("weatherToday is " + weatherToday);
		return weatherList;

	}// end of parseWeather
}
