package tsou.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.Ver_AndroidBean;
import tsou.constant.CONST;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;
import tsou.utils.CurrentVersion;
import tsou.utils.DownloadService;
import tsou.utils.HelpClass;
import tsou.utils.Utils;

/**
 * 软件更新：向服务器查询最新版本（Ver_Android），比当前版本新时询问是否更新，确定后由DownloadService下载安装包。
 * 
 * 另外提供downloadGoogleMapApk()：下载谷歌地图安装包（地图页面导航时没有安装谷歌地图）
 */
public class UpdateShangqiuApk {

	/** 谷歌地图安装包的下载地址 */
	private static final String URL_GOOGLE_MAP_APK = "http://appstore.example/AppStore/Down!Android?Code=GoogleMaps";
	/** 谷歌地图安装包保存的文件名 */
	private static final String FILE_NAME_GOOGLE_MAP_APK = "GoogleMaps.apk";

	private Context mContext;
	/** 已是最新版本时是否提示用户 */
	private boolean mIsShowLatest;

	private TsouAsyncTask mTaskCheckVersion;
	private DownloadService.DownloadBinder mBinder;
	private boolean mIsBinded = false;

	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * 创建即检查更新
	 * @param context
	 * @param isShowLatest 当前已是最新版本时是否提示
	 */
	public UpdateShangqiuApk(Context context, boolean isShowLatest) {
		mContext = context;
		mIsShowLatest = isShowLatest;
		mTaskCheckVersion = new TsouAsyncTask(context);
		checkVersion();
	}

	/**
	 * 查询服务器上的最新版本
	 */
	private void checkVersion() {
		TaskData taskData = new TaskData();
		taskData.mUrl = "Ver_Android?cid=" + CONST.CID;
		taskData.mDataType = new TypeToken<Ver_AndroidBean>() {
		}.getType();

		mTaskCheckVersion.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {
			@Override
			public void onPostExecute(TaskData taskData) {
				if (taskData.mResultCode == 1) {
					Ver_AndroidBean data = (Ver_AndroidBean) taskData.mResultData;
					String currentVersion = CurrentVersion.getVerName(mContext);
					if (data != null && isNewer(data.getVerName(), currentVersion)) {
						showUpdateDialog(data);
					} else if (mIsShowLatest) { // 已是最新版本
						Toast.makeText(mContext, R.string.no_update, Toast.LENGTH_SHORT).show();
					}
				} else if (taskData.mResultCode == 2) { // 服务器没有版本信息
					if (mIsShowLatest) {
						Toast.makeText(mContext, R.string.no_update, Toast.LENGTH_SHORT).show();
					}
				} else {
					if (mIsShowLatest) {
						Toast.makeText(mContext, "新版本检测失败，请检查网络", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * 按版本名称的各段数字比较，如 1.10 比 1.9 新
	 * @return serverVersion 是否比 currentVersion 新
	 */
	private static boolean isNewer(String serverVersion, String currentVersion) {
		if (HelpClass.isEmpty(serverVersion)) {
			return false;
		}
		if (HelpClass.isEmpty(currentVersion)) {
			return true;
		}
		String[] server = serverVersion.trim().split("\\.");
		String[] current = currentVersion.trim().split("\\.");
		int count = Math.max(server.length, current.length);
		for (int i = 0; i < count; i++) {
			int s = i < server.length ? toInt(server[i]) : 0;
			int c = i < current.length ? toInt(current[i]) : 0;
			if (s != c) {
				return s > c;
			}
		}
		return false;
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.replaceAll("[^0-9]", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 提示有新版本，确定后下载
	 */
	private void showUpdateDialog(Ver_AndroidBean data) {
		String message = "发现新版本：V" + data.getVerName();
		if (!HelpClass.isEmpty(data.getContent())) {
			message += "\n" + data.getContent();
		}
		message += "\n是否现在更新？";

		new AlertDialog.Builder(mContext)
				.setTitle(R.string.software_update)
				.setMessage(message)
				.setPositiveButton(mContext.getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						downloadApk();
					}
				})
				.setNegativeButton(mContext.getString(R.string.no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				}).show();
	}

	/**
	 * 绑定下载服务并开始下载新版本安装包
	 */
	private void downloadApk() {
		Intent intent = new Intent(mContext, DownloadService.class);
		mIsBinded = mContext.getApplicationContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}

	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mBinder = (DownloadService.DownloadBinder) service;
			mBinder.addCallback(mCallback);
			mBinder.start();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mBinder = null;
		}
	};

	/** 下载结束（完成、取消或失败）后解除绑定 */
	private DownloadService.ICallbackResult mCallback = new DownloadService.ICallbackResult() {

		@Override
		public void OnBackResult(Object result) {
			if (mIsBinded) {
				mIsBinded = false;
				mContext.getApplicationContext().unbindService(mConnection);
			}
		}
	};

	/**
	 * 下载谷歌地图安装包，完成后打开安装。调用前已由调用者显示进度对话框（Utils.onCreateDialog），这里结束时关闭
	 */
	public void downloadGoogleMapApk() {
		new Thread() {
			public void run() {
				File file = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					HttpClient client = new DefaultHttpClient();
					HttpResponse response = client.execute(new HttpGet(URL_GOOGLE_MAP_APK));
					if (response.getStatusLine().getStatusCode() == 200) {
						is = response.getEntity().getContent();
						// 存在本应用的目录里（别的应用不能改写），设为可读以便安装程序读取
						file = mContext.getFileStreamPath(FILE_NAME_GOOGLE_MAP_APK);
						fos = mContext.openFileOutput(FILE_NAME_GOOGLE_MAP_APK, Context.MODE_WORLD_READABLE);
						byte[] buf = new byte[1024];
						int numread;
						while ((numread = is.read(buf)) > 0) {
							fos.write(buf, 0, numread);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					file = null;
				} finally {
					try {
						if (is != null) {
							is.close();
						}
						if (fos != null) {
							fos.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				final File apkFile = file;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Utils.onfinishDialog();
						if (apkFile != null && apkFile.exists()) {
							installApk(apkFile);
						} else {
							Toast.makeText(mContext, "下载失败，请检查网络", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 打开安装包
	 */
	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}
}
