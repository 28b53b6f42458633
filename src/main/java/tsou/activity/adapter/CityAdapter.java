package tsou.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.City;

/**
 * 城市下拉列表
 */
public class CityAdapter extends TsouListAdapter {

	public CityAdapter(Context context, List<City> list) {
		super(context);
		mDataList.addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, parent, false);
		}
		City data = (City) mDataList.get(position);
		((TextView) convertView).setText(data.getCity());
		return convertView;
	}
}
