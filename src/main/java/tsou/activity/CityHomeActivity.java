/*
 * Shows a city home screen with a pager of channel grids and an advert banner whose entries open a
 * web page. onCreate reads the Area and Title extras, builds pager pages from the static
 * sChannelBeanList and wires the banner. Adverts then load in two stages: the cached JSON for this
 * area is parsed and shown first, after which AdvTask fetches the list from the server, saves new
 * data to the cache and shows it again. mStrAdv holds the last accepted JSON so an unchanged reply
 * is ignored, and mAdvBeanList, which the banner callbacks read, is only replaced through posts to
 * mHandler.
 */
package tsou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

import tsou.activity.adapter.BannerItemAdapter;
import tsou.activity.adapter.GridAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.AdvertisingBean;
import tsou.bean.ChannelBean;
import tsou.constant.CONST;
import tsou.constant.NETWORK_CONST;
import tsou.datacache.DataCacheManager;
import tsou.datacache.StringCacheListener;
import tsou.protocol.Protocol;
import tsou.task.Task;
import tsou.task.TaskManager;
import tsou.utils.HelpClass;
import tsou.widget.BannerGallery;
import tsou.widget.PointIndicator;

public class CityHomeActivity extends Activity{
	
	private static final String TAG = "CityHomeActivity";
	
	/**
	 * One inflated grid page per pager page, filled by initChannelPager and handed out by index by
	 * TabPagerAdapter.
	 */
	ArrayList<View> mPageList = new ArrayList<View>();
	
	private static final int MSG_ADV_END = 4;
	private static final int MSG_CACHE_ADV_END = 5;
	
	private static final int GRID_COUNT_ROWS = 2;
	private static final int GRID_COUNT_COLUMNS = 3;
	/**
	 * One id per cell of a 2 by 3 page, indexed by cell position, so it needs at least
	 * GRID_COUNT_ROWS * GRID_COUNT_COLUMNS entries.
	 */
	private static final int[] GRID_RES_ID = new int[]{
		R.id.grid1,R.id.grid2,R.id.grid3,R.id.grid4,R.id.grid5,R.id.grid6};
	
	/**
	 * Static and only read here, when the pages are built in onCreate; an empty list gives a pager
	 * with no pages.
	 */
	public static List<ChannelBean> sChannelBeanList = new ArrayList<ChannelBean>();
	
	private ViewPager mPager;
	
	private BannerGallery mBannerGallery;
	private PointIndicator mPointIndicator;

	private BannerItemAdapter mAdvAdapter;
	
	/**
	 * 广告标题
	 */
	private TextView mAdvTitle;
	/**
	 * 缓存广告数据
	 */
	private String mStrAdv = "";
	/**
	 * 广告信息对象集合
	 */
	private List<AdvertisingBean> mAdvBeanList = new ArrayList<AdvertisingBean>();
	private String mArea = "";
	private String mTitle = "";

	/** 处理数据 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ADV_END:
				handleAdvData();
				break;
			// The cache result is shown first, whether or not it held adverts, and only then is
			// the server request started, so the server reply always follows the cached display.
			case MSG_CACHE_ADV_END:
				handleAdvData();
				getAdvDataFromServer();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before initView because the header title and the channel grids use mTitle and
		// mArea.
		initData();
		setContentView(R.layout.activity_city_home);
		initView();
		getData();
	}

	private void initData(){
		Intent intent = getIntent();
		mArea = intent.getStringExtra("Area");
		mTitle = intent.getStringExtra("Title");
	}
	
	private void initView(){
		View header = findViewById(com.sylavik.share.library.food.R.id.header);
		View btnBack = header.findViewById(R.id.header_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView)header.findViewById(R.id.header_title);
		title.setText(mTitle);
		View btnExtra = header.findViewById(R.id.header_btn_extra);
		btnExtra.setVisibility(View.INVISIBLE);
		initChannelPager();
		initAdv();
	}
	
	private void initChannelPager(){
		mPager = (ViewPager)findViewById(R.id.viewPager);
		mPageList.clear();

		final int numRow = GRID_COUNT_ROWS;
		final int numColumn = GRID_COUNT_COLUMNS;
		
		int onePageCount = numRow * numColumn;
		int totalCount = sChannelBeanList.size();
		int start = 0;
		// Example with 8 channels: the first page gets count 6 and start becomes 6, the second
		// gets count 2 and start becomes 8, which ends the loop; unused cells of the last page
		// keep the layout's own visibility.
		while (start < totalCount) {
			View view = LayoutInflater.from(this).inflate(R.layout.block_grid_horizontal_channel, null);
			int count = onePageCount;
			if(onePageCount > (totalCount - start)){
				count = totalCount - start;
			}
			for(int i = 0; i < count; i++){
				View grid = view.findViewById(GRID_RES_ID[i]);
				grid.setVisibility(View.VISIBLE);
				GridAdapter adapter = new GridAdapter(this, grid);
				// Cell i of the page shows channel start + i, so channels fill the pages in list
				// order.
				adapter.setChannelBean(sChannelBeanList.get(i + start), mArea);
			}
			mPageList.add(view);
			start += count;
		}
		mPager.setAdapter(new TabPagerAdapter());
	}
	
	private void initAdv(){
		View view = findViewById(R.id.galleryAdv);
		mBannerGallery = (BannerGallery)view.findViewById(R.id.gallery);
	    mBannerGallery.setSpacing(0);
	    mBannerGallery.setSelection(0);
	    mBannerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Gallery positions are reduced modulo the advert count, which maps the large
				// starting position set in handleAdvData back to a list index.
				int pos = position % mAdvBeanList.size();
				AdvertisingBean vo = mAdvBeanList.get(pos);
				Intent intent = new Intent(CityHomeActivity.this, TsouWebActivity.class);
				intent.putExtra("Title", vo.getTitle());
				intent.putExtra("Url", NETWORK_CONST.port_serve + "Adv_Page?id=" + vo.getId());
				startActivity(intent);
			}
		});
	    mBannerGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Selection can be reported before any adverts arrive; the size check keeps the
				// modulo from dividing by zero.
				if (mAdvBeanList.size() > 0) {
					int pos = position % mAdvBeanList.size();
					mAdvTitle.setText(mAdvBeanList.get(pos).getTitle());
					mPointIndicator.setSelection(pos);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mAdvAdapter = new BannerItemAdapter(this);
		mBannerGallery.setAdapter(mAdvAdapter);
		mAdvTitle = (TextView)view.findViewById(R.id.advertisement_title);
		mPointIndicator = (PointIndicator) view.findViewById(R.id.pointIndicator);
	}
	
	private void getData(){
		getCacheData();
	}
	
	private void getAdvDataFromServer() {
		TaskManager.getInstance().submit(
				new AdvTask(Task.TASK_PRIORITY_HIGH));
	}
	
	private void getCacheData() {
		DataCacheManager.getInstance().getCacheString(DataCacheManager.ADVERTISING_DATA + mArea,
				new StringCacheListener() {
					@Override
					public void onFinish(String string) {
						if(HelpClass.isEmpty(mStrAdv)){
							preHandleAdvData(string, false);
						}
						// The list update posted inside preHandleAdvData is queued before this
						// message, so handleAdvData already sees the new list.
						mHandler.sendEmptyMessage(MSG_CACHE_ADV_END);
					}
				});
	}
	
	/**
	 * Accepts strAdv only when it is non-empty, not "[]" and different from mStrAdv, then parses
	 * it with Gson, and returns true only if the result is a non-empty list. mStrAdv is updated
	 * before parsing, so a string that parses to nothing is still remembered and rejected next
	 * time. It can be called off the main thread, so the list swap is posted to mHandler; with
	 * isSave the raw string is stored under the per-area cache key.
	 */
	private boolean preHandleAdvData(String strAdv, boolean isSave){
		boolean ret = false;
		if ((!HelpClass.isEmpty(strAdv)) && !strAdv.equals("[]")
				&& !HelpClass.isEqual(mStrAdv, strAdv)) {
			mStrAdv = strAdv;
			Type type = new TypeToken<ArrayList<AdvertisingBean>>() {
			}.getType();
			Gson gson = new Gson();
			final List<AdvertisingBean> totalList = gson.fromJson(strAdv, type);
			if (totalList != null && totalList.size() > 0) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {// 广告条的点击、选中在主线程里读这张表，只在主线程里换
						mAdvBeanList.clear();
						mAdvBeanList.addAll(totalList);
					}
				});
				if (isSave) {
					DataCacheManager.getInstance().saveCacheStr(
							DataCacheManager.ADVERTISING_DATA + mArea, strAdv);
				}
				ret = true;
			}else{
				Log.v(TAG, "Invalid service data! Null!");
			}
		}
		return ret;
	}
	
	private void handleAdvData(){
		int count = mAdvBeanList.size();
		if (count <= 0) {
			Log.v(TAG, "getted service data error!");
		}else{
			mAdvAdapter.setData(mAdvBeanList);
			mPointIndicator.setCount(count);
			// 1073741823 is 2^30 - 1; subtracting its remainder gives the largest multiple of
			// count not above it, so position % count is 0 and the first advert is shown. With 4
			// adverts: remainder 3, position 1073741820, index 0.
			int middle = 1073741823;
			int position = middle - middle % count;
	    	mBannerGallery.setSelection(position);
	    	mPointIndicator.setSelection(position);
	    	position = position % count;
	    	mAdvTitle.setText(mAdvBeanList.get(position).getTitle());
		}
	}
	
	/**
	 * Serves the prebuilt pages in mPageList: instantiateItem adds a page to the pager and returns
	 * the page itself as its key, destroyItem removes it, and no state is saved or restored.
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
			View view = mPageList.get(position);
			((ViewPager) collection).addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}
	
	
	/**
	 * Fetches the advert list for CONST.CID and mArea through Protocol on a TaskManager thread.
	 * Only accepted new data triggers a redisplay; connection failures and replies that are not
	 * JSON are only printed, which leaves the cached adverts on screen.
	 */
	class AdvTask extends Task {

		public AdvTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			try {
				String url = "Adv_List?cid=" + CONST.CID + "&area=" + mArea;
				String advJson = Protocol.getInstance(CityHomeActivity.this).getJsonData(url);
				if(preHandleAdvData(advJson, true)){
					mHandler.sendEmptyMessage(MSG_ADV_END);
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
	
}
