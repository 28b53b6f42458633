/*
 * Base for screens that show a server-loaded list in an XListView, with optional paging and an
 * area filter. initData creates the request task and calls the subclass's initListData; initView
 * sets up the header, list, ad header and area bar, then calls initListView, where subclasses are
 * expected to call setAdapter. getData loads ads and calls refresh, which clears the adapter and
 * starts a load; the list's onLoadMore callback runs getListData, which requests the URL from
 * setRequestParams. Item clicks are turned into adapter indexes and passed to overridable hooks.
 */
package tsou.activity;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.tsou.widget.TopAreaView;

import java.lang.reflect.Type;
import java.util.List;

import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.constant.CONST;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;
import tsou.widget.listview.XListView;

public abstract class TsouListActivity extends TsouActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private static final String TAG = "TsouListActivity";

	/**
	 * Request codes from publish screens; onActivityResult reloads the list when either returns
	 * RESULT_OK.
	 */
	public static final int REQUEST_CODE_PUBLISH_FROM_NEEDS_SUPPLY = 1;
	public static final int REQUEST_CODE_PUBLISH_FROM_NEEDS_PURCHASE = 2;
	
	/** Url */
	private String mUrl = "";
	/** 数据类型 */
	private Type mDataType;

	/** 列表是否使用分页 */
	private boolean mHasPage;

	/** 列表 */
	protected XListView mListView;

	/** 列表标题 */
	protected TextView mTvListTitle;

	/** 网络请求 */
	private TsouAsyncTask mTaskGetListData;
	/** 列表适配器 */
	private TsouListAdapter mListAdapter;
	
	TopAreaView news_search;
	
	private ImageView columenlistop;
	/**
	 * Once an area is chosen this stays true, so every later getListData requests page 1 of that
	 * area and replaces the data.
	 */
	boolean area=false;

	protected abstract void initListData();
	
	protected void setContentView() {
		int layoutId = R.layout.activity_list;
		// The layout with a report footer is used when the comment footer flag is set.
		if (mHasFooterComments) {
			layoutId = R.layout.activity_list_has_report;
		}
		mMainView = LayoutInflater.from(this).inflate(layoutId, null);
		setContentView(mMainView);
	}
	
	protected void initData() {
		mTaskGetListData = new TsouAsyncTask(this);
		initListData();
	}
	
	protected void initView() {
		columenlistop=(ImageView) findViewById(R.id.columenlistop);
		// The column top image appears only when the title is exactly "产品展厅".
		if(mTitle.equals("产品展厅")){
			columenlistop.setVisibility(View.VISIBLE);
		}else{
			columenlistop.setVisibility(View.GONE);
		}
		if (CONST.HAS_HEADER_EXTRA_BTN_GO_TO_HOME_PAGE) {
			mBtnHeaderExtra.setVisibility(View.VISIBLE);
			mBtnHeaderExtra.setText(getResources().getString(R.string.header_btn_extra));
			mBtnHeaderExtra.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TsouListActivity.this, MainActivity.class);
					// CLEAR_TOP returns to an existing MainActivity and closes the activities
					// above it, opening tab 0.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("TabId", 0);
					startActivity(intent);
				}
			});
		} else {
			mBtnHeaderExtra.setVisibility(View.INVISIBLE);
		}
		
		mTvListTitle = (TextView) findViewById(R.id.listTitle);
		mListView = (XListView) findViewById(R.id.list);
		// Pull-down refresh is off, and loading is driven by the load-more footer, which triggers
		// onLoadMore.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mListView.setXListViewListener(this);

		// The ad view is added as a list header only when initAdvertisement returns one, which
		// shifts item positions in the click handlers.
		if (initAdvertisement(true) != null) { // 添加广告条
			mListView.addHeaderView(initAdvertisement(true));
		}
		news_search=(TopAreaView)findViewById(R.id.news_search);
		// For these types the area bar is hidden, but its listener is still attached; a chosen
		// area switches to area mode and reloads the list.
		if(mType.equals("news")||mType.equals("company")||mType.equals("image")){
			news_search.setVisibility(View.GONE);
			news_search.setListener(new TopAreaView.SchClickListener() {
				@Override
				public void click(String str) {
					area=true;
					mArea=str;
					getListData();
				}
			});
		}
		initListView();
	}
	
	@Override
	protected void getData() {
		getAdvData();
		refresh();
	}
	
	protected abstract void initListView();
	
	/**
	 * 设置适配器
	 * @param listAdapter
	 */
	protected void setAdapter(TsouListAdapter listAdapter) {
		mListAdapter = listAdapter;
		mListView.setAdapter(mListAdapter);
	}
	
	/**
	 * 重新加载数据
	 */
	protected void refresh() {
		// mListAdapter must already be set by setAdapter. The adapter is emptied and subclasses
		// are notified before the new load starts.
		mListAdapter.clearData();
		onDataListChanged();
		mListView.startLoad();
	}
	
	/**
	 * 设置请求参数，默认使用分页
	 */
	protected void setRequestParams(String url, Type dataType) {
		setRequestParams(url, dataType, true);
	}
	
	/**
	 * 设置请求参数
	 * @param url
	 * @param dataType
	 * @param hasPage
	 */
	protected void setRequestParams(String url, Type dataType, boolean hasPage) {
		mUrl = url;
		mDataType = dataType;
		mHasPage = hasPage;
	}
	
	/**
	 * 加载列表数据
	 */
	protected void getListData() {
		TaskData taskData = new TaskData();
		taskData.mDataType = mDataType;
		taskData.mUrl = mUrl;
		if (mHasPage) {
			// For example, "list?cid=5" becomes "list?cid=5&page=3" for the next page, or
			// "list?cid=5&page=1&area=X" in area mode.
			if(!area){
				taskData.mUrl += "&page=" + mListView.getNextPageIndex();
			}else{
				taskData.mUrl += "&page=1";
				taskData.mUrl+="&area="+mArea;
			}
		}
		// When start reports no network, the load-more footer is reset to its failed state here.
		if (mTaskGetListData.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {
			@Override
			public void onPostExecute(TaskData taskData) {
				// Code 0 means failure, 1 means data and 2 means no more data. Code 2 ends loading
				// for good.
				switch (taskData.mResultCode) {
				case 0:
					mListView.stopRefresh();
					mListView.stopLoadMore(false);
					showToast(R.string.get_data_fail);
					break;
				case 1:
					// Area mode replaces the rows, while normal paging appends the next page.
					if(area){
						mListAdapter.setData((List<?>) taskData.mResultData);
					}else{
						mListAdapter.addData((List<?>) taskData.mResultData);
					}
					mListView.stopRefresh();
					if (mHasPage) {
						mListView.stopLoadMore(true);
					} else {
						// Without paging, the first result is the whole list, so load-more is
						// closed.
						mListView.finishLoadMore();
					}
					onDataListChanged();
					break;
				case 2:
					mListView.stopRefresh();
					mListView.finishLoadMore();
					showToast(R.string.not_data);
					break;
				default:
					break;
				}
			}
		}) == TsouAsyncTask.REQUEST_FAIL_NO_NET) {
			mListView.stopLoadMore(false);
		}
	}
	
	/**
	 * 列表数据更新完成时调用
	 */
	protected void onDataListChanged() {
		// 子类按需重写此方法做业务处理
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView lv = (ListView) parent;
		int headerCount = lv.getHeaderViewsCount();
		// Positions count header views, so with one ad header, position 3 maps to item index 2.
		int i = position - headerCount;
		if (i >= 0 && i < lv.getCount()) {
			Adapter adapter = parent.getAdapter();
			// ListView wraps the adapter once headers are added, so the index must be looked up in
			// the wrapped adapter.
			if (adapter instanceof HeaderViewListAdapter) {
				adapter = ((HeaderViewListAdapter)adapter).getWrappedAdapter();
			}
			onItemClick(adapter.getItem(i), i);
		} else {
			Log.v(TAG, "Invalid position:" + i + " headerCount:" + headerCount);
		}
	}
	
	/**
	 * Subclasses can override either this two-argument hook or the one-argument hook it forwards
	 * to.
	 */
	protected void onItemClick(Object itemData, int position) {
		onItemClick(itemData);
	}
	
	protected void onItemClick(Object itemData) {
	}
	
	@Override
	public void onRefresh() {
		refresh();
	}

	@Override
	public void onLoadMore() {
		getListData();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long arg3) {
		boolean handled = false;
		ListView lv = (ListView) parent;
		int headerCount = lv.getHeaderViewsCount();
		int i = position - headerCount;
		if (i >= 0 && i < lv.getCount()) {
			Adapter adapter = parent.getAdapter();
			if (adapter instanceof HeaderViewListAdapter) {
				adapter = ((HeaderViewListAdapter)adapter).getWrappedAdapter();
			}
			handled = onItemLongClick(adapter.getItem(i));
		} else {
			Log.v(TAG, "Invalid position:" + i + " headerCount:" + headerCount);
		}
		return handled;
	}
	
	/**
	 * Returns false by default, so the long press is not consumed.
	 */
	protected boolean onItemLongClick(Object itemData) {
		return false;
	}

	/**
	 * Public wrapper that lets other objects pass a result into the protected onActivityResult.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_PUBLISH_FROM_NEEDS_SUPPLY:
		case REQUEST_CODE_PUBLISH_FROM_NEEDS_PURCHASE:
			if (resultCode == RESULT_OK) { // 发布成功
				refresh();
			}
			break;
		default:
			break;
		}
	}
	
}
