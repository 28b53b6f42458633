package tsou.activity.channel;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.activity.Skip;
import tsou.activity.TsouListActivity;
import tsou.activity.adapter.ItemListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.ChannelBean;
import tsou.constant.CONST;

/**
 * 子频道列表：每个子频道一块（图片、名称、简介）
 * 
 */
public class MenuBlockListActivity extends TsouListActivity {

	@Override
	protected void initListData() {
		String url = "Channel_List?id=" + mId;
		if (CONST.HAS_AREA) {
			url += "&area=" + mArea;
		}
		Type listType = new TypeToken<ArrayList<ChannelBean>>() {
		}.getType();
		setRequestParams(url, listType, false);

		if (CONST.HAS_LIST_ADVERTISEMENT) {
			mHasAdv = true;
		}
	}

	@Override
	protected void initListView() {
		mListView.setDividerHeight(0);
		setAdapter(new ItemListAdapter(this, R.layout.list_item_menu_block));
	}

	@Override
	protected void onItemClick(Object itemData) {
		super.onItemClick(itemData);
		startActivity(Skip.getSkipIntent(this, (ChannelBean) itemData, mArea));
	}

}
