package tsou.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 当前应用的版本信息
 */
public class CurrentVersion {

	/** 版本名称（AndroidManifest 中的 versionName） */
	public static String getVerName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verName;
	}
}
