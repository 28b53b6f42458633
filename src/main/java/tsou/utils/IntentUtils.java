/*
 * Opens the phone dialer with a given number; ACTION_DIAL only fills in the dialer and places no
 * call itself.
 */
package tsou.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

	/**
	 * 拨打电话
	 */
	public static boolean dialPhone(Context context, String phoneNumber) {
		boolean isDial = false;
		if (!HelpClass.isEmpty(phoneNumber)) {
			String strPhoneNumber = phoneNumber;
			// Adds the "tel:" scheme so the Uri parses as a phone Uri, e.g. "12345" becomes
			// "tel:12345"; input already prefixed is left unchanged.
			if (!phoneNumber.startsWith("tel:")) {
				strPhoneNumber = "tel:".concat(phoneNumber);
			}
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri
					.parse(strPhoneNumber));
			context.startActivity(intent);
			isDial = true;
		}

		// False only when the number is empty and no activity was started.
		return isDial;
	}

}
