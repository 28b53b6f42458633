package tsou.activity.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.ProductTypeBean;

/**
 * 发布商品——商品类别下拉列表
 */
public class ProductTypeListAdapter extends TsouListAdapter {

	public ProductTypeListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, parent, false);
		}
		ProductTypeBean data = (ProductTypeBean) mDataList.get(position);
		((TextView) convertView).setText(data.getTitle());
		return convertView;
	}
}
