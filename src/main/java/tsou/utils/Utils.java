package tsou.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;

public class Utils {
	/** 加载数据时的进度对话框 */
	private static ProgressDialog sProgressDialog;

	/** 网络是否可用 */
	public static boolean isConnect(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 显示“正在加载”对话框 */
	public static void onCreateDialog(Context context) {
		onfinishDialog();
		sProgressDialog = new ProgressDialog(context);
		sProgressDialog.setMessage("正在加载，请稍候...");
		sProgressDialog.setCancelable(true);
		sProgressDialog.show();
	}

	/** 关闭“正在加载”对话框 */
	public static void onfinishDialog() {
		if (sProgressDialog != null) {
			if (sProgressDialog.isShowing()) {
				sProgressDialog.dismiss();
			}
			sProgressDialog = null;
		}
	}

	/** 设备号：IMEI，取不到时用 ANDROID_ID */
	public static String getIMEI(Context context) {
		String imei = null;
		try {
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = manager.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (imei == null) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei;
	}

	/** 从响应头 Content-Disposition 中取下载文件名，没有时返回 null */
	public static String getDownloadFileName(HttpResponse response) {
		String fileName = null;
		Header header = response.getFirstHeader("Content-Disposition");
		if (header != null) {
			for (HeaderElement element : header.getElements()) {
				NameValuePair param = element.getParameterByName("filename");
				if (param != null) {
					fileName = param.getValue();
				}
			}
		}
		return fileName;
	}

	/** 将 Base64 编码的图片数据解码为 Bitmap */
	public static Bitmap getBitmap(String data) {
		if (data == null || data.length() == 0) {
			return null;
		}
		try {
			byte[] bytes = Base64.decode(data, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
	}
}
