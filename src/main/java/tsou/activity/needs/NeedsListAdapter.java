package tsou.activity.needs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.NeedsBean;

/**
 * 供求信息列表
 */
public class NeedsListAdapter extends TsouListAdapter {

	class ViewHolder {
		private TextView mTitle;
		private TextView mCompany;
		private TextView mTime;
	}

	public NeedsListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_needs, null);
			holder.mTitle = (TextView) convertView.findViewById(com.sylavik.share.library.food.R.id.title);
			holder.mCompany = (TextView) convertView.findViewById(R.id.company);
			holder.mTime = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		NeedsBean data = (NeedsBean) mDataList.get(position);
		holder.mTitle.setText(data.getTitle());
		holder.mCompany.setText(data.getCompany());
		holder.mTime.setText(data.getRegtime());
		return convertView;
	}
}
