package tsou.activity.channel;

import android.content.Context;

import tsou.activity.adapter.ItemListAdapter;
import tsou.activity.hand.zsbaoshan.R;

/**
 * 分块列表中的网格（图片+标题），数据为频道对应的列表数据
 */
public class BlockListGridAdapter extends ItemListAdapter {

	public BlockListGridAdapter(Context context) {
		super(context, R.layout.grid_item_block_list);
	}
}
