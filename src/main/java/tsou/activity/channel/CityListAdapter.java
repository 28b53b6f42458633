package tsou.activity.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.ChannelBean;

/**
 * 城市列表
 */
public class CityListAdapter extends TsouListAdapter {

	public CityListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView title;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_city, null);
			title = (TextView) convertView.findViewById(com.sylavik.share.library.food.R.id.title);
			convertView.setTag(title);
		} else {
			title = (TextView) convertView.getTag();
		}
		ChannelBean data = (ChannelBean) mDataList.get(position);
		title.setText(data.getTitle());
		return convertView;
	}
}
