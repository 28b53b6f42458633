package tsou.activity.group;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.activity.Skip;
import tsou.activity.TsouListActivity;
import tsou.bean.GroupBean;
import tsou.constant.CONST;

/**
 * 团购模块列表
 * 
 */
public class GroupListActivity extends TsouListActivity {

	@Override
	protected void initListData() {
		String url = "Group_List?id=" + mId + "&size=12";
		if (CONST.HAS_AREA) {
			url += "&area=" + mArea;
		}
		Type listType = new TypeToken<ArrayList<GroupBean>>() {
		}.getType();
		setRequestParams(url, listType, true);

		if (CONST.HAS_LIST_ADVERTISEMENT) {
			mHasAdv = true;
		}
	}

	@Override
	protected void initListView() {
		mListView.setDividerHeight(2);
		setAdapter(new GroupListAdapter(this));
	}

	@Override
	protected void onItemClick(Object itemData) {
		super.onItemClick(itemData);
		Skip.skipActivity(this, itemData);
	}

}
