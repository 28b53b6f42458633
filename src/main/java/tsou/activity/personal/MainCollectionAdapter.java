package tsou.activity.personal;

import android.content.Context;

import tsou.activity.adapter.ItemListAdapter;
import tsou.activity.hand.zsbaoshan.R;

/**
 * 个人中心——我的收藏列表
 */
public class MainCollectionAdapter extends ItemListAdapter {

	public MainCollectionAdapter(Context context) {
		super(context, R.layout.list_item_collection);
	}
}
