package tsou.activity.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.SoftShopProductBean;

/**
 * 商城——店铺产品列表
 */
public class ShopProductListAdapter extends TsouListAdapter {

	class ViewHolder {
		private ImageView mLogo;
		private TextView mTitle;
		private TextView mPrice;
		private TextView mDescription;
	}

	public ShopProductListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_shop_product, null);
			holder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
			holder.mTitle = (TextView) convertView.findViewById(com.sylavik.share.library.food.R.id.title);
			holder.mPrice = (TextView) convertView.findViewById(R.id.price);
			holder.mDescription = (TextView) convertView.findViewById(R.id.description);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SoftShopProductBean data = (SoftShopProductBean) mDataList.get(position);
		holder.mTitle.setText(data.getTitle());
		holder.mPrice.setText("￥：" + data.getPrice());
		holder.mDescription.setText(data.getDes());
		setImage(data.getLogo(), holder.mLogo, true);
		return convertView;
	}
}
