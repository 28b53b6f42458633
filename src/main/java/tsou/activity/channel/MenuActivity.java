/*
 * Hosts a tabbed channel screen: a row of radio buttons over a ViewPager whose pages are child
 * activities started through the LocalActivityManager, with an optional weather header, search box
 * and advertisement banner. onCreate reads the intent extras, registers the GPS receiver and
 * builds the views; onResume then loads weather and tab data until each has succeeded. Tab data
 * comes from constant menus or from a RadioButtonTask that fetches and parses the channel list off
 * the UI thread. That task reports back to mHandler, which builds the radio group before the
 * pager. Tab index, radio button id and child activity id "MenuActivity"+index are the same number
 * throughout.
 */
package tsou.activity.channel;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

import tsou.activity.MainActivity;
import tsou.activity.Skip;
import tsou.activity.TsouCommonView;
import tsou.activity.TsouListActivity;
import tsou.activity.TsouWebActivity;
import tsou.activity.adapter.BannerItemAdapter;
import tsou.activity.adapter.HeaderMoreAdapter;
import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.news.NewsListActivity;
import tsou.bean.AdvertisingBean;
import tsou.bean.ChannelBean;
import tsou.constant.ACTIVITY_CONST;
import tsou.constant.CONST;
import tsou.constant.NETWORK_CONST;
import tsou.constant.TYPE_CONST;
import tsou.protocol.Protocol;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;
import tsou.task.Task;
import tsou.task.TaskManager;
import tsou.utils.Gps;
import tsou.utils.HelpClass;
import tsou.utils.ImageUtils;
import tsou.utils.Utils;
import tsou.weather.WeatherBean;
import tsou.weather.WeatherUtil;
import tsou.widget.BannerGallery;
import tsou.widget.PointIndicator;
import tsou.widget.StickyHorizontalScrollView;

public class MenuActivity extends ActivityGroup{
	private static final String TAG = "MenuActivity";
	private BannerGallery mBannerGallery;// 广告图滚动条
	private TextView mAdvTitle;// 广告标题
	private PointIndicator mPointIndicator;// 点
	private BannerItemAdapter mAdvAdapter;// 图片适配器
	private View mAdvView;// logo广告视图

	private EditText mEtSearchWord;// 搜索框
	private Button mBtnSearch;// 搜索按钮

	private View mBtnHeaderBack;
	private TextView mTvHeaderTitle;
	private ViewPager mViewPager;
	private StickyHorizontalScrollView mMenuScrollView;
	private RadioGroup mRadioGroup;

	// Weather
	private ImageView mIvWeather;// 提示天气图片
	private TextView mTvWeather;// 提示温度和城市
	private boolean mIsGettedWeather = false;// 天气是否已经获取
	private boolean mIsGettingWeather = false;// 是否正在获取天气

	/**
	 * Decor views of the child activities, one per tab and in tab order; myPagerView serves pages
	 * straight from this list.
	 */
	private ArrayList<View> mViewPagerList = new ArrayList<View>();
	private boolean mIsFixedMenu = false;// 是否是固定的二级菜单
	private boolean mHasHeader = true;// 是否有头部
	private boolean mHasMainHeader = false;// 是否有Main头部
	private boolean mJustShowTitleInHeader = false;// 是否只显示标题

	/**
	 * Tab definitions, replaced as a whole by getData or checkNeedsType before
	 * MSG_RADIOBUTTON_DATA_END is handled; its index is the radio button id and the pager page.
	 */
	private List<ChannelBean> mRadioButtonBeanList;

	/**
	 * Message codes handled by mHandler, sent either directly from getData or from
	 * RadioButtonTask.
	 */
	private static final int MSG_RADIOBUTTON_DATA_END = 1000;
	private static final int MSG_GET_DATA_FAIL = 1001;
	/**
	 * mIsGettingData blocks a second network request while one is pending; mIsGettedData stops
	 * onResume from reloading once the tabs are built.
	 */
	private boolean mIsGettingData, mIsGettedData;// 是否正在获取数据，是否获取到数据

	/**
	 * Tab and page selected first, taken from the "Position" extra.
	 */
	private int mInitPosition;

	private PopupWindow mPwHeaderCity;
	private Button mBtnHeaderCity;
	private TsouListAdapter mHeaderMoreAdapter;

	private Button mBtnHeaderExtra;// 回到主页
	private String mId, mTitle, mType, mTypeId, mArea;// 数据传递过来的参数
	private final static int MIN_AVERAGE_MENU_COUNT = 3;// 固定宽度显示的最小数量
	/**
	 * Reused for each advertisement list request made by getAdvData.
	 */
	private TsouAsyncTask mTaskGetAdvData;

	/** 供TypeId是logo的radioButton，高度为按钮宽度*1.286 */
	private static final float FIXED_RATIO_RADIOBUTTON = 1.286f;

	/**
	 * City names offered in the header popup when it is not in "more content" mode; the first
	 * entry is the default button text.
	 */
	private static final String[] HEADER_CITY = { "武汉市", "黄石市", "十堰市",
			"宜昌市", "襄樊市", "鄂州市", "荆门市", "孝感市", "荆州市", "黄冈市", "咸宁市",
			"随州市", "恩施", "仙桃市", "潜江市", "天门市", "神农架" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// initData must run before the views are built because initMainHeader, initSearch and
		// initAdvertisement branch on the extras it reads.
		initData();
		registerBroadcastReceiver();
		this.setContentView(R.layout.activity_menu);
		initView();
	}

	/**
	 * Copies the launch extras into fields, then replaces absent strings with empty ones so later
	 * equals calls on mType and mTypeId cannot throw on null.
	 */
	private void initData() {
		Intent intent = getIntent();
		mIsFixedMenu = intent.getBooleanExtra("EffectIsFixedData", false);
		mInitPosition = intent.getIntExtra("Position", 0);
		mHasHeader = intent.getBooleanExtra("HasHeader", true);
		mHasMainHeader = intent.getBooleanExtra("HasMainHeader", false);
		mJustShowTitleInHeader = intent.getBooleanExtra("JustShowTitleInHeader",
				false);
		mId = intent.getStringExtra("Id");
		mTitle = intent.getStringExtra("Title");
		mType = intent.getStringExtra("Type");
		mTypeId = intent.getStringExtra("TypeId");
		mArea = intent.getStringExtra("Area");

		mId = (mId == null ? "" : mId);
		mTitle = (mTitle == null ? "" : mTitle);
		mType = (mType == null ? "" : mType);
		mTypeId = (mTypeId == null ? "" : mTypeId);
		mArea = (mArea == null ? "" : mArea);

		mTaskGetAdvData = new TsouAsyncTask(this);

	}

	/**
	 * Sets up the main header, search box and banner first, then the plain header, the home
	 * button, and the pager and tab widgets that the data callbacks fill later.
	 */
	private void initView() {
		initMainHeader();
		initSearch();
		initAdvertisement();
		// Header

		View header = (View) findViewById(com.sylavik.share.library.food.R.id.header);
		if (mHasHeader)
			header.setVisibility(View.VISIBLE);
		else
			header.setVisibility(View.GONE);

		mTvHeaderTitle = (TextView) header.findViewById(R.id.header_title);
		mTvHeaderTitle.setText(mTitle);

		mBtnHeaderBack = header.findViewById(R.id.header_btn_back);
		// Inside the main tab host the screen is a root tab, so there is nothing to go back to.
		if (getParent() instanceof MainActivity)// 如果是主Activity，则不显示back按钮
			mBtnHeaderBack.setVisibility(View.INVISIBLE);
		else {
			mBtnHeaderBack.setVisibility(View.VISIBLE);
			mBtnHeaderBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					MenuActivity.this.finish();
				}
			});
		}

		mBtnHeaderExtra = (Button) findViewById(R.id.header_btn_extra);
		if (CONST.HAS_HEADER_EXTRA_BTN_GO_TO_HOME_PAGE)
			mBtnHeaderExtra.setVisibility(View.VISIBLE);
		else
			mBtnHeaderExtra.setVisibility(View.INVISIBLE);
		mBtnHeaderExtra.setText(getResources().getString(R.string.header_btn_extra));
		mBtnHeaderExtra.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MenuActivity.this,
						MainActivity.class);
				// 清除当前Activity(MenuActivity)上的Activity,并且跳转至MainActivity
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("TabId", 0);
				startActivity(intent);

			}
		});

		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		// Published statically so code outside this activity can reach the current pager.
		ACTIVITY_CONST.sViewPager = mViewPager;
		mMenuScrollView = (StickyHorizontalScrollView) findViewById(R.id.menu);
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroupTab);

		// RadioBtn事件处理器
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					// checkedId is the tab index because initRadioGroup sets each button's id to
					// its position; together with onPageSelected in initPager this keeps tab and
					// page in step in both directions.
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						mViewPager.setCurrentItem(checkedId);
						mMenuScrollView.scrollToChild(checkedId);

					}
				});


	}

	/**
	 * The search box exists only when the HAS_MENU_SEARCH flag is on and is hidden for the needs
	 * type. A search opens NewsListActivity with the keyword; an empty keyword only shows the hint
	 * toast.
	 */
	private void initSearch() {
		// 搜索内容
		if (CONST.HAS_MENU_SEARCH) {
			View searchView = findViewById(R.id.search);
			if (mType.equals(TYPE_CONST.NEEDS))
				searchView.setVisibility(View.GONE);
			else
				searchView.setVisibility(View.VISIBLE);

			mEtSearchWord = (EditText) searchView.findViewById(R.id.keyword);
			mEtSearchWord
					.setOnEditorActionListener(new EditText.OnEditorActionListener() {

						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							boolean handled = false;
							// Both the keyboard's search action and a released Enter key go
							// through the button's click handler, so the empty-keyword check lives
							// in one place.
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
					if (searchWord.length() > 0) {
						Intent intent = new Intent(v.getContext(),
								NewsListActivity.class);
						intent.putExtra("SearchWord", searchWord);
						intent.putExtra("IsSearchResult", true);
						intent.putExtra("Title", getResources().getString(R.string.grabble));
						startActivity(intent);
					} else {
						Toast.makeText(
								v.getContext(),
								getResources().getString(R.string.main_search_hint),
								Toast.LENGTH_SHORT).show();
					}

				}
			});
		}
	}

	/**
	 * Builds the main header only when "HasMainHeader" was passed. The multi-weather variant, with
	 * a dropdown button and popup, is used for weather style 2 or "more content" mode; otherwise
	 * the single-weather variant is shown and may swap its logo for the title. mIvWeather and
	 * mTvWeather are bound here for loadWeatherInfo.
	 */
	private void initMainHeader() {
		if (mHasMainHeader) {
			final View mainHeader = findViewById(R.id.mainHeader);
			mainHeader.setVisibility(View.VISIBLE);

			final View oneWeatherHeader = mainHeader
					.findViewById(R.id.header_one_weather);
			final View multiWeatherHeader = mainHeader
					.findViewById(R.id.header_multi_weather);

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

				String headerMoreTitle = HEADER_CITY[0];
				if (CONST.HEADER_MORE_CONTENT == 1)
					headerMoreTitle = "更多";
				mBtnHeaderCity.setText(headerMoreTitle);

				View popCity = LayoutInflater.from(this).inflate(
						R.layout.popup_window_header_city, null);
				ListView popCityListView = (ListView) popCity
						.findViewById(R.id.list);

				// In "more content" mode the popup lists channels that open their own screens;
				// otherwise it lists HEADER_CITY and a choice reloads the weather.
				if (CONST.HEADER_MORE_CONTENT == 1) {
					mHeaderMoreAdapter = new HeaderMoreAdapter(this);
					popCityListView.setAdapter(mHeaderMoreAdapter);
				} else {
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							this, R.layout.list_item_header_city, HEADER_CITY);
					popCityListView.setAdapter(adapter);
				}

				popCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Adapter adapter = parent.getAdapter();

						if (CONST.HEADER_MORE_CONTENT == 1) {
							ChannelBean data = (ChannelBean) adapter
									.getItem(position);
							Skip.skipActivity(MenuActivity.this, data);
						} else {
							String city = (String) adapter.getItem(position);
							mBtnHeaderCity.setText(city);

							// The popup is dismissed before the background refresh so
							// updateHeaderCityBtnView sees it as closed.
							mPwHeaderCity.dismiss();
							updateHeaderCityBtnView();
							loadWeatherInfo(city);
						}
					}
				});

				mPwHeaderCity = new PopupWindow(popCity,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				mPwHeaderCity.setFocusable(true);

				// Before layout the button has no width yet, so it is measured unconstrained and
				// the popup is given that width to line up under it.
				mBtnHeaderCity.measure(0, 0);
				mPwHeaderCity.setWidth(mBtnHeaderCity.getMeasuredWidth());

				mPwHeaderCity.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.header_city_popup_window_bg));

				mPwHeaderCity.setOutsideTouchable(true);
				// Touches outside the popup dismiss it without going through the button, so the
				// background is also refreshed here.
				mPwHeaderCity
						.setOnDismissListener(new PopupWindow.OnDismissListener() {

							@Override
							public void onDismiss() {
								updateHeaderCityBtnView();
							}
						});

				mBtnHeaderCity.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mPwHeaderCity.isShowing()) {
							mPwHeaderCity.dismiss();
						} else
							mPwHeaderCity.showAsDropDown(v);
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

				if (mJustShowTitleInHeader) {
					TextView title = (TextView) oneWeatherHeader
							.findViewById(R.id.header_title);
					title.setText(mTitle);
					title.setVisibility(View.VISIBLE);

					View logo = oneWeatherHeader.findViewById(R.id.logo);
					logo.setVisibility(View.GONE);
				}
			}

			if (!mJustShowTitleInHeader) {
				TsouCommonView.initHeaderBtn(this, mainHeader);
			}
		}
	}

	// 显示广告
	private View initAdvertisement() {
		if (!CONST.HAS_MENU_ADVERTISEMENT
				|| !mTypeId.equals(TYPE_CONST.MENU_LOGO))
			return null;

		// galleryAdv为ViewGallery控件,其下有title和pointIndicator
		mAdvView = (View) findViewById(R.id.galleryAdv);
		mAdvView.setVisibility(View.GONE);

		// 控件Gallery的初始化及事件设置
		mBannerGallery = (BannerGallery) mAdvView.findViewById(R.id.gallery);
		// 设置viewPager控制器
		mBannerGallery.setPager((ViewPager) findViewById(R.id.viewPager));// 本页的 viewPager（此时还没存入 ACTIVITY_CONST）
		mBannerGallery.setSpacing(0);
		mBannerGallery.setSelection(0);
		mBannerGallery
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						TsouListAdapter adapter = (TsouListAdapter) parent
								.getAdapter();
						AdvertisingBean data = (AdvertisingBean) adapter
								.getItem(position);
						if (data != null) {
							Intent intent = new Intent(MenuActivity.this,
									TsouWebActivity.class);
							intent.putExtra("Title", data.getTitle());
							// Each advertisement opens as a web page on the server's Adv_Page,
							// keyed by its id.
							intent.putExtra("Url", NETWORK_CONST.port_serve
									+ "Adv_Page?id=" + data.getId());
							startActivity(intent);
						}
					}
				});

		// Keeps the title text and the indicator dot on the item that is currently selected.
		mBannerGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				TsouListAdapter adapter = (TsouListAdapter) parent.getAdapter();
				AdvertisingBean data = (AdvertisingBean) adapter
						.getItem(position);
				mAdvTitle.setText(data.getTitle());

				mPointIndicator.setSelection(position);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// banner适配器
		mAdvAdapter = new BannerItemAdapter(this);
		mBannerGallery.setAdapter(mAdvAdapter);
		mAdvTitle = (TextView) mAdvView.findViewById(R.id.advertisement_title);

		mPointIndicator = (PointIndicator) mAdvView
				.findViewById(R.id.pointIndicator);
		return mAdvView;
	}

	/**
	 * The button background follows the popup state: the "pop" drawable while it is showing, the
	 * plain one otherwise.
	 */
	private void updateHeaderCityBtnView() {
		if (mPwHeaderCity.isShowing())
			mBtnHeaderCity
					.setBackgroundResource(R.drawable.header_city_spinner_btn_pop);
		else
			mBtnHeaderCity
					.setBackgroundResource(R.drawable.header_city_spinner_btn);
	}

	/**
	 * Fetches the weather for a city on a background AsyncTask and shows the icon, the temperature
	 * and the city label. It returns at once when there is no network, when the city is empty, or
	 * when a request is already running.
	 */
	private void loadWeatherInfo(String city) {
		if (!Utils.isConnect(this)) {
			Toast.makeText(this, R.string.waiting_no_net, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		if (HelpClass.isEmpty(city)) {
			Log.v(TAG, "weather city is empty!");
			return;
		}

		if (mIsGettingWeather)
			return;

		// Carries the input city and context into doInBackground and brings the result code and
		// bean back to onPostExecute.
		class TempData {
			private Context mContext;
			private int mResultCode = 0;
			private WeatherBean mBean;
			private String mCity;
		}

		TempData param = new TempData();
		param.mCity = city;
		param.mContext = this;
		// Set before execute and cleared in onPostExecute on both success and failure, so at most
		// one weather request runs at a time.
		mIsGettingWeather = true;

		new AsyncTask<TempData, Void, TempData>() {

			@Override
			protected TempData doInBackground(TempData... params) {
				TempData result = params[0];
				WeatherBean bean = WeatherUtil.getWeatherJson(result.mCity,
						result.mContext);
				if (bean == null)
					result.mResultCode = 0;
				else {
					result.mResultCode = 1;
					result.mBean = bean;
				}
				return result;
			}

			@Override
			protected void onPostExecute(TempData result) {
				if (result.mResultCode == 1) {
					WeatherBean bean = result.mBean;
					// mIsGettedWeather becomes true only when a temperature is present, so
					// onResume asks again after an empty answer.
					if (!HelpClass.isEmpty(bean.getTemp1())) {
						mIvWeather.setBackgroundDrawable(WeatherUtil
								.getWeatherImgId(bean.getWeather(),
										MenuActivity.this));
						String city = result.mCity;
						// Style 0 shows a fixed label from resources instead of the requested city
						// name.
						if (CONST.WEATHER_STYLE == 0)
							city = getResources().getString(R.string.weather_show_city);
						mTvWeather.setText(bean.getTemp1() + "\n" + city);
						mIsGettedWeather = true;
					}

				} else {
					Log.v(TAG, "Get Weather Fail");
				}
				mIsGettingWeather = false;
			}

		}.execute(param);
	}

	/**
	 * Chooses the weather city by style: 0 uses a resource string, 1 the last GPS city, 2 the
	 * header button's text, and any other style an empty string. Style 2 always builds the
	 * multi-weather header, so mBtnHeaderCity exists whenever onResume reads it.
	 */
	private String getRequestWeatherString() {
		return CONST.WEATHER_STYLE == 0 ? getResources().getString(R.string.weather_city)
				: CONST.WEATHER_STYLE == 1 ? Gps.sCity
						: CONST.WEATHER_STYLE == 2 ? mBtnHeaderCity
								.getText().toString()
								: "";
	}

	/**
	 * Registered under the same mHasMainHeader condition that onDestroy uses to unregister, so the
	 * two calls stay paired.
	 */
	private void registerBroadcastReceiver() {
		if (mHasMainHeader) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Gps.ACTION_GPS);
			registerReceiver(mBroadcastReceiver, intentFilter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Both loads are retried on every resume until they succeed, which covers a network that
		// was down on earlier visits.
		if (mHasMainHeader && !mIsGettedWeather)
			loadWeatherInfo(getRequestWeatherString());

		if (!mIsGettedData)
			getData();
	}

	@Override
	protected void onDestroy() {
		Log.v(TAG, "onDestroy");
		if (mHasMainHeader)
			unregisterReceiver(mBroadcastReceiver);

		super.onDestroy();
	}

	/**
	 * Starts one child activity per tab and keeps its decor view as a page, so all tabs are
	 * created up front rather than when first viewed. Children get "HasHeader" false because this
	 * screen already shows a header.
	 */
	private void initPager() {
		for (int i = 0; i < mRadioButtonBeanList.size(); i++) {
			ChannelBean data = mRadioButtonBeanList.get(i);
			Intent intent = Skip.getSkipIntent(this, data, mArea);
			intent.putExtra("HasHeader", false);

			if (mIsFixedMenu) {
				intent.putExtra("EffectIsFixedData", true);
				// FIXED_MENU_REQUEST_STR is indexed by the tab position, so it needs at least as
				// many entries as FIXED_MENU.
				intent.putExtra("RequestStr", CONST.FIXED_MENU_REQUEST_STR[i]);
			}

			// The id "MenuActivity"+i is what onActivityResult uses to find a child again.
			View v = getLocalActivityManager()
					.startActivity("MenuActivity" + i, intent).getDecorView();
			mViewPagerList.add(v);
		}

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {
				mRadioGroup.check(position);
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageScrollStateChanged(int state) {
			}

		});

		mViewPager.setAdapter(new myPagerView());// viewpager必须setAdapter
		// Set after the adapter is attached so the starting page exists.
		mViewPager.setCurrentItem(mInitPosition);
	}

	/** 初始化RadioGp */
	private void initRadioGroup()// 页面加载初始化RadioGroup选项
	{
		int count = mRadioButtonBeanList.size();
		if (count > 0) {

			boolean isFixedWidth = false;
			int fixedWidth = 0;
			if (count <= MIN_AVERAGE_MENU_COUNT) {
				isFixedWidth = true;

				@SuppressWarnings("deprecation")
				int screenWidth = getWindowManager().getDefaultDisplay()
						.getWidth();
				fixedWidth = screenWidth / count;
			}

			for (int i = 0; i < mRadioButtonBeanList.size(); i++) {
				ChannelBean data = mRadioButtonBeanList.get(i);

				RadioButton button = (RadioButton) LayoutInflater.from(this)
						.inflate(R.layout.tab_radio_btn, null);
				if (isFixedWidth)
					button.setWidth(fixedWidth);

				button.setText(data.getTitle());
				button.setId(i);

				// Logo tabs drop their text and use the logo as the background, with a height of
				// 1.286 times the width: a fixed width of 240 gives (int) 308.64 = 308 pixels.
				if (mTypeId.equals(TYPE_CONST.MENU_LOGO)) {
					button.setText("");
					button.measure(0, 0);// 布局之前 getWidth() 为 0，先量出按钮的宽度
					float w = button.getMeasuredWidth();
					if (isFixedWidth)
						w = fixedWidth;
					button.setHeight((int) (FIXED_RATIO_RADIOBUTTON * w));
					ImageUtils.displayBackground(data.getLogo(), button);

				}

				mRadioGroup.addView(button);
			}

			mRadioGroup.check(mInitPosition);
			mMenuScrollView.adjustChildrenWidth();
		}
	}

	/**
	 * Pages are built in advance, so instantiateItem only attaches the stored view and destroyItem
	 * only detaches it; the child activity keeps running.
	 */
	class myPagerView extends PagerAdapter {
		@Override
		public int getCount() {
			return mViewPagerList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViewPagerList.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViewPagerList.get(position));
			return mViewPagerList.get(position);
		}
	}

	/**
	 * Created on the UI thread, so the views are built here even when RadioButtonTask posts from a
	 * worker. The radio group is set up before the pager because initPager's page listener checks
	 * buttons by id.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MenuActivity.MSG_RADIOBUTTON_DATA_END:
				if (mRadioButtonBeanList.size() < 0)
					Log.v(TAG, "get radio button data fail");
				else {
					initRadioGroup();// 初始化RadioGroup
					initPager();// 初始化Pager
				}

				mIsGettingData = false;
				mIsGettedData = true;
				break;
			// A failure clears only the in-flight flag, so the next onResume calls getData again.
			case MenuActivity.MSG_GET_DATA_FAIL:
				Toast.makeText(MenuActivity.this,
						MenuActivity.this.getResources().getString(R.string.get_data_fail),
						Toast.LENGTH_SHORT).show();

				mIsGettingData = false;
				break;

			}

		}
	};

	/**
	 * Loads the tab definitions from one of three sources: the fixed constant menu, the needs
	 * constant menu when the screen type is needs, or the server's Channel_List for mId. The two
	 * constant cases post MSG_RADIOBUTTON_DATA_END at once. The server case submits a
	 * RadioButtonTask only when connected, and otherwise just shows a toast. Each call that gets
	 * past the in-flight check also requests the banner data.
	 */
	private void getData() {
		if (mIsGettingData)
			return;

		if (mIsFixedMenu) {
			mRadioButtonBeanList = new ArrayList<ChannelBean>();
			for (int i = 0; i < CONST.FIXED_MENU.length; i++) {
				ChannelBean data = new ChannelBean();
				data.setTitle(CONST.FIXED_MENU[i]);
				data.setType(TYPE_CONST.PRODUCT);
				data.setChid(mId);
				mRadioButtonBeanList.add(data);
			}

			mHandler.sendEmptyMessage(MSG_RADIOBUTTON_DATA_END);

		} else if (mType.equals(TYPE_CONST.NEEDS)) {
			mRadioButtonBeanList = new ArrayList<ChannelBean>();
			for (int i = 0; i < CONST.NEEDS_MENU.length; i++) {
				ChannelBean data = new ChannelBean();
				data.setType(mType);
				data.setTypeid(mTypeId);
				data.setTitle(CONST.NEEDS_MENU[i]);
				data.setNeedsType(CONST.NEEDS_MENU_TYPE[i]);
				data.setChid(mId);
				data.setArea(mArea);
				mRadioButtonBeanList.add(data);
			}

			mHandler.sendEmptyMessage(MSG_RADIOBUTTON_DATA_END);
		} else {
			if (Utils.isConnect(this)) {
				mIsGettingData = true;

				String url = "Channel_List?id=" + mId;
				TaskManager.getInstance().submit(new RadioButtonTask(Task.TASK_PRIORITY_HIGH, url));
			} else
				Toast.makeText(this, R.string.waiting_no_net, Toast.LENGTH_SHORT)
						.show();
		}

		getAdvData();

	}

	/**
	 * Requests the advertisement list and fills the banner when at least one item comes back. It
	 * runs only under the condition initAdvertisement used to create the banner fields.
	 */
	private void getAdvData() {
		if (CONST.HAS_MENU_ADVERTISEMENT
				&& mTypeId.equals(TYPE_CONST.MENU_LOGO)) {

			TaskData taskData = new TaskData();
			taskData.mUrl = "Adv_List?cid=" + CONST.CID;
			taskData.mDataType = new TypeToken<ArrayList<AdvertisingBean>>() {
			}.getType();

			mTaskGetAdvData.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onPostExecute(TaskData taskData) {
					if (taskData.mResultCode == 1) {
						List<AdvertisingBean> list = (List<AdvertisingBean>) taskData.mResultData;

						if (list != null && list.size() > 0) {
							int count = list.size();

							mAdvView.setVisibility(View.VISIBLE);
							mAdvAdapter.setData(list);
							mPointIndicator.setCount(count);

							// Selection starts at Integer.MAX_VALUE / 2 = 1073741823. The title is
							// the item at that position modulo count: with 4 items 1073741823 % 4
							// = 3, so the fourth title is shown.
							int position = Integer.MAX_VALUE / 2;// 设置为最大数量的一半
							mBannerGallery.setSelection(position);
							mPointIndicator.setSelection(position);

							position = position % count;
							mAdvTitle.setText(list.get(position).getTitle());
						}
					}

				}
			});

		}
	}

	/**
	 * Rebuilds the tab list from the server channels. A needs channel whose type id is neither
	 * supply nor purchase is expanded into one tab per NEEDS_MENU entry, while other channels are
	 * copied as they are. For example, channels [A, N] with N such a needs channel and two menu
	 * entries give three tabs. A null or empty list leaves the previous tab list in place.
	 */
	private void checkNeedsType(List<ChannelBean> list) {
		if (list != null && list.size() > 0) {
			mRadioButtonBeanList = new ArrayList<ChannelBean>();

			for (int i = 0; i < list.size(); i++) {
				ChannelBean data = list.get(i);
				if (data.getType().equals(TYPE_CONST.NEEDS)
						&& !data.getTypeid().equals(TYPE_CONST.NEEDS_SUPPLY)
						&& !data.getTypeid().equals(TYPE_CONST.NEEDS_PURCHASE)) {
					for (int j = 0; j < CONST.NEEDS_MENU.length; j++) {
						ChannelBean needsData = new ChannelBean();
						needsData.setType(data.getType());
						needsData.setTypeid(data.getTypeid());
						needsData.setTitle(CONST.NEEDS_MENU[j]);
						needsData.setNeedsType(CONST.NEEDS_MENU_TYPE[j]);
						needsData.setChid(data.getChid());
						needsData.setArea(mArea);
						mRadioButtonBeanList.add(needsData);
					}
				} else
					mRadioButtonBeanList.add(data);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results are forwarded to the child list activity: purchase publishing goes to the second
		// tab, and everything else goes to the first.
		String id = "MenuActivity0";
		if (requestCode == TsouListActivity.REQUEST_CODE_PUBLISH_FROM_NEEDS_PURCHASE) {
			id = "MenuActivity1";
		}
		Activity activity = getLocalActivityManager().getActivity(id);
		if (activity instanceof TsouListActivity) {
			((TsouListActivity) activity).handleActivityResult(requestCode,
					resultCode, data);
		}
	}

	/**
	 * On a GPS update the weather is reloaded with the new city, but only in style 1, where the
	 * city comes from GPS.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Gps.ACTION_GPS)) {
				if (CONST.WEATHER_STYLE == 1)
					loadWeatherInfo(Gps.sCity);
			}
		}
	};

	/**
	 * Fetches the channel JSON for getData and reports the outcome to mHandler. A null body, an
	 * empty body or "[]" count as failure, as does a body that is not valid JSON. Parsed channels
	 * go through checkNeedsType before MSG_RADIOBUTTON_DATA_END is sent.
	 */
	class RadioButtonTask extends Task {
		String url;

		public RadioButtonTask(int priority, String url) {
			super(priority);
			this.url = url;
		}

		@Override
		protected void doTask() {
			try {
				Protocol protocol = Protocol.getInstance(MenuActivity.this);
				String channelString = protocol.getJsonData(url);
				if (channelString == null) {
					mHandler.sendEmptyMessage(MSG_GET_DATA_FAIL);
				} else {
					if (channelString.isEmpty()
							|| channelString.equals("[]")) {
						mHandler.sendEmptyMessage(MSG_GET_DATA_FAIL);
					} else {
						List<ChannelBean> channelBeans;
						Type listType = new TypeToken<ArrayList<ChannelBean>>() {
						}.getType();
						Gson gson = new Gson();
						channelBeans = gson.fromJson(channelString, listType);
						checkNeedsType(channelBeans);
						mHandler.sendEmptyMessage(MSG_RADIOBUTTON_DATA_END);
					}
				}
			} catch (HttpHostConnectException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (JsonParseException e) {// 返回的不是json（如出错页面）：获取数据失败
				mHandler.sendEmptyMessage(MSG_GET_DATA_FAIL);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下的如果是BACK
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
