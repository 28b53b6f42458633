package tsou.activity.personal;

import android.content.Context;

import tsou.activity.adapter.ItemListAdapter;
import tsou.activity.hand.zsbaoshan.R;

/**
 * 个人中心——我的分享列表
 */
public class ShareListAdapter extends ItemListAdapter {

	public ShareListAdapter(Context context) {
		super(context, R.layout.list_item_share);
	}
}
