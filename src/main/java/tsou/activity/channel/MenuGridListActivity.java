package tsou.activity.channel;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import tsou.activity.Skip;
import tsou.activity.TsouActivity;
import tsou.activity.adapter.ItemListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.ChannelBean;
import tsou.constant.CONST;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;

/**
 * 子频道宫格：图标、名称
 * 
 */
public class MenuGridListActivity extends TsouActivity {

	private GridView mGridView;
	private ItemListAdapter mAdapter;
	private TsouAsyncTask mTaskGetData;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_menu_grid_vertical);
	}

	@Override
	protected void initData() {
		mTaskGetData = new TsouAsyncTask(this);
	}

	@Override
	protected void initView() {
		mTvHeaderTitle.setText(mTitle);

		mGridView = (GridView) findViewById(R.id.gridView);
		mAdapter = new ItemListAdapter(this, R.layout.grid_item_menu_block);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ChannelBean data = (ChannelBean) mAdapter.getItem(position);
				startActivity(Skip.getSkipIntent(MenuGridListActivity.this, data, mArea));
			}
		});
	}

	@Override
	protected void getData() {
		TaskData taskData = new TaskData();
		taskData.mUrl = "Channel_List?id=" + mId;
		if (CONST.HAS_AREA) {
			taskData.mUrl += "&area=" + mArea;
		}
		taskData.mDataType = new TypeToken<ArrayList<ChannelBean>>() {
		}.getType();

		mTaskGetData.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onPostExecute(TaskData taskData) {
				switch (taskData.mResultCode) {
				case 1:
					mAdapter.setData((List<ChannelBean>) taskData.mResultData);
					break;
				case 2:
					showToast(R.string.not_data);
					break;
				default:
					showToast(R.string.get_data_fail);
					break;
				}
			}
		}, true);
	}

}
