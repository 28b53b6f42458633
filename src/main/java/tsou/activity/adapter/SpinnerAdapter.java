package tsou.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.Province;

/**
 * 省份下拉列表
 */
public class SpinnerAdapter extends TsouListAdapter {

	public SpinnerAdapter(Context context, List<Province> list) {
		super(context);
		mDataList.addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, parent, false);
		}
		Province data = (Province) mDataList.get(position);
		((TextView) convertView).setText(data.getProvince());
		return convertView;
	}
}
