/*
 * Lists the replies under one BBS post, identified by mId, 12 per page. The list reloads after a
 * comment is sent successfully.
 */
package tsou.activity.personal;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.activity.TsouListActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.BBSMessageListBean;

/**
 * BBS模块——列表
 * 
 */
public class BBSMessageListActivity extends TsouListActivity {

	private static final String TAG = "BBSMessageList";

	@Override
	protected void initListData() {

		mHasFooterComments = true;

		String url = "BlogRe_List?id=" + mId + "&size=12";
		Type listType = new TypeToken<ArrayList<BBSMessageListBean>>() {
		}.getType();
		// The list type makes each parsed row a BBSMessageListBean, which BBSMessageListAdapter
		// casts to.
		setRequestParams(url, listType);
	}

	@Override
	protected void initListView() {

		mTvHeaderTitle.setText(R.string.BBS);

		setAdapter(new BBSMessageListAdapter(this));
	}

	@Override
	protected void onSendCommentResult(boolean isSuccess) {
		super.onSendCommentResult(isSuccess);

		if (isSuccess) {
			// refresh() reloads using the request set in initListData. A failed send leaves the
			// list as it is.
			refresh();
		}
	}

}
