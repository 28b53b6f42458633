package tsou.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tsou.activity.hand.zsbaoshan.R;

/**
 * 下拉列表（省份；市、区县、商品类别由子类使用），每项显示数据的toString()
 */
public class SpinnerAdapter extends TsouListAdapter {

	public SpinnerAdapter(Context context, List<?> list) {
		super(context);
		mDataList.addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, parent, false);
		}
		((TextView) convertView).setText(mDataList.get(position).toString());
		return convertView;
	}
}
