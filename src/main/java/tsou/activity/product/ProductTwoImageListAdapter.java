/*
 * Lays out products two per row: getCount halves the list size rounding up, and getView maps row n
 * to list indexes 2n and 2n+1, filling each half through setData. When the list has an odd length,
 * the last row's second half is made INVISIBLE, so it keeps its space. Each product image carries
 * its list index as a tag, and a click reads it back to open that product through
 * Skip.skipActivity. The ViewHolder caches the views of both halves, taken from the grid1 and
 * grid2 containers.
 */
package tsou.activity.product;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.Skip;
import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.ProductBean;
import tsou.utils.HelpClass;
import tsou.utils.UtilString;

public class ProductTwoImageListAdapter extends TsouListAdapter {

	private static String TAG = ProductTwoImageListAdapter.class
			.getSimpleName();

	public ProductTwoImageListAdapter(Context context) {
		super(context);
	}

	// Two products per row
	@Override
	public int getCount() {
		int count = 0;
		if (mDataList != null) {
			// Example: 4 products give 4/2 = 2 rows, and 5 products give 5/2+1 = 3 rows; a null
			// list gives 0 rows.
			if (mDataList.size() % 2 == 0) {
				count = mDataList.size() / 2;
			} else {
				count = mDataList.size() / 2 + 1;
			}
		}
		return count;
	}

	/**
	 * Returns only the first product of a row, so row 2 yields index 4; the second product of a
	 * row is not reachable here.
	 */
	public Object getItem(int position) {
		return mDataList.get(position * 2);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_item_product_two_image, null);

			View v = convertView.findViewById(R.id.grid1);
			viewHolder.mGrid1 = v;

			viewHolder.mLogo1 = (ImageView) v.findViewById(R.id.logo);
			viewHolder.mTitle1 = (TextView) v
					.findViewById(com.sylavik.share.library.food.R.id.title);
			viewHolder.mPrice1 = (TextView) v.findViewById(R.id.price);
			viewHolder.mOriginalPrice1 = (TextView) v
					.findViewById(R.id.priceOriginal);
			// The strike-through is set once at inflation because it stays on the view's paint
			// when the row is recycled; setFlags replaces the paint's existing flags with exactly
			// these two.
			viewHolder.mOriginalPrice1.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG
							| Paint.ANTI_ALIAS_FLAG);
			viewHolder.mDescription1 = (TextView) v
					.findViewById(R.id.description);

			v = convertView.findViewById(R.id.grid2);
			viewHolder.mGrid2 = v;
			viewHolder.mLogo2 = (ImageView) v.findViewById(R.id.logo);
			viewHolder.mTitle2 = (TextView) v
					.findViewById(com.sylavik.share.library.food.R.id.title);
			viewHolder.mPrice2 = (TextView) v.findViewById(R.id.price);
			viewHolder.mOriginalPrice2 = (TextView) v
					.findViewById(R.id.priceOriginal);
			viewHolder.mOriginalPrice2.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG
							| Paint.ANTI_ALIAS_FLAG);
			viewHolder.mDescription2 = (TextView) v
					.findViewById(R.id.description);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both halves are reset to visible because a recycled row may have had its second half
		// hidden while showing an odd last row.
		viewHolder.mGrid1.setVisibility(View.VISIBLE);
		viewHolder.mGrid2.setVisibility(View.VISIBLE);

		int p1 = position * 2;
		setData(p1, viewHolder.mLogo1, viewHolder.mTitle1, viewHolder.mPrice1,
				viewHolder.mOriginalPrice1, viewHolder.mDescription1);

		// Example: with 5 products, row 2 gives p1 = 4 and p2 = 5, and 5 is not below 5, so the
		// second half is hidden.
		int p2 = position * 2 + 1;
		if (p2 < mDataList.size()) {
			setData(p2, viewHolder.mLogo2, viewHolder.mTitle2,
					viewHolder.mPrice2, viewHolder.mOriginalPrice2,
					viewHolder.mDescription2);
		} else {
			viewHolder.mGrid2.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	private void setData(int position, ImageView image, TextView title,
			TextView price, TextView originalPrice, TextView description) {
		ProductBean data = (ProductBean) mDataList.get(position);

		title.setText(data.getTitle());
		String strPrice = data.getPrice2();
		String strOriginalPrice = data.getPrice1();
		// Missing prices are set to empty text so a recycled row does not show the previous
		// product's values.
		if (strPrice != null) {
			price.setText(getSpannablePrice(strPrice));
		} else {
			price.setText("");
		}
		if (strOriginalPrice != null) {
			originalPrice.setText(strOriginalPrice);
		} else {
			originalPrice.setText("");
		}
		description.setText(data.getDes1());

		setImage(data.getLogo(), image);
		// The index is stored on the image and read back at click time, which keeps the listener
		// tied to whatever product the view shows now.
		image.setTag(position);
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				ProductBean data = (ProductBean) mDataList.get(position);
				Skip.skipActivity(v.getContext(), data);
			}
		});
	}

	/**
	 * Returns null when HelpClass.isEmpty reports the price empty. Otherwise it builds "￥" plus
	 * the price, followed by "/", using a red span for the price and a black one for the slash;
	 * "12" becomes "￥12/".
	 */
	private SpannableStringBuilder getSpannablePrice(String price) {
		SpannableStringBuilder builder = null;
		if (!HelpClass.isEmpty(price)) {
			builder = UtilString.getStringBuilder(new String[] {
					"￥" + price, "/" },
					new ForegroundColorSpan[] {
							new ForegroundColorSpan(Color.RED),
							new ForegroundColorSpan(Color.BLACK) });
		}
		return builder;
	}

	class ViewHolder {
		private View mGrid1;
		private ImageView mLogo1;
		private TextView mTitle1;
		private TextView mPrice1;
		private TextView mOriginalPrice1;
		private TextView mDescription1;

		private View mGrid2;
		private ImageView mLogo2;
		private TextView mTitle2;
		private TextView mPrice2;
		private TextView mOriginalPrice2;
		private TextView mDescription2;
	}

}
