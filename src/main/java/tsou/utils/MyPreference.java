/*
 * Wraps the private preferences file named by UrlConnect.USER_NAME_PRE. The constructor opens the
 * file, creates one editor and copies the stored values into public fields.
 */
package tsou.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreference {

	public String updateId = "";
	public String passWord;
	public String userName;
	public String userId;
	public String weather;
	public String strweather; // 天气
	public String cityname;
	public long dateTime;

	public SharedPreferences sPreferences;
	public SharedPreferences.Editor editor;

	public MyPreference(Context ctx) {
		sPreferences = ctx.getSharedPreferences(UrlConnect.USER_NAME_PRE,
				Context.MODE_PRIVATE);
		editor = sPreferences.edit();
		loadFromPref();
	}

	public void loadFromPref() {

		userName = sPreferences.getString("userName", null);
		passWord = sPreferences.getString("passWord", null);
		userId = sPreferences.getString("userId", null);
		// This value is stored under the key "isupdate". A missing key replaces the initial ""
		// with null.
		updateId = sPreferences.getString("isupdate", null);
		dateTime = sPreferences.getLong("dateTime", 0);
		weather = sPreferences.getString("weather", null);
		strweather = sPreferences.getString("strweather", null);
		cityname = sPreferences.getString("cityname", null);
	}

	public Boolean saveToPref() {
		Boolean res;
		try {
			// Only what callers have already put on editor is committed, and the public fields are
			// not written back. A failed commit or an exception returns false.
			res = editor.commit();
		} catch (Exception e) {
			res = false;
		}
		return res;

	}

}
