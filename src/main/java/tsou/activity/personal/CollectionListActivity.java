/*
 * Lists the signed-in user's saved items and lets a long press delete one. setParams builds the
 * list request URL when list data is set up and again on every resume, and refresh then reloads
 * the list. Gson parses the response into CollectBean items for MainCollectionAdapter. A delete
 * runs on mTaskDelete and reloads the list once the server confirms it.
 */
package tsou.activity.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.activity.Skip;
import tsou.activity.TsouListActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.CollectBean;
import tsou.bean.User;
import tsou.constant.CONST;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;

/**
 * 个人中心——我的收藏
 * 
 */
public class CollectionListActivity extends TsouListActivity {

	private static final String TAG = "CollectionListActivity";

	@Override
	protected void onResume() {
		super.onResume();

		// Rebuilding the URL here picks up the current user id each time the screen returns.
		setParams();

		refresh();
	}

	private TsouAsyncTask mTaskDelete;

	@Override
	protected void initListData() {

		// Long-press deletion uses this task, so it works only after initListData has run.
		mTaskDelete = new TsouAsyncTask(this);

		setParams();

	}

	private void setParams() {
		// Requests pages of 12 items for the current user id and CONST.CID.
		String url = "Fav_List?id=" + User.getUserId() + "&cid=" + CONST.CID + "&size=12";
		Type listType = new TypeToken<ArrayList<CollectBean>>() {
		}.getType();
		setRequestParams(url, listType);
	}

	@Override
	protected void initListView() {

		mTvHeaderTitle.setText(R.string.my_collect);

		setAdapter(new MainCollectionAdapter(this));
	}

	@Override
	protected void onItemClick(Object itemData) {
		super.onItemClick(itemData);

		Skip.skipActivity(this, itemData);
	}

	@Override
	protected boolean onItemLongClick(Object itemData) {

		final CollectBean data = (CollectBean) itemData;
		final String id = data.getId();

		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("删除").setMessage("是否删除当前数据？");
		builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

				TaskData taskData = new TaskData();
				taskData.mUrl = "Fav_Del?uid=" + User.getUserId() + "&id=" + id;
				taskData.mDataType = int.class;

				mTaskDelete.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {

					@Override
					public void onPostExecute(TaskData taskData) {

						// Result code 1 means the request went through; the server's int reply
						// must then also be 1 for the delete to count, and only then is the list
						// reloaded.
						if (taskData.mResultCode == 1) {

							int returnCode = (Integer) taskData.mResultData;

							if (returnCode == 1) {

								showToast("删除成功");
								refresh();

							} else {

								showToast("删除失败");
							}

						} else {

							showToast("删除失败，请检查网络");
						}
					}
				});

				dialog.cancel();
			}
		}).setNeutralButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

				dialog.cancel();
			}
		}).show();

		// Returning true marks the long press as handled.
		return true;
	}

}
