/*
 * Builds a configurable home screen: the value of CONST.HOME_CHANNEL_STYLE picks the layout and
 * the widget that shows the channel list, and other CONST flags turn on the banner, promotion
 * gallery, sub tabs, company blocks, search box and weather header. Data flows in two passes.
 * First, cached JSON is read and parsed, and a cache-end message on mHandler renders it and
 * submits a server task. Then that task parses the fresh JSON, saves it to the cache and posts a
 * server-end message that renders again. The raw strings in mStrChannel, mStrAdv and mStrPromotion
 * let identical replies be skipped. The static sChannelBeanList is the shared channel table that
 * every later block and getChannelBean read.
 */
package tsou.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

import tsou.activity.adapter.BannerItemAdapter;
import tsou.activity.adapter.ChannelAdapter;
import tsou.activity.adapter.ChannelGalleryAdapter;
import tsou.activity.adapter.ChannelNewsAdapter;
import tsou.activity.adapter.ChannelThreePerItemAdapter;
import tsou.activity.adapter.ChannelVerticalGridAdapter;
import tsou.activity.adapter.GridAdapter;
import tsou.activity.adapter.HeaderMoreAdapter;
import tsou.activity.adapter.PromotionGalleryAdapter;
import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.news.NewsListActivity;
import tsou.activity.search.MainSearchActivity;
import tsou.bean.AdvertisingBean;
import tsou.bean.ChannelBean;
import tsou.bean.CompanyBean;
import tsou.bean.ImageBean;
import tsou.bean.NewsBean;
import tsou.bean.ProductBean;
import tsou.bean.WeatherInfo;
import tsou.bean.WeatherJsonBean;
import tsou.constant.CONST;
import tsou.constant.NETWORK_CONST;
import tsou.constant.TYPE_CONST;
import tsou.datacache.DataCacheManager;
import tsou.datacache.StringCacheListener;
import tsou.protocol.Protocol;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;
import tsou.task.Task;
import tsou.task.TaskManager;
import tsou.utils.Gps;
import tsou.utils.HelpClass;
import tsou.utils.ImageUtils;
import tsou.widget.BannerGallery;
import tsou.widget.CircleImageView;
import tsou.widget.CircleLayout;
import tsou.widget.HexagonGridLayout;
import tsou.widget.PointIndicator;
import tsou.widget.ResizedImageView;

public class MainHomeHandActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private static final String TAG = "MainHomeHandActivity";

	/**
	 * Broadcast sent by handleChannelData when CONST.ENABLE_BROADCAST_CHANNEL is on. The action is
	 * suffixed with CONST.CID, so receivers listening for another cid do not match it.
	 */
	public static final String ACTION_HANDLE_CHANNEL = "tsou.handlechannel"
			+ CONST.CID;

	/**
	 * Sub tab titles. The length of this array sets how many tabs initSubTabhost creates and how
	 * many tasks initData allocates. It must equal SUB_TAB_CONTENT_ID's length, and
	 * getSubTabhostData addresses indexes 0 to 2 directly.
	 */
	private static final String SUB_TAB_RES_ID[] = { "资讯", "产品", "品牌" };
	private static final int SUB_TAB_CONTENT_ID[] = { R.id.content0,
			R.id.content1, R.id.content2 };
	/**
	 * One id per cell of a pager page. initChannelPager indexes this with j below
	 * GRID_COUNT_COLUMNS * GRID_COUNT_ROWS, so it needs at least eight entries.
	 */
	private static final int PAGE_GRID_RES_ID[] = { R.id.grid0, R.id.grid1,
			R.id.grid2, R.id.grid3, R.id.grid4, R.id.grid5, R.id.grid6,
			R.id.grid7 };

	/**
	 * The three fixed header cells used by styles 2, 4, 6 and 7. handleChannelData puts the first
	 * channels into them in this order.
	 */
	private static final int GRID_RES_ID[] = { R.id.grid0, R.id.grid1,
			R.id.grid2 };

	/**
	 * The two cells of the company promotion block. getCompanyPromotion fills at most this many,
	 * one result per cell.
	 */
	private static final int COMPANY_PROMOTION_GRID_RES_ID[] = { R.id.grid0,
			R.id.grid1 };

	/**
	 * Posted once AdvCommendTop has parsed at least one company. mHandler then fills the
	 * recommended company card.
	 */
	public static final int RECOMMEND_LOAD_END4 = 3008;

	/**
	 * Parallel to GRID_UNUSED_DRAWABLE_ID, and both are read with the same index in style 6. The
	 * two arrays must keep the same length and order.
	 */
	private static final int GRID_UNUSED_RES_ID[] = { R.id.grid_unused_0,
			R.id.grid_unused_1, R.id.grid_unused_2, R.id.grid_unused_3 };
	private static final int GRID_UNUSED_DRAWABLE_ID[] = {
			R.drawable.home_grid_unused_0, R.drawable.home_grid_unused_1,
			R.drawable.home_grid_unused_2, R.drawable.home_grid_unused_3 };

	/**
	 * Entries of the city popup used when HEADER_MORE_CONTENT is not 1. The first entry is the
	 * button's starting text and so the default weather city for WEATHER_STYLE 2.
	 */
	private static final String HEADER_CITY[] = { "武汉市", "黄石市", "十堰市", "宜昌市",
			"襄樊市", "鄂州市", "荆门市", "孝感市", "荆州市", "黄冈市", "咸宁市", "随州市", "恩施",
			"仙桃市", "潜江市", "天门市", "神农架" };

	/**
	 * Columns times rows gives the cells per pager page: 4 * 2 = 8.
	 */
	private static final int GRID_COUNT_COLUMNS = 4;
	private static final int GRID_COUNT_ROWS = 2;
	/**
	 * Shared channel table. It is only replaced inside a Runnable posted to mHandler, so UI code
	 * on the main thread never sees it half rewritten. Static access such as getChannelBean reads
	 * whatever was last swapped in.
	 */
	public static List<ChannelBean> sChannelBeanList = new ArrayList<ChannelBean>();

	/**
	 * One task per sub tab, where index i serves tab i. Separate instances let the three requests
	 * run without replacing one another.
	 */
	private TsouAsyncTask[] mTaskGetDataByChannel;

	private TsouAsyncTask mTaskGetCompanyRecommendData;
	private TsouAsyncTask mTaskGetCompanyPromotionData;
	private TsouAsyncTask mTaskGetHomeNewsData;

	/**
	 * Last channel JSON accepted by preHandleChannelData. While it is empty, cached data may still
	 * be applied. Once it is set, an identical reply is ignored.
	 */
	private String mStrChannel = "";
	private boolean mIsGettedChannel = false;
	private ViewPager mPager;
	/**
	 * Page views for style 0. initChannelPager rebuilds this list and TabPagerAdapter serves pages
	 * from it by position.
	 */
	private ArrayList<View> mPageList = new ArrayList<View>();

	private BannerGallery mBannerGallery;
	private BannerItemAdapter mAdvAdapter;
	private String mStrAdv = "";
	/**
	 * Ad list behind the banner. It is swapped only on the main thread, and the banner listeners
	 * map the gallery's endless position onto it with a modulo.
	 */
	private List<AdvertisingBean> mAdvBeanList = new ArrayList<AdvertisingBean>();
	private PointIndicator mPointIndicator;
	private TextView mAdvTitle;

	private ListView mListView;
	private TsouListAdapter mListAdapter;

	private GridView mGridView;
	private ChannelVerticalGridAdapter mChannelVerticalGridAdapter;

	private ChannelGalleryAdapter mChannelGalleryAdapter;
	private GridAdapter mGridAdapter[];
	private Gallery mChannelGallery;
	private RadioGroup group;

	private Gallery mPromotionGallery;
	private PromotionGalleryAdapter mPromotionGalleryAdapter;
	private String mStrPromotion = "";
	/**
	 * Products for the promotion gallery. preHandlePromotionData clears and refills this same list
	 * instance, which handlePromotionData then passes to the adapter.
	 */
	private List<ProductBean> mPromotionList = new ArrayList<ProductBean>();
	/**
	 * Set once promotion data has been rendered. The MSG_CHANNEL_END branch checks it so a later
	 * channel refresh does not request promotions again.
	 */
	private boolean mIsGettedPromotion = false;

	private GridAdapter mCompanyPromotionGridAdapter[];

	private ImageView mIvWeather;
	private TextView mTvWeather;
	private ImageView mIvWeather2;
	private TextView mTvWeather2;
	private TsouAsyncTask mTaskGetWeatherData;
	/**
	 * Stays false until a weather reply has been shown without an exception. onResume keeps
	 * retrying while it is false.
	 */
	private boolean mIsGettedWeather = false;
	private boolean mIsGettingWeather = false;

	private TabHost mTabHost;
	/**
	 * Content containers of the sub tabs, in tab order. Each tab's request replaces the children
	 * of its own container.
	 */
	private ViewGroup mTabContent[];

	private ViewGroup mCompanyRecommendContainer;

	private EditText mEtSearchWord;
	private Button mBtnSearch;

	private PopupWindow mPwHeaderCity;
	private Button mBtnHeaderCity;
	private TsouListAdapter mHeaderMoreAdapter;
	private HexagonGridLayout mHexagonListView;
	private CircleLayout mCircleListView;

	/**
	 * initData must run before initView and getData, because both use the tasks it creates.
	 * setContentView must come before initView, which finds every widget by id. Style 1 and any
	 * value not listed share the list layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		registerBroadcastReceiver();
		if (CONST.HOME_CHANNEL_STYLE == 0) {
			setContentView(R.layout.activity_home_grid_horizontal);
		} else if (CONST.HOME_CHANNEL_STYLE == 2) {
			setContentView(R.layout.activity_home_grid_gallery);
		} else if (CONST.HOME_CHANNEL_STYLE == 3) {
			setContentView(R.layout.activity_home_grid_vertical);
		} else if (CONST.HOME_CHANNEL_STYLE == 5) {
			setContentView(R.layout.activity_home_circle);
		} else if (CONST.HOME_CHANNEL_STYLE == 6) {
			setContentView(R.layout.activity_home_grid);
		} else if (CONST.HOME_CHANNEL_STYLE == 7) {
			setContentView(R.layout.activity_home_hexagon);
		} else if (CONST.HOME_CHANNEL_STYLE == 1) {
			setContentView(R.layout.activity_home_list);
		} else {
			setContentView(R.layout.activity_home_list);
		}
		initView();
		getData();
	}

	/**
	 * Resets the loaded flags and creates fresh task objects: one per sub tab (three), plus the
	 * promotion, recommend, home news and weather tasks.
	 */
	private void initData() {
		mIsGettedChannel = false;
		mIsGettedPromotion = false;
		mIsGettedWeather = false;
		mIsGettingWeather = false;

		int count = SUB_TAB_RES_ID.length;
		mTaskGetDataByChannel = new TsouAsyncTask[count];
		for (int i = 0; i < count; i++) {
			mTaskGetDataByChannel[i] = new TsouAsyncTask(this);
		}
		mTaskGetCompanyPromotionData = new TsouAsyncTask(this);
		mTaskGetCompanyRecommendData = new TsouAsyncTask(this);
		mTaskGetHomeNewsData = new TsouAsyncTask(this);

		mTaskGetWeatherData = new TsouAsyncTask(this);
	}

	/**
	 * The banner view is prepared before the style branches, because list styles 1 and 4 add it as
	 * a ListView header. The header views are added before setAdapter is called on the list.
	 */
	private void initView() {
		initHeader();
		initSearch();

		initSubTabhost();
		initCompanyPromotion();
		initCompanyRecommend();
		home_tuijian_img = (ImageView) findViewById(R.id.home_tuijian_img);
		home_tuijian_title = (TextView) findViewById(R.id.home_tuijian_title);
		home_tuijian_des = (TextView) findViewById(R.id.home_tuijian_des);
		home_tuijian_tel = (TextView) findViewById(R.id.home_tuijian_tel);
		home_tuijian_layout = findViewById(R.id.home_tuijian_layout);
		group = (RadioGroup) findViewById(R.id.group);
		View galleryView = initAdvertisement();

		// Styles 1 and 4 share one ListView. Style 4 also inflates a three-cell grid block as a
		// second header, and handleChannelData feeds the first three channels into it.
		if ((CONST.HOME_CHANNEL_STYLE == 1)
				|| (CONST.HOME_CHANNEL_STYLE == 4)) {
			mListView = (ListView) findViewById(R.id.list);
			if (CONST.HAS_HOME_ADVERTISEMENT) {
				mListView.addHeaderView(galleryView);
			}
			if (CONST.HOME_CHANNEL_STYLE == 4) {
				View blockGrid = LayoutInflater.from(this).inflate(
						R.layout.block_grid, null);
				mGridAdapter = new GridAdapter[GRID_RES_ID.length];
				for (int i = 0; i < GRID_RES_ID.length; i++) {
					mGridAdapter[i] = new GridAdapter(this,
							blockGrid.findViewById(GRID_RES_ID[i]));

				}
				mListView.addHeaderView(blockGrid);
			}
			mListView.setOnItemClickListener(this);
			// The row adapter depends on HOME_CHANNEL_LIST_STYLE: 2 gives three channels per row,
			// 3 gives news rows loaded by getHomeNewsListData, and any other value gives one
			// channel per row.
			if (CONST.HOME_CHANNEL_LIST_STYLE == 2) {
				mListAdapter = new ChannelThreePerItemAdapter(this);
			} else if (CONST.HOME_CHANNEL_LIST_STYLE == 3) {
				mListAdapter = new ChannelNewsAdapter(this);
			} else {
				mListAdapter = new ChannelAdapter(this);
			}
			mListView.setAdapter(mListAdapter);
		} else if (CONST.HOME_CHANNEL_STYLE == 2) {
			mGridAdapter = new GridAdapter[GRID_RES_ID.length];
			for (int i = 0; i < GRID_RES_ID.length; i++) {
				mGridAdapter[i] = new GridAdapter(this,
						findViewById(GRID_RES_ID[i]));

			}
			mChannelGallery = (Gallery) findViewById(R.id.channelGallery);
			mChannelGallery.setSpacing(0);
			mChannelGallery.setSelection(0);
			mChannelGallery
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Gallery items are ChannelBean objects from mChannelGalleryAdapter,
							// so the cast holds for this branch only.
							Adapter adapter = parent.getAdapter();
							ChannelBean data = (ChannelBean) adapter
									.getItem(position);
							Skip.skipActivity(MainHomeHandActivity.this, data);
						}
					});
			mChannelGallery
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							// count and pos are copied at selection time so the delayed Runnable
							// acts on that selection, even if the gallery has moved since then.
							final int count = parent.getCount();
							final int pos = position;

							// keep the selection away from both ends
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									// With three or more items the selection is nudged off both
									// ends after half a second. For example, with 6 items,
									// position 0 moves to 1 and position 5 moves to 4. With fewer
									// than three items nothing moves, because 1 and count - 2
									// could fall out of range or cross.
									if (count >= 3) {
										if (pos <= 0) {
											mChannelGallery.setSelection(1,
													true);
										}
										if (pos >= count - 1) {
											mChannelGallery.setSelection(
													count - 2, true);
										}
									}
								}
							}, 500);
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
			mChannelGalleryAdapter = new ChannelGalleryAdapter(this);
			mChannelGallery.setAdapter(mChannelGalleryAdapter);
		} else if (CONST.HOME_CHANNEL_STYLE == 3) {
			mGridView = (GridView) findViewById(R.id.list);
			mGridView.setOnItemClickListener(this);
			mChannelVerticalGridAdapter = new ChannelVerticalGridAdapter(this);
			mGridView.setAdapter(mChannelVerticalGridAdapter);

			// The promotion gallery exists in the style 3 layout but starts hidden. It is shown
			// and wired only when the flag is on, and it is filled later by handlePromotionData.
			if (CONST.HAS_HOME_PROMOTION) {
				View promotion = findViewById(R.id.galleryPromotion);
				promotion.setVisibility(View.VISIBLE);
				mPromotionGallery = (Gallery) promotion
						.findViewById(R.id.gallery);
				mPromotionGallery.setSelection(0);
				mPromotionGallery
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Adapter adapter = parent.getAdapter();
								Skip.skipActivity(MainHomeHandActivity.this,
										adapter.getItem(position));
							}
						});
				mPromotionGalleryAdapter = new PromotionGalleryAdapter(this);
				mPromotionGallery.setAdapter(mPromotionGalleryAdapter);
			}
		} else if (CONST.HOME_CHANNEL_STYLE == 5) {
			// handleChannelData tags each circle child with its ChannelBean, and this listener
			// reads the bean back from the tapped view.
			mCircleListView = (CircleLayout) findViewById(R.id.list);
			mCircleListView
					.setOnItemClickListener(new CircleLayout.OnItemClickListener() {
						@Override
						public void onItemClick(View view, int position,
								long id, String name) {
							ChannelBean data = (ChannelBean) view.getTag();
							Skip.skipActivity(MainHomeHandActivity.this, data);
						}
					});
		} else if (CONST.HOME_CHANNEL_STYLE == 6) {
			mGridAdapter = new GridAdapter[GRID_RES_ID.length];
			for (int i = 0; i < mGridAdapter.length; i++) {
				mGridAdapter[i] = new GridAdapter(this,
						findViewById(GRID_RES_ID[i]));
			}
			// The four fixed cells in style 6 get local images instead of channel data. inScaled
			// set to false decodes each resource at its stored pixel size, without density
			// scaling.
			for (int i = 0; i < GRID_UNUSED_RES_ID.length; i++) {
				View grid = findViewById(GRID_UNUSED_RES_ID[i]);
				ResizedImageView v = (ResizedImageView) grid
						.findViewById(R.id.logo);

				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inScaled = false;
				opts.inJustDecodeBounds = false;
				Bitmap b = BitmapFactory.decodeStream(getResources()
						.openRawResource(GRID_UNUSED_DRAWABLE_ID[i]), null,
						opts);
				v.setImageBitmap(b);
			}
		} else if (CONST.HOME_CHANNEL_STYLE == 7) {
			mHexagonListView = (HexagonGridLayout) findViewById(R.id.list);

			mGridAdapter = new GridAdapter[GRID_RES_ID.length];
			for (int i = 0; i < mGridAdapter.length; i++) {
				mGridAdapter[i] = new GridAdapter(this,
						findViewById(GRID_RES_ID[i]));
			}
		} else {
			// Style 0 pages channels. Each page selection checks the radio button with the same
			// index, so the group needs at least one RadioButton child per page.
			mPager = (ViewPager) findViewById(R.id.viewPager);
			mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageSelected(int index) {
					((RadioButton) group.getChildAt(index)).setChecked(true);
				}
			});

		}

	}

	/**
	 * Views of the recommended company card. They are looked up in initView and filled when
	 * RECOMMEND_LOAD_END4 arrives.
	 */
	View home_tuijian_layout;
	private TextView home_tuijian_title;
	private TextView home_tuijian_des;
	private TextView home_tuijian_tel;
	private ImageView home_tuijian_img;

	/**
	 * Shows one of two header variants. The multi variant, with its popup button, is used when
	 * WEATHER_STYLE is 2 or when HEADER_MORE_CONTENT is 1, and the single weather header is used
	 * otherwise. Either way mIvWeather and mTvWeather end up pointing into the visible variant for
	 * loadWeatherInfo.
	 */
	private void initHeader() {
		View header = findViewById(com.sylavik.share.library.food.R.id.header);
		View oneWeatherHeader = header.findViewById(R.id.header_one_weather);
		View multiWeatherHeader = header.findViewById(R.id.header_multi_weather);
		View main_home_title_search = header
				.findViewById(R.id.main_home_title_search);
		main_home_title_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainHomeHandActivity.this,
						MainSearchActivity.class);
				startActivity(intent);
			}
		});
		if (CONST.WEATHER_STYLE == 2
				|| CONST.HEADER_MORE_CONTENT == 1) {
			multiWeatherHeader.setVisibility(View.VISIBLE);
			oneWeatherHeader.setVisibility(View.GONE);
			mIvWeather = (ImageView) multiWeatherHeader
					.findViewById(R.id.IV_multi_weather);
			mTvWeather = (TextView) multiWeatherHeader
					.findViewById(R.id.TV_multi_weather);
			mBtnHeaderCity = (Button) multiWeatherHeader
					.findViewById(R.id.btn_city);

			// With HEADER_MORE_CONTENT 1 the button reads "更多" and the popup lists channels
			// through HeaderMoreAdapter, which handleChannelData fills. Otherwise the popup lists
			// HEADER_CITY.
			String strCity = HEADER_CITY[0];
			if (CONST.HEADER_MORE_CONTENT == 1) {
				strCity = "更多";
			}
			mBtnHeaderCity.setText(strCity);

			View popCity = LayoutInflater.from(this).inflate(
					R.layout.popup_window_header_city, null);
			ListView popCityListView = (ListView) popCity
					.findViewById(R.id.list);
			if (CONST.HEADER_MORE_CONTENT == 1) {
				mHeaderMoreAdapter = new HeaderMoreAdapter(this);
				popCityListView.setAdapter(mHeaderMoreAdapter);
			} else {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						R.layout.list_item_header_city, HEADER_CITY);
				popCityListView.setAdapter(adapter);
			}
			popCityListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// In channel mode a tap opens that channel. In city mode it sets the
							// button text, closes the popup and requests weather for that city.
							// That keeps the button text in step with getRequestWeatherString for
							// WEATHER_STYLE 2.
							if (CONST.HEADER_MORE_CONTENT == 1) {
								Adapter adapter = parent.getAdapter();
								ChannelBean data = (ChannelBean) adapter
										.getItem(position);
								Skip.skipActivity(MainHomeHandActivity.this,
										data);
							} else {
								String city = (String) parent
										.getAdapter().getItem(position);
								mBtnHeaderCity.setText(city);
								mPwHeaderCity.dismiss();
								updateHeaderCityBtnView();

								loadWeatherInfo(city);
							}
						}
					});

			mPwHeaderCity = new PopupWindow(popCity, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mPwHeaderCity.setFocusable(true);
			// measure(0, 0) passes unspecified specs, so the measured width is the button's
			// natural width. The popup is then made exactly as wide as the button.
			mBtnHeaderCity.measure(0, 0);
			mPwHeaderCity.setWidth(mBtnHeaderCity.getMeasuredWidth());
			mPwHeaderCity.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.header_city_popup_window_bg));
			mPwHeaderCity.setOutsideTouchable(true);
			// A tap outside also closes the popup. Refreshing here resets the button background in
			// that case too.
			mPwHeaderCity.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					updateHeaderCityBtnView();
				}
			});

			// The background is updated after show or dismiss so that isShowing already reports
			// the new state.
			mBtnHeaderCity.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPwHeaderCity.isShowing()) {
						mPwHeaderCity.dismiss();
					} else {
						mPwHeaderCity.showAsDropDown(v);
					}
					updateHeaderCityBtnView();
				}
			});
		} else {
			multiWeatherHeader.setVisibility(View.GONE);
			oneWeatherHeader.setVisibility(View.VISIBLE);
			mIvWeather = (ImageView) oneWeatherHeader
					.findViewById(R.id.IV_weather);
			mTvWeather = (TextView) oneWeatherHeader
					.findViewById(R.id.TV_weather);
		}

		TsouCommonView.initHeaderBtn(this, header);
	}

	private void initSearch() {
		// When HAS_HEADER_SEARCH is on, the header box is used even if HAS_HOME_SEARCH is also on.
		if (CONST.HAS_HOME_SEARCH || CONST.HAS_HEADER_SEARCH) {
			View searchView = findViewById(R.id.search);
			if (CONST.HAS_HEADER_SEARCH) {
				searchView = findViewById(R.id.header_search);
			}
			searchView.setVisibility(View.VISIBLE);

			mEtSearchWord = (EditText) searchView.findViewById(R.id.keyword);
			mEtSearchWord
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							boolean handled = false;
							// The IME search action and an Enter key release both go through
							// performClick. All paths then share the same empty check and launch.
							// mBtnSearch is assigned a few lines below, and it is only read when
							// this listener fires after setup.
							if (actionId == EditorInfo.IME_ACTION_SEARCH
									|| (event != null
											&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event
											.getAction() == KeyEvent.ACTION_UP)) {
								mBtnSearch.performClick();
								handled = true;
							}
							return handled;
						}
					});
			mBtnSearch = (Button) searchView.findViewById(R.id.btnSearch);
			mBtnSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String searchWord = mEtSearchWord.getText().toString();
					// An empty keyword shows the hint as a toast and starts nothing. A non-empty
					// one opens NewsListActivity in search mode with the keyword.
					if (searchWord.length() <= 0) {
						Toast.makeText(
								v.getContext(),
								getResources().getString(
										R.string.main_search_hint),
								Toast.LENGTH_SHORT).show();
						return;
					}
					Intent intent = new Intent(v.getContext(),
							NewsListActivity.class);
					intent.putExtra("SearchWord", searchWord);
					intent.putExtra("IsSearchResult", true);
					intent.putExtra("Title", getResources().getString(
							R.string.grabble));
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * Returns null when ads are off. For list styles 1 and 4 it returns a freshly inflated view
	 * that the caller adds as a list header. For other styles it returns the view already in the
	 * layout. The banner stays empty until handleAdvData runs.
	 */
	private View initAdvertisement() {
		View galleryView = null;
		if (CONST.HAS_HOME_ADVERTISEMENT) {
			if ((CONST.HOME_CHANNEL_STYLE == 1)
					|| (CONST.HOME_CHANNEL_STYLE == 4)) {
				galleryView = LayoutInflater.from(this).inflate(
						R.layout.block_gallery_main, null);
			} else {
				galleryView = findViewById(R.id.galleryAdv);
			}

			galleryView.setVisibility(View.VISIBLE);
			if (CONST.HAS_ADV_BTN_PERSONAL) {
				View btnPersonal = galleryView.findViewById(R.id.btn_personal);
				btnPersonal.setVisibility(View.VISIBLE);
				btnPersonal.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Skip.skipActivity(v.getContext(),
								TYPE_CONST.CUSTOM,
								TYPE_CONST.CUSTOM_PERSONAL);
					}
				});
			}
			if (CONST.HAS_ADV_BTN_SETTINGS) {
				View btnSettings = galleryView.findViewById(R.id.btn_more);
				btnSettings.setVisibility(View.VISIBLE);
				btnSettings.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(MainHomeHandActivity.this,
								MainSettingActivity.class));
					}
				});
			}
			mBannerGallery = (BannerGallery) galleryView
					.findViewById(R.id.gallery);
			mBannerGallery.setSelection(0);
			mBannerGallery
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Folds the gallery's large position back into the ad list. For
							// example, with 5 ads, position 12 gives index 2.
							position = position % mAdvBeanList.size();
							AdvertisingBean data = mAdvBeanList.get(position);
							Intent intent = new Intent(MainHomeHandActivity.this,
									TsouWebActivity.class);
							intent.putExtra("Title", data.getTitle());
							intent.putExtra("Url", NETWORK_CONST.port_serve
									+ "Adv_Page?id="
									+ data.getId());
							startActivity(intent);
						}
					});
			mBannerGallery
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							// This guard skips selection events that come before any ads are
							// loaded, so the modulo never divides by zero.
							if (mAdvBeanList.size() > 0) {
								position = position % mAdvBeanList.size();
								String s = mAdvBeanList.get(position)
										.getTitle();
								mAdvTitle.setText(s);
								mPointIndicator.setSelection(position);
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
			mAdvAdapter = new BannerItemAdapter(this);
			mBannerGallery.setAdapter(mAdvAdapter);

			mAdvTitle = (TextView) galleryView
					.findViewById(R.id.advertisement_title);
			mPointIndicator = (PointIndicator) galleryView
					.findViewById(R.id.pointIndicator);

			mIvWeather2 = (ImageView) galleryView.findViewById(R.id.IV_weather2);
			mTvWeather2 = (TextView) galleryView.findViewById(R.id.TV_weather2);
		}
		return galleryView;
	}

	/**
	 * setup() is required before addTab on a TabHost taken from a layout. Each tab's content id
	 * names a container that is already in the layout, and that container is kept in mTabContent
	 * for getSubTabhostData.
	 */
	private void initSubTabhost() {
		if (CONST.HAS_HOME_SUB_TABHOST) {
			mTabHost = (TabHost) findViewById(R.id.subTabhost);
			mTabHost.setup();
			int tabCount = SUB_TAB_RES_ID.length;
			mTabContent = new ViewGroup[tabCount];
			for (int i = 0; i < tabCount; i++) {
				View tab = LayoutInflater.from(this).inflate(
						R.layout.tab_main_sub, null);
				((TextView) tab
						.findViewById(com.sylavik.share.library.food.R.id.title))
						.setText(SUB_TAB_RES_ID[i]);
				mTabHost.addTab(mTabHost.newTabSpec("tab" + i)
						.setIndicator(tab).setContent(SUB_TAB_CONTENT_ID[i]));
				mTabContent[i] = (ViewGroup) findViewById(SUB_TAB_CONTENT_ID[i]);
			}
		}
	}

	/**
	 * Shows the block and binds one GridAdapter per cell. getCompanyPromotion fills the cells
	 * after the channels arrive.
	 */
	private void initCompanyPromotion() {
		if (CONST.HAS_HOME_COMPANY_PROMOTION) {
			View companyPromotion = findViewById(R.id.companyPromotion);
			companyPromotion.setVisibility(View.VISIBLE);

			int count = COMPANY_PROMOTION_GRID_RES_ID.length;
			mCompanyPromotionGridAdapter = new GridAdapter[count];
			for (int i = 0; i < count; i++) {
				mCompanyPromotionGridAdapter[i] = new GridAdapter(this,
						companyPromotion
								.findViewById(COMPANY_PROMOTION_GRID_RES_ID[i]));
			}
		}
	}

	/**
	 * Keeps the inner container. getCompanyRecommend later replaces its children with one inflated
	 * company row.
	 */
	private void initCompanyRecommend() {
		if (CONST.HAS_HOME_COMPANY_RECOMMEND) {
			View companyRecommend = findViewById(R.id.companyRecommend);
			companyRecommend.setVisibility(View.VISIBLE);
			mCompanyRecommendContainer = (ViewGroup) companyRecommend
					.findViewById(R.id.content);
		}
	}

	/**
	 * The button uses the pop background while the popup is open and the normal one otherwise.
	 */
	private void updateHeaderCityBtnView() {
		if (mPwHeaderCity.isShowing()) {
			mBtnHeaderCity
					.setBackgroundResource(R.drawable.header_city_spinner_btn_pop);
		} else {
			mBtnHeaderCity
					.setBackgroundResource(R.drawable.header_city_spinner_btn);
		}
	}

	/**
	 * Splits sChannelBeanList into pages of eight cells. For example, 19 channels give pages
	 * starting at 0, 8 and 16, and the last page shows 19 - 16 = 3 cells. Only the used cells are
	 * made visible. Each GridAdapter binds its cell when created and is not kept.
	 */
	private void initChannelPager() {
		mPageList.clear();
		List<ChannelBean> list = new ArrayList<ChannelBean>();
		for (int i = 4; i < sChannelBeanList.size() - 1; i++)
			list.add(sChannelBeanList.get(i));
		final int oneGridCount = GRID_COUNT_COLUMNS * GRID_COUNT_ROWS;
		int count = sChannelBeanList.size();
		for (int i = 0; i < count; i += oneGridCount) {
			View page = LayoutInflater.from(this).inflate(
					R.layout.block_grid_horizontal_channel, null);
			int countLeft = count - i;
			int oneCount = oneGridCount > countLeft ? countLeft : oneGridCount;
			for (int j = 0; j < oneCount; j++) {
				View grid = page.findViewById(PAGE_GRID_RES_ID[j]);
				grid.setVisibility(View.VISIBLE);
				GridAdapter adapter = new GridAdapter(this, grid);
				adapter.setChannelBean(sChannelBeanList.get(j + i));
			}
			mPageList.add(page);
		}
		mPager.setAdapter(new TabPagerAdapter());
	}

	/**
	 * Only the cache is read here. Each server request is started by the matching cache-end
	 * message, so the server is always asked after the cache.
	 */
	private void getData() {
		getCacheData();
	}

	private void getChannelDataFromServer() {
		TaskManager.getInstance().submit(new ChannelTask(Task.TASK_PRIORITY_HIGH));
	}

	private void getAdvDataFromServer() {
		TaskManager.getInstance().submit(new AdvTask(Task.TASK_PRIORITY_HIGH));
	}

	private void getPromotionDataFromServer() {
		TaskManager.getInstance().submit(new PromotionTask(Task.TASK_PRIORITY_HIGH));
	}

	/**
	 * 获取缓存中的数据
	 */
	private void getCacheData() {
		// Cached JSON is parsed only while nothing has been accepted yet. If the server reply was
		// applied first, stale cache cannot replace it. The end message is always sent, even when
		// the cache is empty or unchanged, because that message is what starts the server request.
		DataCacheManager.getInstance().getCacheString(
				DataCacheManager.CHANNEL_DATA, new StringCacheListener() {
					@Override
					public void onFinish(String string) {
						if (HelpClass.isEmpty(mStrChannel)) {
							preHandleChannelData(string, false);
						}
						mHandler.sendEmptyMessage(MSG_CACHE_CHANNEL_END);
					}
				});
		if (CONST.HAS_HOME_ADVERTISEMENT) {
			DataCacheManager.getInstance().getCacheString(
					DataCacheManager.ADVERTISING_DATA, new StringCacheListener() {
						@Override
						public void onFinish(String string) {
							if (HelpClass.isEmpty(mStrAdv)) {
								preHandleAdvData(string, false);
							}
							mHandler.sendEmptyMessage(MSG_CACHE_ADV_END);
						}
					});
		}
		if (CONST.HAS_HOME_PROMOTION) {
			DataCacheManager.getInstance().getCacheString(
					DataCacheManager.PROMOTION_DATA, new StringCacheListener() {
						@Override
						public void onFinish(String string) {
							if (HelpClass.isEmpty(mStrPromotion)) {
								preHandlePromotionData(string, false);
							}
							mHandler.sendEmptyMessage(MSG_CACHE_PROMOTION_END);
						}
					});
		}
	}

	/**
	 * Returns true only for new, non-empty JSON that parses to a list. For example, a server reply
	 * equal to the cached string is rejected, so no MSG_CHANNEL_END is sent and the cached
	 * rendering stays. The raw string is remembered before parsing, so a repeat of an unparsable
	 * reply is also skipped. Only server data, with isSaveCacheData true, is written back to the
	 * cache.
	 */
	private boolean preHandleChannelData(String strChannel,
			boolean isSaveCacheData) {
		boolean isSucceed = false;
		if (!HelpClass.isEmpty(strChannel) && !strChannel.equals("[]")
				&& !HelpClass.isEqual(mStrChannel, strChannel)) {
			mStrChannel = strChannel;
			Type listType = new TypeToken<ArrayList<ChannelBean>>() {
			}.getType();
			Gson gson = new Gson();
			final List<ChannelBean> totalList = gson.fromJson(strChannel, listType);
			if (totalList == null) {
				Log.v(TAG, "Invalid service data! Null!");
			} else {
				mHandler.post(new Runnable() {
					@Override
					public void run() {// 频道表由界面读取，只在主线程里换（先于随后发出的消息）
						sChannelBeanList.clear();
						sChannelBeanList.addAll(totalList);
					}
				});
				if (isSaveCacheData) {
					DataCacheManager.getInstance().saveCacheStr(
							DataCacheManager.CHANNEL_DATA, strChannel);
				}
				isSucceed = true;
			}
		}
		return isSucceed;
	}

	/**
	 * Same gate as the channel data, but an empty parsed list also counts as a failure. The ad
	 * list is swapped on the main thread before the caller's end message is handled.
	 */
	private boolean preHandleAdvData(String strAdv, boolean isSaveCacheData) {
		boolean isSucceed = false;
		if (!HelpClass.isEmpty(strAdv) && !strAdv.equals("[]")
				&& !HelpClass.isEqual(mStrAdv, strAdv)) {
			mStrAdv = strAdv;
			Type listType = new TypeToken<ArrayList<AdvertisingBean>>() {
			}.getType();
			Gson gson = new Gson();
			final List<AdvertisingBean> totalList = gson.fromJson(strAdv, listType);
			if (totalList == null || totalList.size() <= 0) {
				Log.v(TAG, "Invalid service data! Null!");
			} else {
				mHandler.post(new Runnable() {
					@Override
					public void run() {// 广告条的点击、选中在主线程里读这张表，只在主线程里换
						mAdvBeanList.clear();
						mAdvBeanList.addAll(totalList);
					}
				});
				if (isSaveCacheData) {
					DataCacheManager.getInstance().saveCacheStr(
							DataCacheManager.ADVERTISING_DATA, strAdv);
				}
				isSucceed = true;
			}
		}
		return isSucceed;
	}

	/**
	 * Same gate as the other two. The list is cleared before parsing, so a reply that fails to
	 * parse leaves the gallery data empty, not stale. Success requires at least one product.
	 */
	private boolean preHandlePromotionData(String strPromotion,
			boolean isSaveCacheData) {
		boolean isSucceed = false;
		if (!HelpClass.isEmpty(strPromotion) && !strPromotion.equals("[]")
				&& !HelpClass.isEqual(mStrPromotion, strPromotion)) {
			mStrPromotion = strPromotion;
			mPromotionList.clear();
			Type listType = new TypeToken<ArrayList<ProductBean>>() {
			}.getType();
			Gson gson = new Gson();
			List<ProductBean> totalList = gson.fromJson(strPromotion, listType);
			if (totalList == null || totalList.size() <= 0) {
				Log.v(TAG, "Invalid service data! Null!");
			} else {
				mPromotionList.addAll(totalList);
				if (isSaveCacheData) {
					DataCacheManager.getInstance().saveCacheStr(
							DataCacheManager.PROMOTION_DATA, strPromotion);
				}
				isSucceed = true;
			}
		}
		return isSucceed;
	}

	/**
	 * Renders sChannelBeanList for the active style and then starts every block that depends on
	 * channels. It runs for both cached and server data, so each block is built so that it can be
	 * rebuilt. An empty table, such as a first launch with no cache, returns early and waits for
	 * the server message.
	 */
	private void handleChannelData() {
		int count = sChannelBeanList.size();
		if (count <= 0) {
			Log.v(TAG, "getted service data error!");
			return;
		}

		if (CONST.ENABLE_BROADCAST_CHANNEL) {
			Intent intent = new Intent(ACTION_HANDLE_CHANNEL);
			sendBroadcast(intent);
		}

		if (CONST.HOME_CHANNEL_STYLE == 0) {
			initChannelPager();
		} else if (CONST.HOME_CHANNEL_STYLE == 2) {
			// The header cells need as many channels as there are cells. With 2 channels and 3
			// cells this branch logs and returns, and it skips the dependent loads below as well.
			int gridCount = mGridAdapter.length;
			if (count < gridCount) {
				Log.v(TAG, "getted service data error! count:" + count);
				return;
			}
			for (int i = 0; i < gridCount; i++) {
				mGridAdapter[i].setChannelBean(sChannelBeanList.get(i));
			}
			// The adapter gets the whole list plus the number already shown in the header cells
			// and the total count.
			mChannelGalleryAdapter.setData(sChannelBeanList, gridCount, count);
		} else if (CONST.HOME_CHANNEL_STYLE == 3) {
			mChannelVerticalGridAdapter.setData(sChannelBeanList);
		} else if (CONST.HOME_CHANNEL_STYLE == 4) {
			int gridCount = mGridAdapter.length;
			if (count < gridCount) {
				Log.v(TAG, "getted service data error! count:" + count);
				return;
			}
			for (int i = 0; i < gridCount; i++) {
				mGridAdapter[i].setChannelBean(sChannelBeanList.get(i));
			}
			mListAdapter.setData(sChannelBeanList, gridCount, count);
		} else if (CONST.HOME_CHANNEL_STYLE == 5) {
			mCircleListView.removeAllViews();

			for (int i = 0; i < sChannelBeanList.size(); i++) {
				ChannelBean data = sChannelBeanList.get(i);

				CircleImageView channel = new CircleImageView(this);
				channel.setTag(data);
				channel.setLayoutParams(new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				ImageUtils.displayImage(data.getLogo(), channel);
				mCircleListView.addView(channel);
			}
			for (int i = 0; i < sChannelBeanList.size(); i++) {
				ChannelBean data = sChannelBeanList.get(i);

				CircleImageView channel = new CircleImageView(this);
				channel.setTag(data);
				channel.setLayoutParams(new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				ImageUtils.displayImage(data.getLogo(), channel);
				mCircleListView.addView(channel);
			}
		} else if (CONST.HOME_CHANNEL_STYLE == 6) {
			// Style 6 tolerates short lists and fills min(count, 3) cells. For example, 2 channels
			// fill cells 0 and 1.
			int gridCount = count > mGridAdapter.length ? mGridAdapter.length
					: count;
			for (int i = 0; i < gridCount; i++) {
				mGridAdapter[i].setChannelBean(sChannelBeanList.get(i));
			}
		} else if (CONST.HOME_CHANNEL_STYLE == 7) {
			if (count < GRID_RES_ID.length) {
				Log.v(TAG, "getted service data error!");
				return;
			}
			for (int i = 0; i < GRID_RES_ID.length; i++) {
				mGridAdapter[i].setChannelBean(sChannelBeanList.get(i));
			}
			// The hexagon layout is emptied first, so a second render from server data does not
			// append a second set of cells.
			mHexagonListView.removeAllViews();
			for (int i = 0; i < sChannelBeanList.size(); i++) {
				ChannelBean data = sChannelBeanList.get(i);
				View grid = LayoutInflater.from(this).inflate(
						R.layout.block_grid_main_home, null);
				GridAdapter adapter = new GridAdapter(this, grid);
				adapter.setChannelBean(data);
				mHexagonListView.addView(grid);
			}
		} else {
			// This covers style 1 and any unlisted style. With list style 3, the rows show home
			// news rather than channels.
			if (CONST.HOME_CHANNEL_LIST_STYLE == 3) {
				getHomeNewsListData();
			} else {
				mListAdapter.setData(sChannelBeanList, 0, count);
			}
		}
		// These three loads use channel ids through getChannelBean, so they must run after the
		// table is filled.
		getSubTabhostData();
		getCompanyPromotion();
		getCompanyRecommend();

		if (CONST.HEADER_MORE_CONTENT == 1) {
			mHeaderMoreAdapter.setData(sChannelBeanList);
		}

		mIsGettedChannel = true;
		// Each channel titled "新房" posts RECOMMEND_LOAD4, which submits the company card request.
		for (ChannelBean bean : sChannelBeanList) {
			if (bean.getTitle().equals("新房")) {
				mHandler.sendEmptyMessage(RECOMMEND_LOAD4);
			}
		}
	}

	/**
	 * Binds the ads and starts the banner from a large middle position so it can scroll both ways.
	 * The title shown is that position modulo count. For example, with 5 ads, 1073741823 % 5 = 3,
	 * so ad 3's title is displayed.
	 */
	private void handleAdvData() {
		int count = mAdvBeanList.size();
		if (count <= 0) {
			Log.v(TAG, "getted service data error!");
			return;
		}

		mAdvAdapter.setData(mAdvBeanList);
		mPointIndicator.setCount(count);

		// start in the middle so the banner can scroll both ways
		int position = 1073741823;
		mBannerGallery.setSelection(position);
		mPointIndicator.setSelection(position);

		position = position % count;
		String s = mAdvBeanList.get(position).getTitle();
		mAdvTitle.setText(s);
		mBannerGallery.enableSwitch();
	}

	/**
	 * An empty list leaves the gallery untouched and mIsGettedPromotion false, so the next server
	 * channel message asks for promotions again.
	 */
	private void handlePromotionData() {
		int count = mPromotionList.size();
		if (count <= 0) {
			Log.v(TAG, "getted service data error!");
			return;
		}

		mPromotionGalleryAdapter.setData(mPromotionList);
		int position = 1073741823;
		mPromotionGallery.setSelection(position);
		mIsGettedPromotion = true;
	}

	private void getHomeNewsListData() {
		// Only style 1 with list style 3 shows home news. Other configurations return here, both
		// from handleChannelData and from onResume.
		if ((CONST.HOME_CHANNEL_STYLE != 1)
				|| (CONST.HOME_CHANNEL_LIST_STYLE != 3)) {
			return;
		}

		TaskData taskData = new TaskData();
		taskData.mUrl = "News_ListSon?id=10329&size=10&page=1";
		taskData.mDataType = new TypeToken<ArrayList<NewsBean>>() {
		}.getType();
		mTaskGetHomeNewsData.start(taskData,
				new TsouAsyncTask.OnPostExecuteListener() {
					@Override
					public void onPostExecute(TaskData taskData) {
						// A result code of 1 counts as success. A null or empty list keeps the
						// current rows.
						if (taskData.mResultCode == 1) {
							@SuppressWarnings("unchecked")
							ArrayList<NewsBean> list = (ArrayList<NewsBean>) taskData.mResultData;
							if (list == null || list.size() < 1) {
								return;
							}
							mListAdapter.setData(list);
						}
					}
				});
	}

	/**
	 * Sends three independent one-item requests: news, product and image, one for each tab. Each
	 * reply inflates a row for its type and replaces the content of its own tab, so a failed
	 * request leaves only that tab unchanged.
	 */
	private void getSubTabhostData() {
		if (CONST.HAS_HOME_SUB_TABHOST) {
			TaskData taskData = new TaskData();
			taskData.mUrl = "News_List?id=9400&size=1";
			taskData.mDataType = new TypeToken<ArrayList<NewsBean>>() {
			}.getType();
			mTaskGetDataByChannel[0].start(taskData,
					new TsouAsyncTask.OnPostExecuteListener() {
						@Override
						public void onPostExecute(TaskData taskData) {
							if (taskData.mResultCode == 1) {
								@SuppressWarnings("unchecked")
								ArrayList<NewsBean> list = (ArrayList<NewsBean>) taskData.mResultData;
								if (list == null || list.size() < 1) {
									return;
								}
								NewsBean data = list.get(0);
								View item = LayoutInflater
										.from(MainHomeHandActivity.this)
										.inflate(R.layout.list_item_news, null);
								new GridAdapter(MainHomeHandActivity.this, item)
										.setData(data);
								mTabContent[0].removeAllViews();
								mTabContent[0].addView(item);
							}
						}
					});

			TaskData taskData1 = new TaskData();
			taskData1.mUrl = "Pro_List?id=9404&size=1";
			taskData1.mDataType = new TypeToken<ArrayList<ProductBean>>() {
			}.getType();
			mTaskGetDataByChannel[1].start(taskData1,
					new TsouAsyncTask.OnPostExecuteListener() {
						@Override
						public void onPostExecute(TaskData taskData) {
							if (taskData.mResultCode == 1) {
								@SuppressWarnings("unchecked")
								ArrayList<ProductBean> list = (ArrayList<ProductBean>) taskData.mResultData;
								if (list == null || list.size() < 1) {
									return;
								}
								ProductBean data = list.get(0);
								View item = LayoutInflater
										.from(MainHomeHandActivity.this)
										.inflate(
												R.layout.list_item_product_one_image,
												null);
								new GridAdapter(MainHomeHandActivity.this, item)
										.setData(data);
								mTabContent[1].removeAllViews();
								mTabContent[1].addView(item);
							}
						}
					});

			TaskData taskData2 = new TaskData();
			taskData2.mUrl = "News_List?id=9398&size=1";
			taskData2.mDataType = new TypeToken<ArrayList<ImageBean>>() {
			}.getType();
			mTaskGetDataByChannel[2].start(taskData2,
					new TsouAsyncTask.OnPostExecuteListener() {
						@Override
						public void onPostExecute(TaskData taskData) {
							if (taskData.mResultCode == 1) {
								@SuppressWarnings("unchecked")
								ArrayList<ImageBean> list = (ArrayList<ImageBean>) taskData.mResultData;
								if (list == null || list.size() < 1) {
									return;
								}
								ImageBean data = list.get(0);
								View item = LayoutInflater
										.from(MainHomeHandActivity.this)
										.inflate(
												R.layout.list_item_image_default,
												null);
								new GridAdapter(MainHomeHandActivity.this, item)
										.setData(data);
								mTabContent[2].removeAllViews();
								mTabContent[2].addView(item);
							}
						}
					});
		}
	}

	private void getCompanyPromotion() {
		if (CONST.HAS_HOME_COMPANY_PROMOTION) {
			// getChannelBean falls back to the first channel when no chid matches, so a request is
			// still built for some channel.
			ChannelBean data = getChannelBean("1000");
			TaskData taskData = Skip.getTaskData(data);
			mTaskGetCompanyPromotionData.start(taskData,
					new TsouAsyncTask.OnPostExecuteListener() {
						@Override
						public void onPostExecute(TaskData taskData) {
							if (taskData.mResultCode == 1) {
								List<?> list = (List<?>) taskData.mResultData;
								if (list == null || list.size() < 1) {
									return;
								}

								// Fills at most as many cells as exist. For example, 5 results
								// fill 2 cells and 1 result fills only cell 0.
								int count = list.size() >= mCompanyPromotionGridAdapter.length ? mCompanyPromotionGridAdapter.length
										: list.size();
								for (int i = 0; i < count; i++) {
									mCompanyPromotionGridAdapter[i]
											.setData(list.get(i));
								}
							}
						}
					});
		}
	}

	private void getCompanyRecommend() {
		if (CONST.HAS_HOME_COMPANY_RECOMMEND) {
			ChannelBean data = getChannelBean("10832");
			TaskData taskData = Skip.getTaskData(data);

			mTaskGetCompanyRecommendData.start(taskData,
					new TsouAsyncTask.OnPostExecuteListener() {
						@Override
						public void onPostExecute(TaskData taskData) {
							if (taskData.mResultCode == 1) {
								List<?> list = (List<?>) taskData.mResultData;
								if (list == null || list.size() < 1) {
									return;
								}

								// Only the first result is shown. The container is emptied first,
								// so repeated loads keep a single row.
								View item = LayoutInflater
										.from(MainHomeHandActivity.this)
										.inflate(R.layout.list_item_company,
												null);
								new GridAdapter(MainHomeHandActivity.this, item)
										.setData(list.get(0));
								mCompanyRecommendContainer.removeAllViews();
								mCompanyRecommendContainer.addView(item);
							}
						}
					});
		}
	}

	/**
	 * Linear search by chid. It returns null only when the table is empty. An unknown id returns
	 * the first channel, so callers cannot tell a match from the fallback.
	 */
	public static ChannelBean getChannelBean(String chid) {
		if (sChannelBeanList == null || sChannelBeanList.size() <= 0) {
			return null;
		}
		ChannelBean defaultData = sChannelBeanList.get(0);
		for (int i = 0; i < sChannelBeanList.size(); i++) {
			if (sChannelBeanList.get(i).getChid().equals(chid))
				return sChannelBeanList.get(i);
		}
		return defaultData;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With list style 2 each row holds three channels, so a row-level click is ignored here.
		if (CONST.HOME_CHANNEL_LIST_STYLE == 2) {
			return;
		}
		// ListView positions include header views, while the wrapped adapter's do not. For
		// example, with the banner as one header, position 3 becomes item 2. GridView has no
		// headers and keeps its position.
		if (!(parent instanceof GridView) && (parent instanceof ListView)) {
			ListView lv = (ListView) parent;
			int headerCount = lv.getHeaderViewsCount();
			position = position - headerCount;
			if (position < 0 || position >= lv.getCount()) {
				Log.v(TAG, "Invalid position:" + position + " headerCount:"
						+ headerCount);
				return;
			}
		}

		// The position has already been adjusted, so the lookup goes to the wrapped adapter and
		// not to the header wrapper.
		Adapter adapter = parent.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			HeaderViewListAdapter hvla = (HeaderViewListAdapter) adapter;
			adapter = hvla.getWrappedAdapter();
		}
		Skip.skipActivity(this, adapter.getItem(position));
	}

	/**
	 * WEATHER_STYLE 0 uses a fixed string resource, 1 the GPS city, and 2 the city shown on the
	 * header button. Any other value gives an empty string, which loadWeatherInfo ignores.
	 */
	private String getRequestWeatherString() {
		return CONST.WEATHER_STYLE == 0 ? getResources()
				.getString(R.string.weather_city)
				: CONST.WEATHER_STYLE == 1 ? Gps.sCity
						: CONST.WEATHER_STYLE == 2 ? mBtnHeaderCity
								.getText().toString() : "";
	}

	/**
	 * The city is appended to the query as given. On success the text shows the temperature and
	 * city name on two lines, and the icon is the raw resource named by the reply's logo field.
	 * Any exception while reading the reply is logged and leaves mIsGettedWeather false, so
	 * onResume tries again.
	 */
	private void loadWeatherInfo(String city) {
		if (HelpClass.isEmpty(city)) {
			return;
		}

		TaskData taskData = new TaskData();
		taskData.mUrl = "http://appserver.example/Weather/Weather?city=" + city;
		taskData.mDataType = new TypeToken<WeatherJsonBean>() {
		}.getType();

		mTaskGetWeatherData.start(taskData,
				new TsouAsyncTask.OnPostExecuteListener() {
					@Override
					public void onPostExecute(TaskData taskData) {
						if (taskData.mResultCode == 1) {
							try {
								WeatherJsonBean data = (WeatherJsonBean) taskData.mResultData;
								WeatherInfo info = data.getWeather0();
								mTvWeather.setText(info.getTemperature() + "\n"
										+ data.getCity().getCity());
								Uri uri = Uri
										.parse("android.resource://"
												+ getPackageName()
												+ "/"
												+ getResources()
														.getIdentifier(
																info.getLogo(),
																"raw",
																getPackageName()));
								mIvWeather.setImageURI(uri);

								mIsGettedWeather = true;
							} catch (Exception e) {
								e.printStackTrace();
								Log.v(TAG, "maybe getted weather data is null!");
							}

						}
					}
				});
	}

	/**
	 * Cache-end codes render and then start the server request. Server-end codes only render,
	 * because the server reply has already been saved.
	 */
	private static final int MSG_CHANNEL_END = 2;
	private static final int MSG_CACHE_CHANNEL_END = 3;
	private static final int MSG_ADV_END = 4;
	private static final int MSG_CACHE_ADV_END = 5;
	private static final int MSG_PROMOTION_END = 6;
	private static final int MSG_CACHE_PROMOTION_END = 7;
	private static final int RECOMMEND_LOAD4 = 3007;

	/**
	 * Created during activity construction on the main thread, so every message and posted
	 * Runnable, including the list swaps, runs on the UI thread in the order sent.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RECOMMEND_LOAD4:
				TaskManager.getInstance().submit(new AdvCommendTop(Task.TASK_PRIORITY_HIGH));
				break;
			case MSG_CHANNEL_END:
				handleChannelData();
				// Promotions are fetched after server channels, because PromotionTask resolves its
				// channel through getChannelBean. mIsGettedPromotion prevents repeat requests once
				// promotions are shown.
				if (CONST.HAS_HOME_PROMOTION && !mIsGettedPromotion) {
					getPromotionDataFromServer();
				}
				break;
			case MSG_CACHE_CHANNEL_END:
				handleChannelData();
				getChannelDataFromServer();
				break;
			case MSG_ADV_END:
				handleAdvData();
				break;
			case MSG_CACHE_ADV_END:
				handleAdvData();
				getAdvDataFromServer();
				break;
			case MSG_PROMOTION_END:
				handlePromotionData();
				break;
			case MSG_CACHE_PROMOTION_END:
				handlePromotionData();
				getPromotionDataFromServer();
				break;
			case RECOMMEND_LOAD_END4:
				// AdvCommendTop posts this only after at least one company is parsed, so index 0
				// exists. The card shows that company, and tapping it opens recommendCompany,
				// which is the same bean.
				CompanyBean advbean = advBeanList.get(0);

				ImageLoader
						.getInstance()
						.displayImage(
								"http://appserver.example/MobiSoftManage/upload/"
										+ advbean.getLogo(), home_tuijian_img);
				home_tuijian_title.setText(advbean.getTitle());
				home_tuijian_des.setText(advbean.getAddress());
				home_tuijian_tel.setText(advbean.getTel());
				home_tuijian_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Skip.skipActivity(MainHomeHandActivity.this, recommendCompany);
					}
				});

				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * When a GPS broadcast arrives and weather follows the GPS city, weather is reloaded for
	 * Gps.sCity.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Gps.ACTION_GPS)) {
				if (CONST.WEATHER_STYLE == 1) {
					loadWeatherInfo(Gps.sCity);
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		Log.v(TAG, "onDestroy");
		// Pairs with registerBroadcastReceiver in onCreate. The receiver stays registered for the
		// whole life of the activity.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Weather and home news are retried on every resume until one attempt succeeds. This
		// covers launches made while offline.
		if (!mIsGettedWeather) {
			String weather = getRequestWeatherString();
			loadWeatherInfo(weather);
		}
		if (!mTaskGetHomeNewsData.isGettedData()) {
			getHomeNewsListData();
		}
	}

	private void registerBroadcastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Gps.ACTION_GPS);
		registerReceiver(mBroadcastReceiver, intentFilter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When this activity runs inside a parent activity, key presses go to the parent, so the
		// parent decides on back navigation.
		return getParent() == null ? super.onKeyDown(keyCode, event) : getParent().onKeyDown(keyCode, event);
	}

	/**
	 * Serves the prebuilt pages in mPageList. Each page view is its own key object, which is why
	 * isViewFromObject compares identity and destroyItem removes the stored view for that
	 * position.
	 */
	class TabPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView(mPageList.get(position));
		}

		@Override
		public void finishUpdate(View view) {
		}

		@Override
		public int getCount() {
			return mPageList.size();
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			View v = mPageList.get(position);
			((ViewPager) collection).addView(v);
			return v;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	class ChannelTask extends Task {
		public ChannelTask(int priority) {
			super(priority);
		}

		/**
		 * Fetches the channel list for this CID. MSG_CHANNEL_END is posted only when the reply is
		 * new and parses. Connection failures and non-JSON replies are logged, and the cached
		 * screen stays as it was.
		 */
		@Override
		protected void doTask(){
			try {
				String url = "Channel_List?cid=" + CONST.CID;
				String jsonData = Protocol.getInstance(MainHomeHandActivity.this).getJsonData(
						url);
				if (preHandleChannelData(jsonData, true)) {
					mHandler.sendEmptyMessage(MSG_CHANNEL_END);
				}
			} catch (HttpHostConnectException ex) {
				ex.printStackTrace();
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (JsonParseException e) {// 返回的不是json（如出错页面）
				e.printStackTrace();
			}
		}
	}

	class AdvTask extends Task {
		public AdvTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask(){
			try {
				// Asks for ads for this CID with size 5. Rendering and caching follow the same
				// gate as the channels.
				String url = "Adv_List?cid=" + CONST.CID
						+ "&size=" + 5;
				String jsonData = Protocol.getInstance(MainHomeHandActivity.this).getJsonData(
						url);
				if (preHandleAdvData(jsonData, true)) {
					mHandler.sendEmptyMessage(MSG_ADV_END);
				}
			} catch (HttpHostConnectException ex) {
				ex.printStackTrace();
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (JsonParseException e) {// 返回的不是json（如出错页面）
				e.printStackTrace();
			}
		}
	}

	class PromotionTask extends Task {
		public PromotionTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			try {
				String promotionStr = "推荐";
				// getChannelBean matches by chid and otherwise returns the first channel, so data
				// is non-null whenever any channel is loaded. It is null only before the table has
				// been filled.
				ChannelBean data = getChannelBean(promotionStr);
				if (data != null) {
					String url = "Pro_List?id="
							+ data.getChid();
					String jsonData = Protocol.getInstance(MainHomeHandActivity.this).getJsonData(
							url);
					if (preHandlePromotionData(jsonData, true)) {
						mHandler.sendEmptyMessage(MSG_PROMOTION_END);
					}
				}
			} catch (HttpHostConnectException ex) {
				ex.printStackTrace();
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (JsonParseException e) {// 返回的不是json（如出错页面）
				e.printStackTrace();
			}
		}
	}


	/**
	 * Replaced with the parsed list by AdvCommendTop. The RECOMMEND_LOAD_END4 branch reads its
	 * first entry.
	 */
	List<CompanyBean> advBeanList = new ArrayList<CompanyBean>();

	class AdvCommendTop extends Task {

		public AdvCommendTop(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			try {
				String url = "Company_List?id=21720&page=1&size=8";
				String jsonData = Protocol.getInstance(MainHomeHandActivity.this)
						.getJsonData(url);
				Gson gson = new Gson();
				Type type = new TypeToken<List<CompanyBean>>() {
				}.getType();
				// The parsed list is stored before the size check. The message is posted only when
				// at least one company came back, and recommendCompany is set first so the card's
				// click target exists when the card is filled.
				advBeanList = gson.fromJson(jsonData, type);
				if (advBeanList != null && advBeanList.size() > 0) {// 空回答时解析结果为 null
					recommendCompany = advBeanList.get(0);
					mHandler.sendEmptyMessage(RECOMMEND_LOAD_END4);
				}
			} catch (HttpHostConnectException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (JsonParseException e) {// 返回的不是json（如出错页面）
				e.printStackTrace();
			}
		}
	}

	/**
	 * Company opened by a tap on the recommended company card. It stays null until AdvCommendTop
	 * succeeds.
	 */
	CompanyBean recommendCompany;

	@Override
	public void onClick(View v) {
		// Returns early when fewer than three channels are loaded.
		if (sChannelBeanList == null || sChannelBeanList.size() < 3) {
			return;
		}
		switch (v.getId()) {
		default:
			break;
		}
	}
}
