/*
 * Displays a server-rendered detail page for one item in a WebView, with an optional header panel
 * above it that depends on the item type. initData reads the launch Intent extras and turns every
 * missing string into "", so later equals and setText calls never see null. initView fills either
 * the exhibition info panel or the cart/buy bar, sets up the footer and the WebView, and routes
 * link clicks. getData builds the page URL from the inherited type and id and loads it, so it
 * needs initView to have run first because mWebView is assigned there.
 */
package tsou.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.hand.zsbaoshan.R;
import tsou.constant.CONST;
import tsou.constant.NETWORK_CONST;
import tsou.constant.TYPE_CONST;
import tsou.utils.ImageUtils;

public class WebMessage extends TsouActivity {
    private WebView mWebView;

    private View mHeaderInfo;
    private ImageView mHeaderInfoImage;
    private TextView mHeaderInfoStatus;
    private TextView mHeaderInfoTitle;
    private TextView mHeaderInfoTime;
    private TextView mHeaderInfoMaster;

    private String mTypeId;
    private String mSign;
    private String mImageUrl;

    private boolean mIsPayLimitTimeEnd = false; // 付款是否在限定时间外，true不能付款

    private String mShowStatus;
    private String mShowTime;
    private String mShowMaster;

    @Override
    protected void setContentView() {
        mMainView = LayoutInflater.from(this).inflate(R.layout.activity_web_message, null);
        setContentView(mMainView);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The "EnablePay" extra is stored in this flag, defaulting to false; when it is true,
        // initView never shows the cart/buy header.
        mIsPayLimitTimeEnd = intent.getBooleanExtra("EnablePay", false);
        mTypeId = intent.getStringExtra("TypeId");
        mSign = intent.getStringExtra("Sign");
        mImageUrl = intent.getStringExtra("Image");
        mShowStatus = intent.getStringExtra("ShowStatus");
        mShowTime = intent.getStringExtra("ShowTime");
        mShowMaster = intent.getStringExtra("ShowMaster");

        // The exhibition branch of initView calls mShowStatus.equals and passes these fields to
        // setText, so "" stands in for any extra the caller left out.
        mTypeId = mTypeId == null ? "" : mTypeId;
        mSign = mSign == null ? "" : mSign;
        mImageUrl = mImageUrl == null ? "" : mImageUrl;
        mShowStatus = mShowStatus == null ? "" : mShowStatus;
        mShowTime = mShowTime == null ? "" : mShowTime;
        mShowMaster = mShowMaster == null ? "" : mShowMaster;

        mHasFooterComments = true;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {

        // mTitle, mType and mId are inherited; the header extra button is relabelled as a comment
        // button and calls the same comment() used after a successful send.
        mTvHeaderTitle.setText(mTitle);
        mBtnHeaderExtra.setText("评论");
        mBtnHeaderExtra.setVisibility(View.VISIBLE);
        mBtnHeaderExtra.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                comment();
            }
        });

        mHeaderInfo = findViewById(R.id.headerInfo);
        mHeaderInfoImage = (ImageView) mHeaderInfo.findViewById(R.id.logo);
        mHeaderInfoStatus = (TextView) mHeaderInfo.findViewById(R.id.status);
        // The title view id comes from the shared library's R class, not the app's R.
        mHeaderInfoTitle = (TextView) mHeaderInfo.findViewById(com.sylavik.share.library.food.R.id.title);
        mHeaderInfoTime = (TextView) mHeaderInfo.findViewById(R.id.time);
        mHeaderInfoMaster = (TextView) mHeaderInfo.findViewById(R.id.master);

        // mType must already be non-null here, or equals throws; only the SHOW type gets the info
        // panel filled from the Intent extras.
        if (mType.equals(TYPE_CONST.SHOW)) {// 是巡展，显示展览的状态信息
            mHeaderInfo.setVisibility(View.VISIBLE);
            mHeaderInfoTitle.setText(mTitle);
            mHeaderInfoStatus.setText(mShowStatus);
            // Only an exact match with the show_unfinished string gets the unfinished colour; any
            // other value, including "" when the extra was missing, is coloured as finished.
            if (mShowStatus.equals(getResources().getString(R.string.show_unfinished))) {// 未完成
                mHeaderInfoStatus.setTextColor(getResources().getColor(R.color.show_status_unfinished));
            } else {// 已结束
                mHeaderInfoStatus.setTextColor(getResources().getColor(R.color.show_status_finished));
            }
            mHeaderInfoTime.setText(mShowTime);
            mHeaderInfoMaster.setText(mShowMaster);
            ImageUtils.displayImage(mImageUrl, mHeaderInfoImage);
        } else {
            mHeaderInfo.setVisibility(View.GONE);
            // The cart/buy bar is made visible only when all three hold: type is PRODUCT or GROUP,
            // the global pay switch is on, and the pay-limit flag is false; otherwise
            // headerProduct keeps whatever visibility the layout gives it.
            if ((mType.equals(TYPE_CONST.PRODUCT) || mType.equals(TYPE_CONST.GROUP))
                    && CONST.ENABLE_PRODUCT_PAY
                    && !mIsPayLimitTimeEnd) {// 是商品
                View productHeader = findViewById(R.id.headerProduct);
                productHeader.setVisibility(View.VISIBLE);
                Button btnCart = (Button) productHeader.findViewById(R.id.btnCart);
                Button btnBuy = (Button) productHeader.findViewById(R.id.btnBuy);

                btnCart.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        cart();
                    }
                });

                // The buy button calls addToCart(), while the cart button calls cart().
                btnBuy.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        addToCart();
                    }
                });
            }
        }
        // Collect and share start enabled for every type, then BLOG removes share below.
        mHasBtnFooterCollect = true;
        mHasBtnFooterShare = true;
        mBtnFooterCollect.setVisibility(View.VISIBLE);
        mBtnFooterShare.setVisibility(View.VISIBLE);

        if (mType.equals(TYPE_CONST.BLOG)) {// 是博客，没有分享页面
            // The flag and the button visibility are both cleared so they stay in agreement.
            mBtnFooterShare.setVisibility(View.GONE);
            mHasBtnFooterShare = false;
        }
        mWebView = (WebView) findViewById(R.id.wv_web);

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 启用 javascript 执行
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 不保存密码
        webSettings.setSavePassword(false);
        // 允许加载本地文件
        webSettings.setAllowFileAccess(true);
        // 去掉放大缩小的控件
        webSettings.setBuiltInZoomControls(false);

        // Links clicked inside the page are handled here instead of by the default browser choice.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result;
                // A tel: link opens the dialer with the number filled in rather than placing a
                // call, and returning true stops the WebView from trying to load the scheme
                // itself.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                    startActivity(intent);
                    result = true;
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    result = true;
                } else {
                    // Any other scheme falls back to the default WebViewClient behaviour.
                    result = super.shouldOverrideUrlLoading(view, url);
                }
                return result;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    @Override
    protected void getData() {
        // For a request string S from CONST.getRequestStr and id 12 the URL is port_serve + S +
        // "_Page?id=12"; mId is appended as-is, without encoding.
        String url = NETWORK_CONST.port_serve + CONST.getRequestStr(mType) + "_Page?id=" + mId;
        mWebView.loadUrl(url);
    }

    @Override
    protected void onSendCommentResult(boolean isSuccess) {
        super.onSendCommentResult(isSuccess);
        // comment() runs again only after a successful send; a failed send does only what the
        // superclass does.
        if (isSuccess) {
            comment();
        }
    }
}
