package tsou.activity.company;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.CompanyBean;

/**
 * 企业模块列表：图片、名称、电话、地址
 * 
 */
public class CompanyListAdapter extends TsouListAdapter {

	class ViewHolder {
		private ImageView mLogo;
		private TextView mTitle;
		private TextView mTel;
		private TextView mAddress;
	}

	public CompanyListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_company_one_image, null);

			holder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
			holder.mTitle = (TextView) convertView.findViewById(com.sylavik.share.library.food.R.id.title);
			holder.mTel = (TextView) convertView.findViewById(R.id.tel);
			holder.mAddress = (TextView) convertView.findViewById(R.id.address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CompanyBean data = (CompanyBean) mDataList.get(position);
		holder.mTitle.setText(data.getTitle());
		holder.mTel.setText("电话：" + data.getTel());
		holder.mAddress.setText("地址：" + data.getAddress());
		setImage(data.getLogo(), holder.mLogo);

		return convertView;
	}

}
