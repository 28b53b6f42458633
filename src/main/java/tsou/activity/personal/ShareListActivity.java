/*
 * Shows the current user's shares as a list. The request URL is built from the user id, a page
 * size of 12 and CONST.CID. The base list activity gets that URL and the Gson type for parsing,
 * plus a share adapter and a header title.
 */
package tsou.activity.personal;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.activity.TsouListActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.ShareBean;
import tsou.bean.User;
import tsou.constant.CONST;

public class ShareListActivity extends TsouListActivity {

    protected void initListData() {
        String url = "Share_List?id=" + User.getUserId() + "&size=12&cid=" + CONST.CID;
        // The anonymous TypeToken subclass keeps the generic type ArrayList<ShareBean>, so Gson
        // can decode the response into a typed list.
        Type listType = new TypeToken<ArrayList<ShareBean>>() {
        }.getType();
        setRequestParams(url, listType);
    }

    @Override
    protected void initListView() {
        mTvHeaderTitle.setText(R.string.my_share);
        setAdapter(new ShareListAdapter(this));
    }

    @Override
    protected void onItemClick(Object itemData) {
        super.onItemClick(itemData);
    }

}
