/*
 * Static helpers that fetch text over HTTP through HttpRequestUtil and turn JSON replies into bean
 * lists, a raw string or a login id. Each method logs the URL and reply and turns failures into
 * null or 0 rather than throwing checked exceptions. The two list methods return null both for an
 * empty array and for any parse error.
 */
package tsou.utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tsou.bean.HomeBean;
import tsou.bean.ProductCenterBean;

public class GetJsonUtil {

	public static List<HomeBean> getCityColumn(String url) {
		try {
			System.out.println("url  " + url);
			String json = "";
			List<HomeBean> list = new ArrayList<HomeBean>();
			// A null URL leaves json empty, and parsing an empty string throws JSONException, so
			// the method returns null.
			if (url != null) {
				json = HttpRequestUtil.httpRequest(url);
			}
			System.out.println("json  " + json);
			JSONArray array = new JSONArray(json);
			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					HomeBean bean = new HomeBean();
					// Every key is required; one missing key in any element drops the whole list
					// to null.
					bean.setChid(object.getString("chid"));
					bean.setChname(object.getString("chname"));
					bean.setChtype(object.getString("chtype"));
					bean.setCid(object.getString("cid"));
					bean.setLogo(object.getString("logo"));
					System.out.println("HOMEBEAN   " + bean.toString());
					list.add(bean);
				}
			} else {
				return null;
			}

			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	public static List<ProductCenterBean> getColumnTo(String url) {
		try {
			System.out.println("url  " + url);
			String json = "";
			List<ProductCenterBean> list = new ArrayList<ProductCenterBean>();
			if (url != null) {
				json = HttpRequestUtil.httpRequest(url);
			}
			System.out.println("json  " + json);
			// Same flow as getCityColumn but reads the id, title and des keys into each
			// ProductCenterBean.
			JSONArray array = new JSONArray(json);
			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					ProductCenterBean bean = new ProductCenterBean();
					bean.setId(object.getString("id"));
					bean.setTitle(object.getString("title"));
					bean.setDes(object.getString("des"));
					System.out.println("HOMEBEAN   " + bean.toString());
					list.add(bean);
				}
			} else {
				return null;
			}

			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the raw reply text, or null when the request throws.
	 */
	public static String getMsgRes(String url) {
		System.out.println("url  " + url);
		String json = null;
		try {
			json = HttpRequestUtil.getHttpRequest(url);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("josn  " + json);
		return json;
	}

	/**
	 * Returns the numeric id field of the JSON reply, or 0 on an I/O or JSON error, so callers
	 * cannot tell an id of 0 from a failed call.
	 */
	public static int getLogin(String url) {

		try {
			System.out.println("url  " + url);
			try {
				String json = HttpRequestUtil.getHttpGet(url);
				JSONObject object = new JSONObject(json);
				System.out.println("json1  " + object.getString("id"));
				return Integer.parseInt(object.getString("id"));

			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}

}
