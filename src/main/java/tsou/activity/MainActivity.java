/*
 * Hosts the app's bottom tab bar, building a tab spec for every logical tab id (home, personal,
 * search, settings, map, share and others) and adding only the ids in MAIN_TAB_ID to the shared
 * TabHost. Logical ids index parallel tables for tag, activity class, login sign and indicator
 * position. Login-gated tabs (personal, collection, comment, cart) each have a second spec that
 * opens LoginOrRegister, and the tab set is rebuilt whenever the login state no longer matches the
 * one it was built with. A channel broadcast can later replace the unique tabs' content with
 * channel intents and trigger the same rebuild.
 */
package tsou.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.map.BaiduMapActivity;
import tsou.activity.personal.CollectionListActivity;
import tsou.activity.personal.CommentsListActivity;
import tsou.activity.personal.LoginOrRegister;
import tsou.activity.personal.MainPersonalCenterActivity;
import tsou.activity.product.ProductCartListActivity;
import tsou.activity.search.MainSearchActivity;
import tsou.bean.ChannelBean;
import tsou.bean.User;
import tsou.constant.ACTIVITY_CONST;
import tsou.constant.CONST;
import tsou.utils.DensityUtil;

public class MainActivity extends TabActivity {
	private static final String TAG = "MainActivity";

	public static final int TAB_HOME = 0;
	public static final int TAB_PERSONAL = 1;
	public static final int TAB_SEARCH = 2;
	public static final int TAB_SETTINGS = 3;
	public static final int TAB_MAP = 4;
	public static final int TAB_SHARE = 5;
	public static final int TAB_COLLECTION = 6;
	public static final int TAB_COMMENT = 7;
	public static final int TAB_MORE = 8;

	public static final int TAB_UNIQUE0 = 9;
	public static final int TAB_UNIQUE1 = 10;
	public static final int TAB_UNIQUE2 = 11;
	public static final int TAB_UNIQUE3 = 12;
	public static final int TAB_UNIQUE4 = 13;
	public static final int TAB_CART = 14;

	public static final int TAB_MAX = 15;

	public static final int[] MAIN_TAB_STRING_ID = { R.string.main_tab0,
			R.string.main_tab1, R.string.main_tab2, R.string.main_tab3,
			R.string.main_tab4, R.string.main_tab5, R.string.main_tab6 };

	public static final int[] MAIN_TAB_RES_ID = { R.drawable.main_tab_btn0,
			R.drawable.main_tab_btn1, R.drawable.main_tab_btn2,
			R.drawable.main_tab_btn3, R.drawable.main_tab_btn4,
			R.drawable.main_tab_btn5, R.drawable.main_tab_btn6 };

	/** 各选项卡图标下的文字，与 MAIN_TAB_RES_ID 一一对应 */
	public static final String[] MAIN_TAB_TEXT = { "首页", "个人中心", "搜索",
			"设置", "更多", "收藏", "购物车" };

	public static final String[] TAB_TAG = { "home", "personal", "search",
			"settings", "map", "share", "collection", "comment", "more",
			"unique0", "unique1", "unique2", "unique3", "unique4", "cart" };

	/**
	 * Maps a logical tab id to its position among the added tabs and to its indicator view; ids 4
	 * to 14 all fall back to position 0, the home indicator.
	 */
	public static int[] TAB_INDEX = { 0, 1, 2, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0 };

	/**
	 * Passed to LoginOrRegister as the "Sign" extra, indexed by logical tab id like TAB_TAG.
	 */
	public static final String[] SIGN = { "home", "MainTabPersonal", "search",
			"settings", "map", "share", "MainTabCollection", "MainTabComment",
			"more", "unique0", "unique1", "unique2", "unique3", "unique4",
			"MainTabCart" };

	/**
	 * Activity opened by each logical tab; ids 9 to 13 open the settings screen until the channel
	 * broadcast replaces the specs for 9 to 12.
	 */
	private static final Class<?>[] TAB_CLASS = {
			MainHomeHandActivity.class, // 0
			MainPersonalCenterActivity.class, // 1
			MainSearchActivity.class, // 2
			MainSettingActivity.class, // 3
			BaiduMapActivity.class, // 4
			MainShareActivity.class, // 5
			CollectionListActivity.class, // 6
			CommentsListActivity.class, // 7
			MainMoreActivity.class, // 8
			MainSettingActivity.class, // 9
			MainSettingActivity.class, // 10
			MainSettingActivity.class, // 11
			MainSettingActivity.class, // 12
			MainSettingActivity.class, // 13
			ProductCartListActivity.class, // 14
	};

	/**
	 * Number of indicator views inflated; it must not exceed the seven entries of MAIN_TAB_RES_ID
	 * and MAIN_TAB_TEXT.
	 */
	public static int MAIN_TAB_COUNT = 4;
	/**
	 * Logical ids actually added to the TabHost, in display order, so their positions match
	 * TAB_INDEX.
	 */
	public static int[] MAIN_TAB_ID = { TAB_HOME, TAB_PERSONAL, TAB_SEARCH, TAB_SETTINGS, };

	private View[] mTabs;
	private TabHost.TabSpec[] mTabSpec = new TabHost.TabSpec[TAB_MAX];
	/**
	 * Specs sharing each tab's tag and indicator but opening LoginOrRegister instead of the tab's
	 * own activity.
	 */
	private TabHost.TabSpec[] mTabSpecLoginOrRegister = new TabHost.TabSpec[TAB_MAX];

	private int mInitTabId = TAB_HOME;
	private String mLastTabTag = TAB_TAG[0];

	/**
	 * Login state the current tab set was built with; compared on each gated tab change to decide
	 * whether to rebuild.
	 */
	private boolean mIsPersonalTabLoginedMode = true;
	/**
	 * 是否第一次初始化选项卡
	 */
	private boolean mIsFirstInit = true;
	/**
	 * Becomes true once at least one channel lookup succeeds; until then the unique0 and unique1
	 * tabs cannot be selected.
	 */
	private boolean mIsGettedChannelData = false;

	/**
	 * Static so that setCurrentTab can switch tabs without an instance of this activity.
	 */
	public static TabHost sTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initView, because updateTabs selects the starting tab from mInitTabId.
		initData();
		registerBroadcastReceiver();
		setContentView(com.sylavik.share.library.food.R.layout.activity_main);
		initView();
		if (CONST.HAS_BOOT_SCREEN) {
			new BootScreenDialog(this).show();
		}
	}

	/**
	 * Converts the home tab width from dip to pixels, reads the starting tab from the "TabId"
	 * extra (home by default) and stores the screen size in ACTIVITY_CONST.
	 */
	private void initData() {
		HOME_TAB_MIN_WIDTH = DensityUtil.getInstance().dip2px(
				HOME_TAB_MIN_WIDTH);

		mInitTabId = getIntent().getIntExtra("TabId", TAB_HOME);
		mIsGettedChannelData = false;

		final Display display = getWindowManager().getDefaultDisplay();
		ACTIVITY_CONST.SCREEN_WIDTH = display.getWidth();
		ACTIVITY_CONST.SCREEN_HEIGHT = display.getHeight();
	}

	private void initView() {
		sTabHost = getTabHost();

		mTabs = new View[MAIN_TAB_COUNT];
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i] = LayoutInflater.from(this).inflate(R.layout.tab_main,
					null);
			((ImageView) mTabs[i].findViewById(R.id.imageViewTab))
					.setImageResource(MAIN_TAB_RES_ID[i]);
			((TextView) mTabs[i].findViewById(R.id.title))
					.setText(MAIN_TAB_TEXT[i]);
		}

		if (CONST.IS_HIDE_HOME_TAB) {
			// Gives the home indicator zero width so it takes no space while its tab still exists.
			mTabs[TAB_INDEX[TAB_HOME]].setLayoutParams(new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}

		for (int i = 0; i < TAB_MAX; i++) {
			Intent intent = new Intent(this, TAB_CLASS[i]);
			/** 更多Tab有主程序标题栏 */
			if (i == TAB_MORE) {
				intent.putExtra("HasHeader", false);
				intent.putExtra("HasMainHeader", true);
			}
			// Every logical tab gets a spec, even those not in MAIN_TAB_ID, so the broadcast
			// handler and getTabSpec can pick any of them.
			mTabSpec[i] = sTabHost
					.newTabSpec(TAB_TAG[i])
					.setIndicator(mTabs[TAB_INDEX[i]])
					.setContent(intent);

			Intent intent2 = new Intent(this, LoginOrRegister.class);
			intent2.putExtra("Sign", SIGN[i]);
			mTabSpecLoginOrRegister[i] = sTabHost
					.newTabSpec(TAB_TAG[i])
					.setIndicator(mTabs[TAB_INDEX[i]])
					.setContent(intent2);
		}

		updateTabs();
		sTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				if (tabId.equals(TAB_TAG[TAB_PERSONAL])
						|| tabId.equals(TAB_TAG[TAB_COLLECTION])
						|| tabId.equals(TAB_TAG[TAB_COMMENT])
						|| tabId.equals(TAB_TAG[TAB_CART])) {
					// Rebuilds only when the login state changed, so the gated tab swaps between
					// its real content and LoginOrRegister.
					if (User.isUserLogined() != mIsPersonalTabLoginedMode) {
						updateTabs();
					}
				}
				// Share always, and unique0 or unique1 before channel data arrives, are refused by
				// switching back to the last accepted tab; for example tag "unique0" with no data
				// gives false, so the else branch runs.
				if (!tabId.equals(TAB_TAG[TAB_SHARE])
						&& (!tabId.equals(TAB_TAG[TAB_UNIQUE0])
								&& !tabId.equals(TAB_TAG[TAB_UNIQUE1]) || mIsGettedChannelData)) {
					mLastTabTag = tabId;
				} else {
					// Reselecting the last tab fires this listener again with that tag, which is
					// then recorded.
					sTabHost.setCurrentTab(TAB_INDEX[getTabId(mLastTabTag)]);
				}
			}
		});

		initTabSwitchBtn();
	}

	private ImageView mIvBtnSwitch;
	private boolean mIsTabExpanded = false; // 选项卡是否为展开状态

	private void initTabSwitchBtn() {
		if (CONST.HAS_MAIN_TAB_SWITCH_BTN) {
			mIvBtnSwitch = (ImageView) findViewById(R.id.switchTabBtn);
			mIvBtnSwitch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The bar starts collapsed; each click flips the state and refreshes the icon
					// and visibility.
					mIsTabExpanded = !mIsTabExpanded;
					updateTabView();
				}
			});

			updateTabView();
		}
	}

	private void updateTabView() {
		final View tabView = getTabWidget();
		if (mIsTabExpanded) {
			mIvBtnSwitch
					.setImageResource(R.drawable.main_switch_tab_btn_expand);
			tabView.setVisibility(View.VISIBLE);
		} else {
			mIvBtnSwitch
					.setImageResource(R.drawable.main_switch_tab_btn_collapse);
			// INVISIBLE rather than GONE keeps the bar's space in the layout.
			tabView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Linear search over TAB_TAG; an unknown tag yields TAB_HOME.
	 */
	public static int getTabId(String tabTag) {
		for (int i = 0; i < TAB_TAG.length; i++) {
			if (tabTag.equals(TAB_TAG[i])) {
				return i;
			}
		}
		return TAB_HOME;
	}

	public static void setCurrentTab(int index) {
		final int tabId = TAB_INDEX[index];
		final int homeTabId = TAB_INDEX[TAB_HOME];
		// Selecting the already current index does not reselect it, so going to home first makes
		// the target tab change again and the listener run.
		if (sTabHost.getCurrentTab() == tabId) {
			sTabHost.setCurrentTab(homeTabId);
			sTabHost.setCurrentTab(tabId);
		} else {
			sTabHost.setCurrentTab(tabId);
		}
	}

	/** 个人中心、我的收藏、我的评论、购物车 */
	private TabHost.TabSpec getTabSpec(int TabId) {
		if (TabId == TAB_PERSONAL || TabId == TAB_COLLECTION
				|| TabId == TAB_COMMENT || TabId == TAB_CART) {
			if (User.isUserLogined()) {
				return mTabSpec[TabId];
			} else {
				return mTabSpecLoginOrRegister[TabId]; // 传递登录标识
			}
		} else {
			return mTabSpec[TabId];
		}
	}

	private void updateTabs() {
		mIsPersonalTabLoginedMode = User.isUserLogined();
		// The first call only adds tabs and opens the requested start tab; later calls keep the
		// selected position across the rebuild.
		if (mIsFirstInit) {
			mIsFirstInit = false;
			addTabSpecs();
			sTabHost.setCurrentTab(TAB_INDEX[mInitTabId]);
		} else {
			final int currentTabIndex = sTabHost.getCurrentTab();
			// Moves selection to position 0 before clearing, and the saved position is restored
			// once the specs are added again.
			sTabHost.setCurrentTab(0);
			sTabHost.clearAllTabs();
			addTabSpecs();
			sTabHost.setCurrentTab(currentTabIndex);
		}
	}

	private void addTabSpecs() {
		for (int i = 0; i < MAIN_TAB_ID.length; i++) {
			sTabHost.addTab(getTabSpec(MAIN_TAB_ID[i]));
		}
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// Each of the four channel ids below is looked up and, when found, its skip intent
			// replaces the content of the unique tab at the same index.
			if (action.equals(MainHomeHandActivity.ACTION_HANDLE_CHANNEL)) {
				final String[] CHID = { "16683", "16684", "16685", "16686" };
				final int[] TAB_UNIQUE = { TAB_UNIQUE0, TAB_UNIQUE1,
						TAB_UNIQUE2, TAB_UNIQUE3 };
				for (int i = 0; i < CHID.length; i++) {
					final ChannelBean data = MainHomeHandActivity
							.getChannelBean(CHID[i]);
					final int tab = TAB_UNIQUE[i];
					if (data != null) {
						Intent skipIntent = Skip.getSkipIntent(
								MainActivity.this, data);
						// Only the first channel shows the main header; the others show their own
						// header.
						if (i == 0) {
							skipIntent.putExtra("HasMainHeader", true);
							skipIntent.putExtra("HasHeader", false);
						} else {
							skipIntent.putExtra("HasMainHeader", false);
							skipIntent.putExtra("HasHeader", true);
						}
						mTabSpec[tab] = sTabHost.newTabSpec(TAB_TAG[tab])
								.setIndicator(mTabs[TAB_INDEX[tab]])
								.setContent(skipIntent);
						mIsGettedChannelData = true;
					}
				}
				// Rebuilds only if some lookup succeeded, so the new specs take effect.
				if (mIsGettedChannelData) {
					updateTabs();
				}
				if (CONST.IS_HIDE_HOME_TAB) {
					sTabHost.setCurrentTab(0);
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters under the same flag that controls registration in registerBroadcastReceiver.
		if (CONST.ENABLE_BROADCAST_CHANNEL) {
			unregisterReceiver(mBroadcastReceiver);
		}
	}

	private void registerBroadcastReceiver() {
		if (CONST.ENABLE_BROADCAST_CHANNEL) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(MainHomeHandActivity.ACTION_HANDLE_CHANNEL);
			registerReceiver(mBroadcastReceiver, intentFilter);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean value = false;
		// Back is consumed and asks for confirmation; "yes" finishes this activity and "no" closes
		// the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder aBuilder = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.quit)).setMessage(
							getString(R.string.isQuit));
			aBuilder.setPositiveButton(getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
					}).setNeutralButton(getString(R.string.no),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}
					}).show();
			value = true;
		} else {
			value = super.onKeyDown(keyCode, event);
		}
		return value;
	}

	/**
	 * Holds dip units until initData replaces it with the pixel value.
	 */
	private static int HOME_TAB_MIN_WIDTH = 123;
}
