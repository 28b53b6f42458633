/*
 * Lists the comments for the item identified by mId, with an optional "Type" extra read from the
 * launching intent. It clears mHasFooterComments and asks the base list activity to fetch 12
 * entries per page as WebMessageCommentBean objects. A successful comment send reloads the list.
 */
package tsou.activity.personal;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.activity.TsouListActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.WebMessageCommentBean;

public class WebMessageCommentListActivity extends TsouListActivity {

    private static final String TAG = "WebMessageCommentListActivity";

    @Override
    protected void initListData() {
        mType = getIntent().getStringExtra("Type");
        // A missing extra becomes an empty string, so the URL carries "type=" rather than the text
        // "null".
        mType = mType == null ? "" : mType;
        mHasFooterComments = false;
        String url = "DisAll_List?id=" + mId + "&type=" + mType + "&size=12";
        Type listType = new TypeToken<ArrayList<WebMessageCommentBean>>() {
        }.getType();
        setRequestParams(url, listType, false);
    }

    @Override
    protected void initListView() {
        mTvHeaderTitle.setText(R.string.message);
        setAdapter(new WebMessageCommentListAdapter(this));
    }

    @Override
    protected void onSendCommentResult(boolean isSuccess) {
        super.onSendCommentResult(isSuccess);
        // The list is refreshed only on success, so a failed send leaves the loaded entries as
        // they are.
        if (isSuccess) {
            refresh();
        }
    }

}
