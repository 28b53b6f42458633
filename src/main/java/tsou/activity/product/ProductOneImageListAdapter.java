package tsou.activity.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.ProductBean;
import tsou.utils.HelpClass;

/**
 * 商品列表：每行一个商品（图片、标题、简介、价格）
 */
public class ProductOneImageListAdapter extends TsouListAdapter {

	class ViewHolder {
		private ImageView mLogo;
		private TextView mTitle;
		private TextView mDescription;
		private TextView mPrice;
	}

	public ProductOneImageListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_product_one_image, null);
			holder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
			holder.mTitle = (TextView) convertView.findViewById(com.sylavik.share.library.food.R.id.title);
			holder.mDescription = (TextView) convertView.findViewById(R.id.description);
			holder.mPrice = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ProductBean data = (ProductBean) mDataList.get(position);
		holder.mTitle.setText(data.getTitle());
		holder.mDescription.setText(data.getDes1());
		if (HelpClass.isZeroPrice(data.getPrice2())) {
			holder.mPrice.setText("暂无报价");
		} else {
			holder.mPrice.setText("￥：" + data.getPrice2());
		}
		setImage(data.getLogo(), holder.mLogo);
		return convertView;
	}
}
