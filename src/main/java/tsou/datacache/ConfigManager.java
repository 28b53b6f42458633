/*
 * Static helpers for app configuration: constants for cache folder and file names, the preference
 * file and its keys, and manifest meta-data keys. Its methods read and save the user-guide flag,
 * show or hide the soft keyboard, and read the open-market flag from the application's meta-data.
 */
package tsou.datacache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ConfigManager {
	
	private static final String TAG = "ConfigManager";
	
	// ImageView
	public static final String BITMAP_CACHE_FOLDER = "images";
	public static final String BITMAP_CACHE_FILE = "files";

	// APK
	public static final String UPDATE_FILE = "update";

	// Voice
	public static final String VOICE_FILE = "voices";

	public static final String APP_FOLDER = "shangqiu";

	public static final String CONFIG_PREFS_NAME = "config";
	public static final String PREFS_KEY_USER_GUIDE = "user_guide";
	
	public static final String PREFS_KEY_UUID = "app_uuid";
	
	public static final String META_DATA_IS_FOR_OPEN_MARKET = "isForOpenMarket";
	public static final String META_DATA_CHANNEL_ID = "channel_id";
	
	@SuppressLint("WorldReadableFiles")
	public static boolean isShowedUserGuide(Context context) {
		boolean isShowUserGuide = false;
		
		SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG_PREFS_NAME, Context.MODE_WORLD_READABLE); 
		// Defaults to false when the key was never saved, so the guide counts as not shown until
		// saveShowedUserGuideState writes true.
		isShowUserGuide = sharedPreferences.getBoolean(PREFS_KEY_USER_GUIDE, false);	
		
		Log.d(TAG, "isCreatedShorcut() isCreatedShorcut = " + isShowUserGuide);

		return isShowUserGuide;
	}
	
	/**
	 * Hide the soft input from the screen.
	 * 
	 * @param context
	 * @param hideView Usually, should pass the hidden EditText view into.
	 */
	public static void hideTheKeyboard(Context context, View hideView) {
		// The view's window token identifies which window's input to hide; flag 0 requests no
		// special hide behaviour.
		InputMethodManager mInputMethodManger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		mInputMethodManger.hideSoftInputFromWindow(hideView.getWindowToken(), 0);
	}
	
	/**
	 * Display the soft input from the screen.
	 * 
	 * @param context
	 * @param displayView Usually, should pass the hidden EditText view into.
	 */
	public static void displayTheKeyboard(Context context, View displayView) {
		InputMethodManager mInputMethodManger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view should be able to take focus for the soft input to attach to it.
		mInputMethodManger.showSoftInput(displayView, 0);
	}
	
	public static void saveShowedUserGuideState(Context context,boolean isShow) {
		SharedPreferences preference = context.getSharedPreferences(CONFIG_PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preference.edit();
		edit.putBoolean(PREFS_KEY_USER_GUIDE, isShow);
		// commit writes synchronously, so a following isShowedUserGuide call sees the new value.
		edit.commit();
	}

	public static boolean isForOpenMarket(Context context) {
		// Starts true, so when the package lookup throws NameNotFoundException the method still
		// returns true.
		boolean isForOpenMarket = true;
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			// Bundle.getBoolean returns false when the key is absent from the manifest meta-data.
			isForOpenMarket = bundle
					.getBoolean(ConfigManager.META_DATA_IS_FOR_OPEN_MARKET);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return isForOpenMarket;
	}
	
}
