package tsou.activity.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.GrabbleHoodBean;

/**
 * 热门搜索关键字（网格样式1）
 */
public class SearchGridListAdapter extends TsouListAdapter {

	public SearchGridListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView str;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_search, null);
			str = (TextView) convertView.findViewById(R.id.hood_str);
			convertView.setTag(str);
		} else {
			str = (TextView) convertView.getTag();
		}
		GrabbleHoodBean data = (GrabbleHoodBean) mDataList.get(position);
		str.setText(data.getStr());
		return convertView;
	}
}
