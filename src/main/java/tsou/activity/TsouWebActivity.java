package tsou.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tsou.activity.hand.zsbaoshan.R;

/**
 * 网页：标题栏下显示Url指定的页面
 * 
 * Intent参数：Title 标题，Url 网页地址
 */
public class TsouWebActivity extends TsouActivity {

	private WebView mWebView;
	/** 网页地址 */
	private String mUrl;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_web);
	}

	@Override
	protected void initData() {
		mUrl = getIntent().getStringExtra("Url");
		mUrl = (mUrl == null ? "" : mUrl);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		mTvHeaderTitle.setText(mTitle);

		mWebView = (WebView) findViewById(R.id.web);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = mWebView.getSettings();
		// 启用 javascript 执行
		webSettings.setJavaScriptEnabled(true);
		// 不保存密码
		webSettings.setSavePassword(false);
		// 去掉放大缩小的控件
		webSettings.setBuiltInZoomControls(false);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean result;
				if (url.startsWith("tel:")) { // 电话链接，打开拨号
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(intent);
					result = true;
				} else if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);
					result = true;
				} else {
					result = super.shouldOverrideUrlLoading(view, url);
				}
				return result;
			}
		});
	}

	@Override
	protected void getData() {
		mWebView.loadUrl(mUrl);
	}
}
