/*
 * Sends message 0 to the static handler from a new background thread; handler must be assigned
 * first, since any exception from the send is silently discarded.
 */
package tsou.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

public class InfoProgressDialog {
	public static MyPreference myPreference;
	public Context mContext;
	public static ProgressDialog pd;
	public static Handler handler;

	// 开启进度条
	public static void startProgressDialog() {
		new Thread() {
			@Override
			public void run() {
				try {
					handler.sendEmptyMessage(0);
				} catch (Exception e) {

				}
			}
		}.start();

	}

}
