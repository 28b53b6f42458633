/*
 * Helpers for showing weather in the app: fetch a JSON weather record into a WeatherBean, pick a
 * drawable for a Chinese weather description, and format temperature and city text from the list
 * WeatherInfo returns. The methods are independent; the context supplies both the HTTP helper and
 * the resources.
 */
package tsou.weather;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import org.json.JSONObject;

import tsou.activity.hand.zsbaoshan.R;
import tsou.protocol.Protocol;

public class WeatherUtil {

	/**
	 * Sends str as a query parameter through the shared Protocol helper and reads city, weather1
	 * and temp1 from the weatherinfo object. Returns null if the request or the weatherinfo lookup
	 * throws. A missing field after the bean is created leaves it partly filled.
	 */
	public static WeatherBean getWeatherJson(String str, Context context) {
		WeatherBean bean = null;

		String urlStr = "http://appserver.weather-app.example/Weather/?str=" + str;
		String newVerJSON = "";
		try {

			newVerJSON = Protocol.getInstance(context).getHttpGet(urlStr);
			if (!newVerJSON.equals(null)) {
				System.out.println("json1  " + newVerJSON);
				JSONObject jsonObjs = new JSONObject(newVerJSON)
						.getJSONObject("weatherinfo");
				System.out.println("json2  " + jsonObjs);
				bean = new WeatherBean();
				bean.setCityName(jsonObjs.getString("city"));
				bean.setWeather(jsonObjs.getString("weather1"));
				bean.setTemp1(jsonObjs.getString("temp1"));
				System.out.println("WeatherBean   " + bean.toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bean;
	}

	/**
	 * Checks run top-down and the first match wins. So "小雨转多云" ends with 多云 and gets the duoyun
	 * icon before the rain checks are reached. Anything unmatched, including an empty string, also
	 * falls back to duoyun.
	 */
	public static Drawable getWeatherImgId(String strs, Context context) {
		String temp = "";
		if (strs != "") {
			temp = strs;
		}
		Drawable object = null;
		if (temp.equals("晴")) {
			object = context.getResources().getDrawable(R.drawable.qing);
			System.out.println("===========0" + temp);
		} else if (temp.equals("阴")) {
			object = context.getResources().getDrawable(R.drawable.yin);
			System.out.println("===========1" + temp);

		} else if (temp.startsWith("多云") || temp.endsWith("多云")
				|| temp.equals("多云")) {
			object = context.getResources().getDrawable(R.drawable.duoyun);
			System.out.println("===========2" + temp);
		} else if (temp.equals("阵雨") || temp.startsWith("阵雨")) {
			object = context.getResources().getDrawable(R.drawable.zhenyu);
			System.out.println("===========3" + temp);
		} else if (temp.equals("雷阵雨") || temp.startsWith("雷阵雨")) {
			object = context.getResources().getDrawable(R.drawable.leizhenyu);
			System.out.println("===========4" + temp);
		} else if (temp.equals("小雨") || temp.startsWith("小雨")) {
			object = context.getResources().getDrawable(R.drawable.xiaoyu);
			System.out.println("===========5" + temp);
		} else if (temp.equals("中雨") || temp.startsWith("中雨")) {
			object = context.getResources().getDrawable(R.drawable.zhongyu);
			System.out.println("===========6" + temp);
		} else if (temp.equals("大雨") || temp.startsWith("大雨")) {
			object = context.getResources().getDrawable(R.drawable.dayu);
			System.out.println("===========7" + temp);
		} else if (temp.contains("雪")) {
			object = context.getResources().getDrawable(R.drawable.xue);
		} else {
			object = context.getResources().getDrawable(R.drawable.duoyun);
		}

		return object;
	}

	/**
	 * Joins entries 1 and 2 of the list from WeatherInfo.getWeatherInfo, which are temperature and
	 * city, with a newline. A null list gives fixed default text instead.
	 */
	public static String getTemp(ArrayList<String> array) {
		String temp;
		if (array != null) {
			temp = array.get(1).toString() + "\n" + array.get(2).toString();
		} else {
			temp = "13℃-18℃" + "\n" + "杭州";
		}
		return temp;
	}

}
