/*
 * String helpers for byte arrays, styled text and request strings. bytesToString and
 * getRequestString join items with REQUEST_SPLIT. getRequestString and getBriefString rely on
 * HelpClass.isEmpty to decide what to skip or leave alone.
 */
package tsou.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import tsou.bean.User;
import tsou.constant.CONST;

public class UtilString {

    private static final String REQUEST_SPLIT = ",";//请求参数的分隔符

	/**
	 * 功能：字节数组转换为十六进制字符串
	 * [0,-23]-->"00e9"
	 */
	public static String bytesToHexString(byte[] b) {
		StringBuilder stringBuilder = new StringBuilder("");
		// Null or empty input gives null, not an empty string.
		if (b == null || b.length <= 0) {
			return null;
		}
		for (int i = 0; i < b.length; i++) {
			//将字节转化为16进制数据
			int v = b[i] & 0xFF;
			// The 0xFF mask turns a negative byte into 0..255, so -23 becomes 233 and then "e9".
			// One-digit results get a leading 0.
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	/**
	 * 字节数组转换为字符串 [0,-23]-->"0,-23"
	 */
	public static String bytesToString(byte[] b) {
		if (b == null || b.length <= 0) {
			return null;
		}
		StringBuilder stringBuilder = new StringBuilder("");
		// The loop stops one short of the end so the separator goes only between items. The last
		// byte is appended after the loop.
		for (int i = 0; i < b.length - 1; i++) {
			stringBuilder.append(b[i] + REQUEST_SPLIT);
		}
		stringBuilder.append(b[b.length - 1]);
		return stringBuilder.toString();
	}

	public static InputStream byteToInputStream(byte[] in) throws Exception {
		// 将image的字符，流化
		return new ByteArrayInputStream(in);
	}

	public static SpannableStringBuilder getStringBuilder(String[] s,
			Object[] what) {
		SpannableStringBuilder strBuilder = new SpannableStringBuilder();
		int start;
		int end = 0;
		// s and what are parallel arrays, and what needs at least s.length entries. Each span
		// covers exactly the text of its piece, from the running start to end.
		for (int i = 0; i < s.length; i++) {
			strBuilder.append(s[i]);
			start = end;
			end += s[i].length();
			strBuilder.setSpan(what[i], start, end,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}

		return strBuilder;
	}

	// 将字符编码为UTF-8 防止中文乱码
	public static String UTF_8(String str) {
		try {
			// The string is encoded only when the CONST flag is on, and ASCII commas become
			// full-width commas first. A null str throws here when encoding is on.
			if (CONST.ENABLE_ENCODE_UTF8) {
				str = URLEncoder.encode(str.replaceAll(",", "，"), "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			return "";
		}
		return str;
	}

	/**
	 * 组装服务请求串
	 * @param params
	 * @return
	 */   
	public static String getRequestString(String[][] params) {
		// 增加id head data参数
		String s = "?id=" + User.getUserId() + "&head=";
		int len = params.length;
		boolean isFirstParam = true;
		int i;
		for (i = 0; i < len; i++) {
			// Pairs with an empty value are left out of both head and data, so names and values
			// keep the same order and count. For example, {{a,1},{b,""},{c,3}} gives head=a,c and
			// data=1,3.
			if (!HelpClass.isEmpty(params[i][1])) {
				if (!isFirstParam) {
					s += REQUEST_SPLIT;
				} else {
					isFirstParam = false;
				}
				s += params[i][0];
			}
		}

		s += "&data=";

		isFirstParam = true;
		for (i = 0; i < len; i++) {
			if (!HelpClass.isEmpty(params[i][1])) {
				if (!isFirstParam) {
					s += REQUEST_SPLIT;
				} else {
					isFirstParam = false;
				}
				s += params[i][1];
			}
		}
		return s;
	}

	/**
	 * 组装post服务请求串
	 * @param params
	 * @return
	 */
	public static List<NameValuePair> getPostString(String[][] params) {
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		for (int i = 0; i < params.length; i++) {
			// Unlike getRequestString, this keeps every pair, even one with an empty or null
			// value.
			postParams.add(new BasicNameValuePair(params[i][0], params[i][1]));
		}
		return postParams;
	}

	/**
	 * 获取简要文字
	 * @param s
	 * @return
	 */
	public static String getBriefString(String s) {
		// Only text longer than 100 characters is cut, to its first 100 characters plus an
		// ellipsis. Text of exactly 100 characters, empty text and null come back unchanged.
		if (!HelpClass.isEmpty(s) && 100 < s.length()) {
			s = new StringBuilder(s.substring(0, 100))
					.append("……").toString();
		}
		return s;
	}

}
