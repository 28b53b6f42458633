package tsou.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.Area;

/**
 * 区县下拉列表
 */
public class AreaAdapter extends TsouListAdapter {

	public AreaAdapter(Context context, List<Area> list) {
		super(context);
		mDataList.addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, parent, false);
		}
		Area data = (Area) mDataList.get(position);
		((TextView) convertView).setText(data.getArea());
		return convertView;
	}
}
