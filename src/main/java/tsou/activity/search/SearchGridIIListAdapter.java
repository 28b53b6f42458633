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
 * 热门搜索关键字（网格样式2：关键字和搜索次数）
 */
public class SearchGridIIListAdapter extends TsouListAdapter {

	class ViewHolder {
		private TextView mStr;
		private TextView mClick;
	}

	public SearchGridIIListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_search_ii, null);
			holder.mStr = (TextView) convertView.findViewById(R.id.hood_str);
			holder.mClick = (TextView) convertView.findViewById(R.id.hood_click);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GrabbleHoodBean data = (GrabbleHoodBean) mDataList.get(position);
		holder.mStr.setText(data.getStr());
		holder.mClick.setText(data.getClick());
		return convertView;
	}
}
