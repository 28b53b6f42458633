package tsou.activity.channel;

import android.content.Context;

import tsou.activity.adapter.ItemListAdapter;
import tsou.activity.hand.zsbaoshan.R;

/**
 * 城市列表
 */
public class CityListAdapter extends ItemListAdapter {

	public CityListAdapter(Context context) {
		super(context, R.layout.list_item_city);
	}
}
