package tsou.activity.news;

import android.content.Context;

import tsou.activity.adapter.ItemListAdapter;
import tsou.activity.hand.zsbaoshan.R;

/**
 * 新闻模块列表-2：左图、标题、简介、时间（与首页新闻列表同一布局）
 */
public class NewsIIListAdapter extends ItemListAdapter {

	public NewsIIListAdapter(Context context) {
		super(context, R.layout.list_item_channel_news);
	}
}
