/*
 * Static helpers for checking strings, hiding the soft keyboard, formatting durations and clock
 * time, measuring distance between coordinates and parsing integers leniently. stringForTime and
 * getTime each reuse one shared buffer that is cleared before writing, so only the returned String
 * keeps its value.
 */
package tsou.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

// 工具
public class HelpClass {

	private static HelpClass mHelpClass = null;

	// 工具类对象
	public static HelpClass getInstance() {
		// The object is created on the first call, and later calls return that same object.
		if (mHelpClass == null) {
			mHelpClass = new HelpClass();
		}
		return mHelpClass;
	}

	private static StringBuffer strBuffer = new StringBuffer();

	// 格式化时间
	private static StringBuilder mFormatBuilder = new StringBuilder();
	private static Formatter mFormatter = new Formatter(mFormatBuilder,
			Locale.CHINA);

	// 判断字符串是否为空
	public static boolean isEmpty(String str) {
		return (str == null || str.equals(""));
	}

	// 判断图片地址是否为空
	public static boolean isEmptyLogo(String str) {
		return isEmpty(str) || str.startsWith("0.");
	}

	// 判断字符是否为空(价格)
	public static boolean isZeroPrice(String str) {
		// Any value starting with "-" also counts, so negative prices are treated as zero. "0.000"
		// does not match.
		return (isEmpty(str) || str.equals("0") || str.equals("0.0")
				|| str.equals("0.00") || str.startsWith("-"));
	}

	// 判断字符串是否相等
	public static boolean isEqual(String string1, String string2) {
		// Two nulls are equal, but a null and a non-null are not.
		return string1 == string2 || (string1 != null && string1.equals(string2));
	}

	// 隐藏软键盘
	public static void hideTheKeyboard(Context context, View view) {
		InputMethodManager mInputMethodManger = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mInputMethodManger.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	// 时间转换
	public static String stringForTime(int timeMs) {
		// Example: 3723000 ms gives 3723 s, which is 1 h, 2 min and 3 s, shown as "1:02:03". 65000
		// ms has no hours and gives "01:05". Any sub-second remainder is dropped.
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		// mFormatter appends to mFormatBuilder, so text from the previous call has to be cleared
		// first.
		mFormatBuilder.setLength(0);

		return hours > 0 ? mFormatter
				.format("%d:%02d:%02d", hours, minutes, seconds).toString()
				: mFormatter.format("%02d:%02d", minutes, seconds).toString();
	}

	/**
	 * 获取当前系统时间
	 * 
	 * @return
	 */
	public static String getTime() {
		// The hour is written unpadded and the minute and second are padded to two digits, with no
		// separators. 9:05:07 gives "90507" and 14:30:45 gives "143045".
		strBuffer.setLength(0);
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		strBuffer.append(hour);
		if (minute < 10) {
			strBuffer.append(0).append(minute);
		} else {
			strBuffer.append(minute);
		}
		if (second < 10) {
			strBuffer.append(0).append(second);
		} else {
			strBuffer.append(second);
		}
		return strBuffer.toString();
	}

	/**
	 * 根据两点经纬度坐标值，求两点之间的距离
	 */
	private static final double R = 6371229; // 这个是地球的平均半径，单位：米
	private static final double PI = 3.141592653589793; // pi

	public static double distance(double lat1, double longt1, double lat2,
			double longt2) {
		double x, y, distance;
		// These are east-west and north-south offsets in metres on a flat approximation, with
		// longitude scaled by the cosine of the mean latitude. One degree of latitude alone gives
		// a y of about 111199 m, which is returned as 111.2.
		x = (longt2 - longt1) * PI * R
				* Math.cos(((lat1 + lat2) / 2) * PI / 180) / 180;
		y = (lat2 - lat1) * PI * R / 180;
		distance = Math.hypot(x, y) / 1000;
		// US symbols keep the decimal point a dot, so Double.valueOf can parse the two-decimal
		// kilometre string under any default locale.
		return (Double.valueOf(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(distance)
				.toString()));
	}

	public static int toInt(Object tag) {
		return toInt(tag, 0);
	}

	public static int toInt(Object tag, int def) {
		int i;
		try {
			// A null tag or non-numeric text makes this line throw, and def is returned instead.
			i = Integer.parseInt(tag.toString());
		} catch (Exception e) {
			i = def;
		}
		return i;
	}

}
