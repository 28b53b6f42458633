/*
 * Shows a search screen with a keyword box and a list or grid of suggested keywords fetched from
 * the server. CONST.MAIN_SEARCH_STYLE picks both the layout in setContentView and the adapter in
 * initView: styles 1 and 2 use grids with different adapters, and any other value uses a ListView
 * with a visible heading. onResume reads the task created in initData, so initData must have run
 * first. Tapping a suggestion only copies its text into the box. The button, or the keyboard's
 * search or Enter action, opens NewsListActivity with the typed keyword.
 */
package tsou.activity.search;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import tsou.activity.TsouActivity;
import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.news.NewsListActivity;
import tsou.bean.GrabbleHoodBean;
import tsou.constant.CONST;
import tsou.constant.TYPE_CONST;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;
import tsou.utils.HelpClass;

public class MainSearchActivity extends TsouActivity implements
		AdapterView.OnItemClickListener {

	private static final String TAG = MainSearchActivity.class.getSimpleName();

	private boolean mIsSearchResult = false;
	private String mSearchWord;

	private EditText mEtSearchKeyword;

	private TsouAsyncTask mTaskGetKeywordData;

	private TsouListAdapter mListAdapter;

	protected void onDataListChanged() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches only while no data has arrived yet, so returning to the screen does not reload
		// suggestions.
		if (!mTaskGetKeywordData.isGettedData()) {
			refresh();
		}
	}

	private void refresh() {
		// Clears the adapter first so a new fetch replaces the old suggestions rather than adding
		// to them.
		mListAdapter.clearData();
		getData();
	}

	@Override
	protected void setContentView() {
		if (CONST.MAIN_SEARCH_STYLE == 1 || CONST.MAIN_SEARCH_STYLE == 2) {
			setContentView(R.layout.activity_main_search_grid);
		} else {
			setContentView(R.layout.activity_main_search_list);
		}
	}

	@Override
	protected void initData() {
		mEnableBackIntercept = true;
		mTaskGetKeywordData = new TsouAsyncTask(this);

		// Falls back to the news type when none was supplied.
		if (HelpClass.isEmpty(mType)) {
			mType = TYPE_CONST.NEWS;
		}
	}

	@Override
	protected void initView() {
		mTvHeaderTitle.setText(R.string.grabble);

		initSearch();

		// This branch must match the layout choice in setContentView, because the list view is
		// cast to GridView or ListView, and a mismatch would throw ClassCastException.
		if (CONST.MAIN_SEARCH_STYLE == 1) {
			GridView list = (GridView) findViewById(R.id.list);
			list.setOnItemClickListener(this);
			mListAdapter = new SearchGridListAdapter(this);
			list.setAdapter(mListAdapter);
		} else if (CONST.MAIN_SEARCH_STYLE == 2) {
			GridView list = (GridView) findViewById(R.id.list);
			list.setOnItemClickListener(this);
			mListAdapter = new SearchGridIIListAdapter(this);
			list.setAdapter(mListAdapter);
		} else {
			ListView list = (ListView) findViewById(R.id.list);
			list.setOnItemClickListener(this);
			mListAdapter = new SearchKeywordAdapter(this);
			list.setAdapter(mListAdapter);
			TextView listTitle = (TextView) findViewById(R.id.listTitle);
			listTitle.setText(R.string.search_hot_title);
			listTitle.setVisibility(View.VISIBLE);
		}

	}

	private View mVSearch;
	private Button mBtnSearch;

	private void initSearch() {
		if (mIsSearchResult) {
			mEtSearchKeyword.setText(mSearchWord);
		}

		mVSearch = findViewById(R.id.search);
		mEtSearchKeyword = (EditText) mVSearch.findViewById(R.id.keyword);

		mBtnSearch = (Button) mVSearch.findViewById(R.id.btnSearch);
		mBtnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainSearchActivity.this,
						NewsListActivity.class);
				// The keyword is sent exactly as typed, even when it is empty.
				i.putExtra("SearchWord", mEtSearchKeyword.getText().toString());
				i.putExtra("IsSearchResult", true);
				i.putExtra("Title",
						MainSearchActivity.this.getResources().getString(
								R.string.grabble));
				MainSearchActivity.this.startActivity(i);
			}
		});

		mEtSearchKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Enter counts only on ACTION_UP, so one key press starts one search instead of
				// two. The null check covers IME actions that arrive without a key event.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH)
						|| (event != null
								&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event
									.getAction() == KeyEvent.ACTION_UP)) {
					mBtnSearch.performClick();
					handled = true;
				}
				return handled;
			}
		});
	}

	@Override
	protected void getData() {
		TaskData taskData = new TaskData();
		// Asks for up to 12 keywords for CONST.CID, giving a URL such as
		// "SchKey_Cid?id=<cid>&size=12".
		taskData.mUrl = "SchKey_Cid?" + "id=" + CONST.CID + "&size=" + "12";

		// The anonymous TypeToken subclass keeps the generic element type, so Gson can build a
		// list of GrabbleHoodBean.
		taskData.mDataType = new TypeToken<ArrayList<GrabbleHoodBean>>() {
		}.getType();
		mTaskGetKeywordData.start(taskData,
				new TsouAsyncTask.OnPostExecuteListener() {

					@Override
					public void onPostExecute(TaskData taskData) {
						// Result code 1 means data arrived, 2 means nothing more, and any other
						// code shows a network failure toast.
						if (taskData.mResultCode == 1) {
							List<GrabbleHoodBean> list = (List<GrabbleHoodBean>) taskData.mResultData;
							MainSearchActivity.this.mListAdapter.setData(list);
						} else if (taskData.mResultCode == 2) {
							showToast("已经没有了哦");
						} else {
							showToast("获取数据失败，请检查网络");
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from the adapter attached to the clicked view, and the cast assumes it
		// holds GrabbleHoodBean entries.
		GrabbleHoodBean data = (GrabbleHoodBean) parent.getAdapter()
				.getItem(position);
		mEtSearchKeyword.setText(data.getStr());
	}

}
