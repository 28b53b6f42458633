/*
 * Server calls that each fetch a URL through Protocol.getHttpGet and then read the reply in one of
 * four ways. The reply is taken as raw text, as a JSON object copied into an UpdateBean, as a JSON
 * object whose version fields go into the shared MyThread instance, or as a bare integer.
 */
package tsou.utils;

import android.content.Context;

import org.json.JSONObject;

import tsou.bean.UpdateBean;
import tsou.protocol.Protocol;
import tsou.thread.MyThread;

public class UtlJson {


	/**
	 * 获取 未读信息数
	 * @param context
	 * @param url
	 * @return
	 */
	public static String getMsgNum(Context context, String url) {
		System.out.println("urlreprot  "+url);
		// The reply is returned without any parsing.
		String newVerJSON = Protocol.getInstance(context).getHttpGet(url);

		System.out.println("josn  " + newVerJSON);
		return newVerJSON;

	}

	/**
	 * 检查版本更新
	 * @param context
	 * @param Url
	 * @return
	 */
	public static UpdateBean getUpdateInfo(Context context, String Url) {
		System.out.println("url  "+Url);
		UpdateBean bean =  new UpdateBean();
		try {

			String newVerJSON = Protocol.getInstance(context).getHttpGet(Url);
			System.out.println("json  " + newVerJSON);
			JSONObject jsonObj = new JSONObject(newVerJSON);
			// An empty JSON object leaves the bean with its default values. A failed fetch, a
			// parse error or a missing key returns null instead.
			if (jsonObj.length()>0) {

				bean.setAppName(jsonObj.getString("appName"));
				bean.setApkName(jsonObj.getString("apkName"));
				bean.setVerName(jsonObj.getString("verName"));
				bean.setVerCode(jsonObj.getString("verCode"));
				bean.setContent_ch(jsonObj.getString("content_ch"));
				bean.setContent_en(jsonObj.getString("content_en"));
				System.out.println("UpdateBean   " +bean.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

	//获取最新版本
	public static boolean getServerVersion(Context context,String Url) {

		MyThread myt = MyThread.getMyThread();
		try {

			String newVerJSON = Protocol.getInstance(context).getHttpGet(Url);
			System.out.println("json  " + newVerJSON);
			JSONObject jsonObj = new JSONObject(newVerJSON);

			if (jsonObj.length()>0) {
				// verCode must hold integer text. The two fields are set in order, so a missing
				// apkName leaves g2ValueCode already changed while the method returns false.
				myt.g2ValueCode = Integer.parseInt(jsonObj.getString("verCode"));
				myt.g2UpdateName = jsonObj.getString("apkName");
				System.out.println("'   ' " + myt.g2UpdateName+"'  "+myt.g2ValueCode);

			}

		} catch (Exception e) {
			System.out.println("Can not get server version.");
			return false;
		}
		// The method also returns true for an empty object, in which case the MyThread fields keep
		// their earlier values.
		return true;

	}

	/**
	 * getRegister 注册
	 * @param context
	 * @param url
	 * @return
	 */
	public static int getRegister(Context context, String url) {
		int errorStr = 0;
		System.out.println("url  " + url);
		try {
			String newVerJSON = Protocol.getInstance(context).getHttpGet(url);
			System.out.println("josn  " + newVerJSON);
			// The reply must be a bare integer. If fetching or parsing fails, 0 is returned, which
			// is the same value as a server reply of 0.
			errorStr = Integer.parseInt(newVerJSON);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return errorStr;
	}

}
