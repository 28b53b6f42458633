/*
 * Downloads a file from one fixed URL into external storage in the background, showing an ongoing
 * notification that the user can tap to cancel. A client binds, gets a DownloadBinder, registers
 * its callback and calls start, which starts a thread that in turn launches the worker runnable.
 * The worker and the main thread share progress, canceled, fileName and saveFile. The worker
 * reports back only through message codes posted to mHandler (10 show notification, 0 finished, 20
 * no file name, 3 network error, 2 user cancel). Each code except 10 replaces the notification,
 * unregisters the cancel receiver, calls the callback and stops the service.
 */
package tsou.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import tsou.activity.hand.zsbaoshan.R;
import tsou.constant.ACTIVITY_CONST;

public class DownloadService extends Service {

	private String apkUrl;
	private File saveFile;
	private String fileName;

	private static final int NOTIFY_ID = 10;

	/**
	 * Percentage from 0 to 100, written by the worker thread and read through the binder.
	 */
	private int progress;
	/**
	 * Volatile because the worker loop reads it while the binder, receiver and handler set it from
	 * other threads.
	 */
	private volatile boolean canceled;
	private String ACTION_CANCEL = "action.down.cancel";

	private DownloadBinder binder;
	private ICallbackResult callback;
	Notification mNotification;

	private NotificationManager mNotificationManager;
	private Context mContext = this;

	private Thread downLoadThread;

	/**
	 * Set true by every terminal handler case just before stopSelf, so a bound client can tell the
	 * service has finished its run.
	 */
	private boolean serviceIsDestroy = false;

	private BroadcastReceiver onClickReceiver;

	private int lastRate = 0;


	/**
	 * Fallback notification for the error cases 20 and 3, which can arrive before message 10 has
	 * built one.
	 */
	private void createNotification() {
		int icon = R.drawable.notification_icon;
		CharSequence tickerText = "";
		long when = System.currentTimeMillis();

		mNotification = new Notification(icon, tickerText, when);
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
	}

	@Override
	public IBinder onBind(Intent intent) {
		System.out.println("是否执行了 onBind");
		return binder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("downloadservice ondestroy");
	}

	@Override
	public boolean onUnbind(Intent intent) {
		System.out.println("downloadservice onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		System.out.println("downloadservice onRebind");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The file's URL is fixed at creation; only the access tag constant varies.
		apkUrl = "http://appstore.example/AppStore/Down!Android?Code=" + ACTIVITY_CONST.ACCESS_TAG;
		binder = new DownloadBinder();
		// 取得NotificationManager引用
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public class DownloadBinder extends Binder {
		public void start() {
			// Guards against a second concurrent download while the launcher thread is still
			// alive.
			if (downLoadThread == null || !downLoadThread.isAlive()) {
				Toast.makeText(mContext, "开始下载更新...", Toast.LENGTH_LONG).show();
				// Resets progress so a restarted download reports from 0.
				progress = 0;
				downLoadThread = new Thread() {
					public void run() {
						startDownload();
					}
				};
				downLoadThread.start();
			}
		}

		public void cancel() {
			// Only raises the flag: the copy loop stops at its next check, and no handler message
			// is sent, so no final notification or callback follows.
			canceled = true;
		}

		public int getProgress() {
			return progress;
		}

		public boolean isCanceled() {
			return canceled;
		}

		public boolean serviceIsDestroy() {

			return serviceIsDestroy;
		}

		public void cancelNotification() {
			// Goes through the same cancel path as tapping the notification.
			mHandler.sendEmptyMessage(2);
		}

		public void addCallback(ICallbackResult callback) {
			// Must be called before any download ends, because every terminal handler case calls
			// the callback without checking it.
			DownloadService.this.callback = callback;
		}
	}
	public interface ICallbackResult {
		public void OnBackResult(Object result);
	}

	/**
	 * Built on the thread that creates the service, so every case runs on the main thread and may
	 * touch notifications and toasts.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(mContext, "下载完成!", Toast.LENGTH_LONG).show();

				// The receiver exists only once case 10 has run; this null check covers failures
				// that happen before that.
				if (onClickReceiver != null) {
					unregisterReceiver(onClickReceiver);
				}

				System.out.println("下载完毕!!!!!!!!!!!");
				mNotification.flags = Notification.FLAG_AUTO_CANCEL;
				mNotification.contentView = null;
				// Built before the notification is replaced; if saveFile is missing this is null
				// and tapping the notice does nothing.
				PendingIntent contentIntent = getPendingIntent();

				mNotification = new Notification.Builder(mContext).setSmallIcon(R.drawable.notification_icon).setAutoCancel(true)
						.setContentTitle("下载完成").setContentText("文件已下载完毕").setContentIntent(contentIntent).build();

				serviceIsDestroy = true;
				mNotificationManager.notify(NOTIFY_ID, mNotification);
				callback.OnBackResult("");
				stopSelf();// 停掉服务自身
				break;

			case 20:
				canceled = true;

				if (onClickReceiver != null) {
					unregisterReceiver(onClickReceiver);
				}

				System.out.println("下载取消!!!!!!!!!!!");
				if (mNotification == null) {
					createNotification();
				}
				mNotification.flags = Notification.FLAG_AUTO_CANCEL;
				mNotification.contentView = null;

				mNotification = new Notification.Builder(mContext).setSmallIcon(R.drawable.notification_icon).setAutoCancel(true)
						.setContentTitle("文件不存在").setContentText("请检查最新文件是否上传").setContentIntent(PendingIntent.getActivity(mContext, 0,
								new Intent(), 0)).build();

				serviceIsDestroy = true;
				mNotificationManager.notify(NOTIFY_ID, mNotification);

				callback.OnBackResult("");
				stopSelf();// 停掉服务自身
				break;
			case 3:
				canceled = true;

				if (onClickReceiver != null) {
					unregisterReceiver(onClickReceiver);
				}

				System.out.println("下载取消!!!!!!!!!!!");
				if (mNotification == null) {
					createNotification();
				}
				mNotification.flags = Notification.FLAG_AUTO_CANCEL;
				mNotification.contentView = null;

				mNotification = new Notification.Builder(mContext).setSmallIcon(R.drawable.notification_icon).setAutoCancel(true)
						.setContentTitle("网络问题").setContentText("请检查网络情况").setContentIntent(PendingIntent.getActivity(mContext, 0,
								new Intent(), 0)).build();

				serviceIsDestroy = true;
				mNotificationManager.notify(NOTIFY_ID, mNotification);
				callback.OnBackResult("");
				stopSelf();// 停掉服务自身
				break;

			case 2:
				canceled = true;

				if (onClickReceiver != null) {
					unregisterReceiver(onClickReceiver);
				}

				System.out.println("下载取消!!!!!!!!!!!");
				// Unlike cases 20 and 3 there is no null fallback: this case expects case 10 to
				// have built the notification already.
				mNotification.flags = Notification.FLAG_AUTO_CANCEL;
				mNotification.contentView = null;
				mNotification = new Notification.Builder(mContext).setSmallIcon(R.drawable.notification_icon).setAutoCancel(true)
						.setContentTitle("下载取消").setContentText("文件取消下载").setContentIntent(PendingIntent.getActivity(mContext, 0, new Intent(), 0)).build();

				serviceIsDestroy = true;
				mNotificationManager.notify(NOTIFY_ID, mNotification);
				callback.OnBackResult("");
				stopSelf();// 停掉服务自身
				break;

			case 10:
				setUpNotification();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Clears any earlier cancel before the worker starts, so a new run is not stopped at once.
	 */
	private void startDownload() {
		canceled = false;
		downloadApk();
	}

	/** 开始下载通知 */
	private void setUpNotification() {
		// Notification bar 通知相关参数
		int icon = R.drawable.notification_icon;
		CharSequence tickerText = "开始下载";
		long when = System.currentTimeMillis();

		// Ongoing flag keeps the notice in place until a terminal case swaps it for an auto-cancel
		// one.
		mNotification = new Notification(icon, tickerText, when);
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;

		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.download_notification_layout);
		contentView.setTextViewText(R.id.name, fileName + "正在下载...(点击取消下载)");
		mNotification.contentView = contentView;
		// Tapping the notice sends the cancel broadcast, not an activity intent.
		mNotification.contentIntent = getCancelPendingIntent();
		mNotificationManager.notify(NOTIFY_ID, mNotification);
	}

	/** 启动下载线程 */
	private void downloadApk() {
		// Reassigns downLoadThread to the worker thread, so the alive check in start then follows
		// the real download.
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	private Runnable mdownApkRunnable = new Runnable() {
		public void run() {

			InputStream isStream = null;
			FileOutputStream fileOutput = null;

			try {
				try {
					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(apkUrl);
					HttpResponse response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// Content length may be -1 when the server sends none, which makes progress
					// meaningless.
					long length = entity.getContentLength();
					Log.isLoggable("DownTag", (int) length);
					isStream = entity.getContent();
					if (isStream == null) {
						throw new RuntimeException("isStream is null");
					}

					fileName = Utils.getDownloadFileName(response);
					// An empty name from the response means the server has no file; code 20
					// reports this and the method returns without writing.
					if(HelpClass.isEmpty(fileName)){//自动更新文件不存在
						Message msg = mHandler.obtainMessage();
						msg.what = 20;
						mHandler.sendMessage(msg);
						return;
					}
					Message msg = mHandler.obtainMessage();
					msg.what = 10;
					mHandler.sendMessage(msg);

					try {
						// Pauses 100 ms after asking the main thread to build the notification,
						// before opening the output file.
						Thread.sleep(100);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}

					// Saved under the server-supplied name at the root of external storage,
					// overwriting any file of that name.
					saveFile = new File(Environment.getExternalStorageDirectory(),fileName);
					if(!saveFile.exists()){
						saveFile.createNewFile();
					}
					fileOutput = new FileOutputStream(saveFile);

					int count = 0;
					byte buf[] = new byte[1024];
					do {
						int numread = isStream.read(buf);
						// Example: 512000 bytes read of a 1024000-byte length gives
						// (512000/1024000)*100 = 50. The final read returns -1 and is added before
						// the check, lowering count by one.
						count += numread;
						progress = (int) (((float) count / length) * 100);
						// 下载完成
						if (numread <= 0) {
							mHandler.sendEmptyMessage(0);
							canceled = true;
							break;
						}
						/*
						 * 功能描述: 文件输出流对象将字节数值写入到文件
						 */
						fileOutput.write(buf, 0, numread);
					} while (!canceled);// 点击取消就停止下载.

				} catch (ClientProtocolException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(3);

				} catch (SocketException e) {
					/**
					 * 客服端在 InputStream 读取 byte[] 时出现 Connection reset;
					 * “连接被重置”
					 */
					Message msg = mHandler.obtainMessage();
					// A socket reset maps to the same network-error code 3 as other I/O failures.
					msg.what = 3;
					mHandler.sendMessage(msg);

				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(3);

				}

			} finally {

				// Runs on every path, including the early return for an empty name, so both
				// streams are released.
				try {
					if (isStream != null) {
						isStream.close();
					}
					if (fileOutput != null) {
						fileOutput.close();
					}

				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
	};

	/**
	 * Hands the saved file to the package installer through a file URI and reports finish to the
	 * callback; returns quietly if the file is gone.
	 */
	private void installApk() {
		File apkfile = saveFile;
		if (!apkfile.exists()) {
			return;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(
				Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);
		callback.OnBackResult("finish");
		return;
	}

	/** 下载完后通知点击PendingIntent */
	private PendingIntent getPendingIntent() {
		File apkfile = saveFile;
		if (!apkfile.exists()) {
			return null;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(
				Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");

		return PendingIntent.getActivity(mContext, 0, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * 下载取消通知PendingIntent
	 */
	private PendingIntent getCancelPendingIntent() {

		// A new receiver is registered on every call; the terminal handler cases unregister it.
		onClickReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(ACTION_CANCEL)) {
					// Ignores taps after the download has already ended or been cancelled, so case
					// 2 cannot run twice.
					if (!canceled) {
						Message msg = mHandler.obtainMessage();
						msg.what = 2;
						mHandler.sendMessage(msg);
					}

				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_CANCEL);
		registerReceiver(onClickReceiver, filter);

		Intent buttonIntent = new Intent(ACTION_CANCEL);
		// 新建一个PendingIntent作为通知被点击时的响应动作事件
		return PendingIntent.getBroadcast(this, 0,
				buttonIntent, 0);

	}
}
