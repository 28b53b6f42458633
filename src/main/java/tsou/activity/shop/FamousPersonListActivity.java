/*
 * Shows a paged list of people and opens a read-only profile for entries flagged as shops.
 * initListData builds the base request URL and the result type, and getListData appends the next
 * page index from mListView before each fetch. Because each request asks for one entry (size=1), a
 * successful response starts the next request itself until 12 pages have arrived since mStartPage.
 * Only then does the batch end and mStartPage move forward.
 */
package tsou.activity.shop;

import android.content.Intent;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import tsou.activity.TsouListActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.personal.MyInfoActivity;
import tsou.bean.ShopBean;
import tsou.constant.CONST;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;

/**
 * 名人列表
 *
 */
public class FamousPersonListActivity extends TsouListActivity {

	/**
	 * Page index where the current 12-page batch began; getListData subtracts it from the next
	 * page index to know how many pages the batch has loaded.
	 */
	private int mStartPage = 1;

	private FamousPersonListAdapter mFamousPersonListAdapter;

	// Http请求
	private TsouAsyncTask mTaskGetListData;

	private String mUrl;

	private Type mDataType;


	@Override
	protected void initListData() {

		mTaskGetListData = new TsouAsyncTask(this);
		mUrl = "UserView_UserList?cid=" + CONST.CID + "&size=1";
		mDataType = new TypeToken<ArrayList<ShopBean>>() {}.getType();
		setRequestParams(mUrl, mDataType);

	}

	@Override
	protected void initListView() {

		mFamousPersonListAdapter = new FamousPersonListAdapter(this);

		setAdapter(mFamousPersonListAdapter);
	}


	/**
	 * 点击列表Item时触发
	 *
	 */
	@Override
	protected void onItemClick(Object itemData) {

		super.onItemClick(itemData);

		// Only entries whose shop flag equals "1" react to a click; any other item does nothing
		// beyond the superclass handling.
		ShopBean data=(ShopBean)itemData;

		/**
		 * 点击“店”标记进商家详情，否则不点击
		 */
		if(data.getShop().equals("1"))
		{
			Intent intent=new Intent(this, MyInfoActivity.class);

			intent.putExtra("Id", data.getUid());
			// The profile screen gets the user id and Editable false, so it opens for viewing
			// only.
			intent.putExtra("Editable", false);

			this.startActivity(intent);
		}

	}

	@Override
	protected void getListData() {

		TaskData taskData = new TaskData();

		taskData.mDataType = mDataType;

		taskData.mUrl = mUrl;
		taskData.mUrl += "&page=" + mListView.getNextPageIndex();

		int result = mTaskGetListData.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {

			@Override
			public void onPostExecute(TaskData taskData) {

				int nextPage = mListView.getNextPageIndex();
				// Example: with mStartPage 1 and a next page index of 13, gettedPage is 12, so the
				// batch stops and mStartPage becomes 13.
				int gettedPage = nextPage - mStartPage;

				switch (taskData.mResultCode) {

					case 0:
						mListView.stopRefresh();
						mListView.stopLoadMore(false);

						// On failure the batch start still moves to the current index, so the next
						// load-more counts its 12 pages from here.
						mStartPage = nextPage;
						showToast(R.string.get_data_fail);
						break;

					case 1:
						mFamousPersonListAdapter.addData((List) taskData.mResultData);
						mListView.stopRefresh();
						mListView.stopLoadMore(true);

						onDataListChanged();

						if (gettedPage >= 12) {
							mStartPage = nextPage;
						} else {
							// Fetching again straight from the callback is what collects 12
							// one-entry pages per load-more, one request at a time.
							getListData();
						}
						break;

					case 2:
						mListView.stopRefresh();
						// Code 2 means no data came back, so load-more is closed rather than just
						// stopped.
						mListView.finishLoadMore();
						showToast(R.string.not_data);
						break;
				}
			}
		});

		if (result == TsouAsyncTask.REQUEST_FAIL_NO_NET) {
			mListView.stopLoadMore(false);
		}

	}
}
