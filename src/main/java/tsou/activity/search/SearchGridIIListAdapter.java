package tsou.activity.search;

import android.content.Context;

import tsou.activity.hand.zsbaoshan.R;

/**
 * 热门搜索关键字（网格样式2：关键字和搜索次数）
 */
public class SearchGridIIListAdapter extends SearchGridListAdapter {

	public SearchGridIIListAdapter(Context context) {
		super(context, R.layout.grid_item_search_ii);
	}
}
