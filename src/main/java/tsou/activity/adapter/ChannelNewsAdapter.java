package tsou.activity.adapter;

import android.content.Context;

import tsou.activity.hand.zsbaoshan.R;

/**
 * 首页新闻列表（频道列表样式3）
 */
public class ChannelNewsAdapter extends ItemListAdapter {

	public ChannelNewsAdapter(Context context) {
		super(context, R.layout.list_item_channel_news);
	}
}
