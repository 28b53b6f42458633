/*
 * Binds ranked product rows, where each row shows a product's logo, title, price and its 1-based
 * rank, and the first three rows get a different rank background. Views are looked up once per
 * inflated row and kept in a ViewHolder stored as the row's tag, so recycled rows skip the
 * lookups.
 */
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

public class ProductTopListAdapter extends TsouListAdapter {

	public ProductTopListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means a fresh row must be inflated; otherwise the recycled row's tag
		// already holds its looked-up views.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_item_product_top, null);
			viewHolder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
			viewHolder.mTitle = (TextView) convertView
					.findViewById(com.sylavik.share.library.food.R.id.title);
			viewHolder.mPrice = (TextView) convertView
					.findViewById(R.id.price);
			viewHolder.mRank = (TextView) convertView.findViewById(R.id.rank);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The row position indexes the data list directly, and the cast assumes every entry is a
		// ProductBean.
		ProductBean p = (ProductBean) mDataList.get(position);

		viewHolder.mTitle.setText(p.getTitle());
		viewHolder.mPrice.setText("￥：" + p.getPrice2());
		setImage(p.getLogo(), viewHolder.mLogo);
		// Ranks are 1-based: position 0 shows "1".
		viewHolder.mRank.setText(String.valueOf(position + 1) + "");
		// Both branches set a background so a recycled row never keeps the top-three style of the
		// row it last showed.
		if (position < 3) {
			viewHolder.mRank.setBackgroundResource(R.drawable.list_item_rank_bg_top);
		} else {
			viewHolder.mRank.setBackgroundResource(R.drawable.list_item_rank_bg_after);
		}

		return convertView;
	}

	class ViewHolder {
		private ImageView mLogo;
		private TextView mTitle;
		private TextView mPrice;
		private TextView mRank;

	}

}
