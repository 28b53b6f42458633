/*
 * Lists shows by mId, and adds the area parameter when CONST.HAS_AREA is set. Tapped items go to
 * Skip.skipActivity for navigation. Search results always turn off the advertisement and search
 * header.
 */
package tsou.activity.show;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.activity.Skip;
import tsou.activity.TsouListActivity;
import tsou.bean.ShowBean;
import tsou.constant.CONST;

public class ShowListActivity extends TsouListActivity {

	@Override
	protected void initListData() {
		String url = "Show_List?id=" + mId + "&size=12";
		if (CONST.HAS_AREA) {
			url += "&area=" + mArea;
		}
		Type type = new TypeToken<ArrayList<ShowBean>>(){}.getType();
		// Both branches send the same request and differ only in the header flags they set.
		if (mIsSearchResult){
			setRequestParams(url, type, true);
			mHasAdv = false;
			mHasSearch = false;
		} else {
			setRequestParams(url, type, true);
			if (CONST.HAS_LIST_ADVERTISEMENT){
				mHasAdv = true;
			}
			if (CONST.HAS_LIST_SEARCH){
				mHasSearch = false;
			}
		}
	}

	@Override
	protected void initListView() {
		// A zero divider height removes the gap between rows.
		mListView.setDividerHeight(0);
		setAdapter(new ShowListAdapter(this));
	}
	
	@Override
	protected void onItemClick(Object data) {
		super.onItemClick(data);
		Skip.skipActivity(this, data);
	}

}
