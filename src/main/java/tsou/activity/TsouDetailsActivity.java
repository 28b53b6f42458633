/*
 * Shows the detail page for one item picked by the inherited mType and mId. initData sets the
 * footer flags and creates the request task. initView caches every view in a ViewHolder and wires
 * the buttons. getData fetches the item as JSON, and its callback dispatches on the returned bean
 * class: it calls update for the title, logo and HTML body, then reveals only the blocks that bean
 * type uses. The phone and address buttons read the bean that callback stores with setTag, so they
 * ignore clicks while the tag is still null.
 */
package tsou.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.BlogBean;
import tsou.bean.CompanyBean;
import tsou.bean.GroupBean;
import tsou.bean.NeedsBean;
import tsou.bean.NewsBean;
import tsou.bean.ProductBean;
import tsou.bean.ShowBean;
import tsou.constant.CONST;
import tsou.constant.NETWORK_CONST;
import tsou.constant.TYPE_CONST;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;
import tsou.utils.HelpClass;
import tsou.utils.ImageUtils;
import tsou.utils.IntentUtils;

public class TsouDetailsActivity extends TsouActivity {

	/**
	 * Built in initView and dereferenced by getData's callback and update, so it must exist before
	 * the request result arrives.
	 */
	private ViewHolder mHolder;
	private TsouAsyncTask mTaskGetData;

	protected void setContentView() {
		mMainView = LayoutInflater.from(this).inflate(R.layout.activity_details, null);
		setContentView(mMainView);	
	}
	
	protected void initData() {
		// A comment footer is kept; the footer collect and share buttons are turned off, and
		// collecting and sharing go through mBtnCollect and mBtnShare instead.
		mHasFooterComments = true;
		mHasBtnFooterCollect = false;
		mHasBtnFooterShare = false;
		mTaskGetData = new TsouAsyncTask(this);
	}
	
	/**
	 * 初始化页面布局
	 */
	@SuppressLint("SetJavaScriptEnabled")
	protected void initView() {
		mTvHeaderTitle.setText("详细信息");
		mBtnHeaderExtra.setVisibility(View.VISIBLE);
		// Only when counts are not shown in details is the header button restyled as a plain
		// comment button with its own background and label.
		if (!CONST.USE_COMMENT_COUNT_IN_DETAILS) {
			mBtnHeaderExtra.setBackgroundResource(R.drawable.details_header_btn);
			mBtnHeaderExtra.setText("评论");
		}
		mBtnHeaderExtra.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comment();
			}
		});
		
		mHolder = new ViewHolder();
		
		mHolder.mBlockLogo = findViewById(R.id.blockLogo);
		mHolder.mLogo = (ImageView) findViewById(R.id.logo);

		// This id is resolved from the share library's R class, not the app's own R.
		mHolder.mTitle = (TextView) findViewById(com.sylavik.share.library.food.R.id.title);

		mHolder.mBtnAddToCart = findViewById(R.id.btnAddToCart);
		mHolder.mBtnAddToCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addToCart();
			}
		});
		
		mHolder.mBtnCart = findViewById(R.id.btnCart);
		mHolder.mBtnCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cart();
			}
		});
		
		mHolder.mBtnCollect = findViewById(R.id.btnCollect);
		mHolder.mBtnCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collect();
			}
		});
		
		mHolder.mBtnShare = findViewById(R.id.btnShare);
		mHolder.mBtnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
		// Blog entries cannot be shared, so their share button is removed from the layout.
		if(mType.equals(TYPE_CONST.BLOG)){
			mHolder.mBtnShare.setVisibility(View.GONE);
		}
		
		
		mHolder.mBlockPrice = findViewById(R.id.blockPrice);
		mHolder.mPrice1 = (TextView) findViewById(R.id.price1);
		// setFlags replaces all existing paint flags with these two, so the original price is
		// drawn struck through and anti-aliased.
		mHolder.mPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); 
		mHolder.mPrice2 = (TextView) findViewById(R.id.price2);
		
		mHolder.mBlockTime = findViewById(R.id.blockTime);
		mHolder.mTimeTitle = (TextView) findViewById(R.id.timeTitle);
		mHolder.mTime = (TextView) findViewById(R.id.time);
		mHolder.mBlockStatus = findViewById(R.id.blockStatus);
		mHolder.mStatus = (TextView) findViewById(R.id.status);
		
		mHolder.mContent = (WebView) findViewById(R.id.content);
		mHolder.mContent.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Colour 0 is fully transparent, so the layout background shows behind the HTML content.
		mHolder.mContent.setBackgroundColor(0);
		WebSettings webSettings = mHolder.mContent.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		mHolder.mContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true means the app handled the URL. For example, "tel:123" opens the
				// dialer with the number filled in and loads nothing, an http or https link is
				// loaded in this same WebView, and any other scheme falls back to the default
				// handling.
				boolean res = true;
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(intent);
				} else if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);
				} else {
					res = super.shouldOverrideUrlLoading(view, url);
				}
				return res;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

			}

			@Override
			public void onPageFinished(WebView view, String url) {

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		
		mHolder.mBlockPhone = findViewById(R.id.blockPhone);
		mHolder.mPhone = (TextView) findViewById(R.id.phone);
		mHolder.mBtnPhone = findViewById(R.id.btnPhone);
		mHolder.mBtnPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object bean = v.getTag();
				if (bean != null) {
					// The tag is only ever set to a NeedsBean or a CompanyBean in getData's
					// callback, so any tag that is not a NeedsBean is read as a CompanyBean.
					IntentUtils.dialPhone(TsouDetailsActivity.this, bean instanceof NeedsBean ? ((NeedsBean) bean).getTel() : ((CompanyBean) bean).getTel());
				}
			}
		});

		mHolder.mBlockAddress = findViewById(R.id.blockAddress);
		mHolder.mAddress = (TextView) findViewById(R.id.address);
		mHolder.mBtnAddress = findViewById(R.id.btnAddress);
		mHolder.mBtnAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object bean = v.getTag();
				if (bean instanceof NeedsBean) { // 供求信息没有坐标，按地址查找
					// The geo URI with 0,0 and a q parameter asks a map app to search for the
					// address text; Uri.encode escapes spaces and non-ASCII characters.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(((NeedsBean) bean).getAddress()))));
				} else if (bean != null) {
					// Companies carry coordinates, so they are routed through the inherited
					// navigate with latitude and longitude.
					navigate(((CompanyBean) bean).getMaplat(), ((CompanyBean) bean).getMaplng());
				}
			}
		});
	}
	
	@Override
	protected void getData() {
		// The comment count is requested on its own, alongside the detail request below.
		getCommentCount();
		
		TaskData taskData = new TaskData();
		// For example, an id of 42 yields the type's request prefix followed by "_Json?id=42".
		taskData.mUrl =  CONST.getRequestStr(mType) + "_Json?id=" + mId;
		// The data type picks which bean class mResultData is parsed into, and the instanceof
		// chain below dispatches on that class.
		taskData.mDataType = Skip.getDataType(mType);
		mTaskGetData.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {
			@Override
			public void onPostExecute(TaskData taskData) {
				// Only code 1 fills the page; any other code shows the failure toast. If the bean
				// class matches none of the branches, only the comment count request has any
				// effect.
				switch (taskData.mResultCode) {
				case 1:
					if (taskData.mResultData instanceof NewsBean) {
						NewsBean bean = (NewsBean) taskData.mResultData;
						update(bean.getTitle(), bean.getLogo());
					} else if (taskData.mResultData instanceof CompanyBean) {
						CompanyBean bean = (CompanyBean) taskData.mResultData;
						update(bean.getTitle(), bean.getLogo());
						
						{ // 更新电话和地址信息
							mHolder.mBlockPhone.setVisibility(View.VISIBLE);
							mHolder.mBlockAddress.setVisibility(View.VISIBLE);
							
							mHolder.mPhone.setText(bean.getTel());
							mHolder.mAddress.setText(bean.getAddress());
							
							mHolder.mBtnPhone.setTag(bean);
							mHolder.mBtnAddress.setTag(bean);
							
							// The dial button stays hidden when there is no phone number.
							if (!HelpClass.isEmpty(bean.getTel())) {
								mHolder.mBtnPhone.setVisibility(View.VISIBLE);
							}

							// The map button shows unless both coordinates are exactly "0". For
							// example, a latitude of "0" with a longitude of "121.4" still shows
							// it.
							if (!bean.getMaplat().equals("0") || !bean.getMaplng().equals("0")) {
								mHolder.mBtnAddress.setVisibility(View.VISIBLE);
							}
						}
					} else if (taskData.mResultData instanceof BlogBean) {
						BlogBean bean = (BlogBean) taskData.mResultData;
						update(bean.getTitle(), bean.getLogo());
						mHolder.mBlockTime.setVisibility(View.VISIBLE);
						mHolder.mTime.setText(bean.getRegtime());
						mHolder.mTimeTitle.setText("发表时间：");
					} else if (taskData.mResultData instanceof NeedsBean) {
						NeedsBean bean = (NeedsBean) taskData.mResultData;
						update(bean.getTitle(), bean.getLogo());
						
						{ // 更新电话和地址信息
							mHolder.mBlockPhone.setVisibility(View.VISIBLE);
							mHolder.mBlockAddress.setVisibility(View.VISIBLE);
							
							mHolder.mPhone.setText(bean.getTel());
							mHolder.mAddress.setText(bean.getAddress());
							
							mHolder.mBtnPhone.setTag(bean);
							mHolder.mBtnAddress.setTag(bean);
							// Both buttons are shown without checks, since address lookup works
							// from the text alone.
							mHolder.mBtnPhone.setVisibility(View.VISIBLE);
							mHolder.mBtnAddress.setVisibility(View.VISIBLE);
						}
					} else if (taskData.mResultData instanceof ShowBean) {
						ShowBean bean = (ShowBean) taskData.mResultData;
						update(bean.getTitle(), bean.getLogo());
						mHolder.mBlockTime.setVisibility(View.VISIBLE);
						mHolder.mBlockStatus.setVisibility(View.VISIBLE);
						mHolder.mTimeTitle.setText("展会时间：");
						// The time row reads as a range, for example "start ~ end".
						mHolder.mTime.setText(bean.getStarttime() + " ~ " + bean.getEndtime());
						mHolder.mStatus.setText(bean.getStatus());
					} else if (taskData.mResultData instanceof ProductBean) {
						ProductBean bean = (ProductBean) taskData.mResultData;
						update(bean.getTitle(), bean.getLogo());
						mHolder.mBlockPrice.setVisibility(View.VISIBLE);
						
						// A zero current price clears the struck-through price and shows the
						// "暂无报价" text. Otherwise both prices get the "￥：" prefix.
						if (HelpClass.isZeroPrice(bean.getPrice2())) {
							mHolder.mPrice1.setText("");
							mHolder.mPrice2.setText("暂无报价");
						} else {
							mHolder.mPrice1.setText("￥：" + bean.getPrice1());
							mHolder.mPrice2.setText("￥：" + bean.getPrice2());
						}
						// Cart buttons appear only when product payment is enabled in CONST.
						if (CONST.ENABLE_PRODUCT_PAY) {
							mHolder.mBtnCart.setVisibility(View.VISIBLE);
							mHolder.mBtnAddToCart.setVisibility(View.VISIBLE);
						}
					} else if (taskData.mResultData instanceof GroupBean) {
						// Group entries use the same price and cart handling as products.
						GroupBean bean = (GroupBean) taskData.mResultData;
						update(bean.getTitle(), bean.getLogo());
						mHolder.mBlockPrice.setVisibility(View.VISIBLE);
						if (HelpClass.isZeroPrice(bean.getPrice2())) {
							mHolder.mPrice1.setText("");
							mHolder.mPrice2.setText("暂无报价");
						} else {
							mHolder.mPrice1.setText("￥：" + bean.getPrice1());
							mHolder.mPrice2.setText("￥：" + bean.getPrice2());
						}
						if (CONST.ENABLE_PRODUCT_PAY) {
							mHolder.mBtnCart.setVisibility(View.VISIBLE);
							mHolder.mBtnAddToCart.setVisibility(View.VISIBLE);
						}
					}
					break;
				default:
					Toast.makeText(TsouDetailsActivity.this, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Sets the title, shows the logo only when one is usable, then loads the item's HTML body from
	 * the server. The body is fetched separately from the JSON and rendered in the WebView.
	 */
	private void update(String title, String logo) {
		mHolder.mTitle.setText(title);
		// A logo string that is empty or starts with "0." is treated as no logo, and the logo
		// block keeps its layout visibility.
		if (!HelpClass.isEmpty(logo) && !logo.startsWith("0.")) {
			mHolder.mBlockLogo.setVisibility(View.VISIBLE);
			// Blog and needs images are shown with the three-argument displayImage call, passing
			// true.
			if (mType.equals(TYPE_CONST.BLOG) || mType.equals(TYPE_CONST.NEEDS)) {
				ImageUtils.displayImage(logo, mHolder.mLogo, true);
			} else {
				ImageUtils.displayImage(logo, mHolder.mLogo);
			}
		}
		
		// The content URL is the server prefix plus the type's request prefix plus "_Content?id="
		// and the id, mirroring the JSON URL built in getData.
		String url = NETWORK_CONST.port_serve + CONST.getRequestStr(mType) + "_Content?id=" + mId;
		mHolder.mContent.loadUrl(url);
	}

	@Override
	protected void onSendCommentResult(boolean isSuccess) {
		super.onSendCommentResult(isSuccess);
		// After a successful send, the same comment() action that the header button triggers runs
		// again.
		if (isSuccess) {
			comment();
		}
	}
	
	/**
	 * Holds view references found once in initView, so later updates avoid repeated findViewById
	 * lookups.
	 */
	class ViewHolder {
		private View mBlockLogo;
		private ImageView mLogo;
		private TextView mTitle;
		private View mBtnAddToCart;
		private View mBtnCart;
		private View mBtnCollect;
		private View mBtnShare;
		private View mBlockPrice;
		private TextView mPrice1;
		private TextView mPrice2;
		private View mBlockTime;
		private TextView mTimeTitle;
		private TextView mTime;
		private View mBlockStatus;
		private TextView mStatus;
		private WebView mContent;
		private View mBlockPhone;
		private TextView mPhone;
		private View mBtnPhone;
		private View mBlockAddress;
		private TextView mAddress;
		private View mBtnAddress;
	}
	
}
