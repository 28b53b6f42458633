/*
 * Lists the current user's comments for site CONST.CID, 12 per page, and opens a tapped item
 * through Skip. The request is rebuilt and reloaded on every resume.
 */
package tsou.activity.personal;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.activity.Skip;
import tsou.activity.TsouListActivity;
import tsou.bean.CommentsBean;
import tsou.bean.User;
import tsou.constant.CONST;

public class CommentsListActivity extends TsouListActivity {

	@Override
	protected void onResume() {
		super.onResume();

		// Rebuilding the URL here picks up the current User.getUserId() each time the screen comes
		// back, and refresh() then reloads the list.
		setParams();

		refresh();

	}

	@Override
	protected void initListData() {

		setParams();
	}

	/**
	 * Shared by initListData and onResume, so both use the same URL and the CommentsBean list
	 * type.
	 */
	private void setParams() {
		String url = "DisAll_Local?uid=" + User.getUserId() + "&cid=" + CONST.CID + "&size=12";
		Type listType = new TypeToken<ArrayList<CommentsBean>>() {
		}.getType();
		setRequestParams(url, listType);
	}

	@Override
	protected void initListView() {

		mTvHeaderTitle.setText("我的评论");

		setAdapter(new CommentsListAdapter(this));
	}

	@Override
	protected void onItemClick(Object itemData) {
		super.onItemClick(itemData);
		Skip.skipActivity(this, itemData);
	}
}
