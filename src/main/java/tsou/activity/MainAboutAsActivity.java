/*
 * Shows a channel's logo and text content fetched from the server. onCreate finds the image and
 * text views and, if the device is connected, reads the Id extra, builds a Channel_List request
 * and runs AboutUsAs in the background; otherwise it shows a network-error toast. AboutUsAs parses
 * the reply into channelBean and sends mHandler either IMAGE_DATA_END, which loads the logo with
 * ImageLoader and sets the text, or DATA_END, which shows the toast; both branches call
 * Utils.onfinishDialog.
 */
package tsou.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.ChannelBean;
import tsou.protocol.Protocol;
import tsou.utils.Utils;

public class MainAboutAsActivity extends Activity{
	private ChannelBean channelBean;
	/**
	 * 关于我们显示的新闻内容
	 */
	private ImageView contentimg;
	private TextView contentTxt;

	private String mId;
	public Handler mHandler;
	/**
	 * get网络连接的地址
	 */
	private String httpUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.txt_web_message);
		initView();
		setListData();
	}

	private void initView() {
		contentimg=(ImageView)findViewById(com.sylavik.share.library.food.R.id.image);
		contentTxt=(TextView)findViewById(com.sylavik.share.library.food.R.id.title);
	}

	public void setListData() {
		if (Utils.isConnect(this)) {
		Bundle b = getIntent().getExtras();
		if (b != null) {
			mId = b.getString("Id");
			// A missing Id value becomes an empty string, so the request is then sent with an
			// empty id.
			mId = mId == null ? "" : mId;
		}
		httpUrl = "Channel_List?id=" + mId;
		new AboutUsAs().execute();
		}else{
			Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
	private final int REQUESTCODE = 10000;
	int runcount = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Runs the request off the main thread and reports the outcome only by message, because the
	 * views may only be touched on the main thread.
	 */
	class AboutUsAs extends AsyncTask<Void,Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			try {
				String jsonData = Protocol.getInstance(MainAboutAsActivity.this).getJsonData(httpUrl);
				// A null, empty or "{}" reply counts as no data. channelBean is written here and
				// read by the handler only after IMAGE_DATA_END arrives.
				if (jsonData != null && !jsonData.isEmpty()&&!jsonData.equals("{}")) {
					Gson gson = new Gson();
					channelBean = gson.fromJson(jsonData, ChannelBean.class);
					mHandler.sendEmptyMessage(IMAGE_DATA_END);
				} else {
					mHandler.sendEmptyMessage(DATA_END);
				}
			} catch (HttpHostConnectException e) {
				// Connection failures send no message, so the screen is left as it was.
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (JsonParseException e) {// 返回的不是json（如出错页面）：提示网络异常
				mHandler.sendEmptyMessage(DATA_END);
			}
			return null;
		}
	}
	public class NetUsedit extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			Utils.onfinishDialog();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			blog_web.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (url != null && !"".equals(url)) {
						if (url.startsWith("tel:")) {
							new AlertDialog.Builder(MainAboutAsActivity.this)
									.setMessage("确定要拨打此号码吗？")
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
											startActivity(intent);
											dialog.dismiss();
										}
									}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									}).show();
						} else {
							view.loadUrl(url);
						}
					}
					return true;
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					runcount++;
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					runcount = 0;
					Utils.onfinishDialog();
				}
			});

		}
	}

	private static final int IMAGE_DATA_END = 1001;
	private WebView blog_web;
	public static final int DATA_END = 2000;

	{
		// Set in an instance initializer, which runs while the activity is constructed, so
		// mHandler exists before onCreate starts AboutUsAs. It is bound to the main thread's
		// looper, where the activity is created.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {

					case IMAGE_DATA_END:
						Utils.onfinishDialog();
						// The logo field is appended to a fixed upload directory URL.
						ImageLoader.getInstance().displayImage("http://appserver.example/MobiSoftManage/upload/" + channelBean.getLogo(), contentimg);
						contentTxt.setText(channelBean.getContent());
						break;
					case DATA_END:
						Toast.makeText(MainAboutAsActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
						Utils.onfinishDialog();
						break;
					default:
						break;
				}
			}
		};
	}
}
