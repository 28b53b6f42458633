/*
 * Adapts a flat product list into rows of two cells each. getCount reports rows rather than
 * products, and getView maps row n to products 2n and 2n+1. setData fills one cell and makes its
 * logo open that product through Skip. A price that HelpClass counts as zero shows a fixed black
 * text in place of an amount.
 */
package tsou.activity.product;

import android.content.Context;
import android.graphics.Color;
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

public class ProductListAdapter extends TsouListAdapter {
	private static String TAG = ProductListAdapter.class.getSimpleName();

	public ProductListAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		// Row count is size/2 rounded up: 7 products give 4 rows, the last holding one cell. A
		// null list gives 0 rows.
		int count = 0;
		if (mDataList != null) {
			if (mDataList.size() % 2 == 0) {
				count = mDataList.size() / 2;
			} else {
				count = mDataList.size() / 2 + 1;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Only the left product of a row is returned; its right neighbour is reached only through
		// mDataList.
		return mDataList.get(position * 2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are found once per inflated row and stored as its tag, so recycled rows
		// reuse them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_item_product, null);

			View grid1 = convertView.findViewById(R.id.grid1);
			holder.mGrid1 = grid1;
			holder.mLogo1 = (ImageView) grid1.findViewById(R.id.logo);
			holder.mTitle1 = (TextView) grid1.findViewById(com.sylavik.share.library.food.R.id.title);
			holder.mPrice1 = (TextView) grid1.findViewById(R.id.price);
			holder.mDescription1 = (TextView) grid1
					.findViewById(R.id.description);

			View grid2 = convertView.findViewById(R.id.grid2);
			holder.mGrid2 = grid2;
			holder.mLogo2 = (ImageView) grid2.findViewById(R.id.logo);
			holder.mTitle2 = (TextView) grid2.findViewById(com.sylavik.share.library.food.R.id.title);
			holder.mPrice2 = (TextView) grid2.findViewById(R.id.price);
			holder.mDescription2 = (TextView) grid2
					.findViewById(R.id.description);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both cells are reset to visible because a recycled row may have hidden its right cell
		// for a shorter last row.
		holder.mGrid1.setVisibility(View.VISIBLE);
		holder.mGrid2.setVisibility(View.VISIBLE);

		int imagePosition = position * 2;
		setData(imagePosition, holder.mLogo1, holder.mTitle1, holder.mPrice1,
				holder.mDescription1);

		int imagePosition1 = position * 2 + 1;
		// With 7 products, row 3 maps to indexes 6 and 7. Index 7 is past the end, so the right
		// cell goes INVISIBLE and keeps its space.
		if (imagePosition1 < mDataList.size()) {
			setData(imagePosition1, holder.mLogo2, holder.mTitle2,
					holder.mPrice2, holder.mDescription2);
		} else {
			holder.mGrid2.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	private void setData(int position, ImageView image, TextView title,
			TextView price, TextView description) {
		ProductBean data = (ProductBean) mDataList.get(position);
		title.setText(data.getTitle());
		String strPrice = data.getPrice2();
		if (strPrice != null) {
			price.setText(getSpannablePrice(strPrice));
		} else {
			price.setText("");
		}
		description.setText(data.getDes1());
		setImage(data.getLogo(), image);
		// The click handler reads the index back from the tag, so a reused view opens whatever
		// product it currently shows.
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

	class ViewHolder {
		private View mGrid1;
		private View mGrid2;
		private ImageView mLogo1;
		private TextView mTitle1;
		private TextView mDescription1;
		private TextView mPrice1;
		private ImageView mLogo2;
		private TextView mTitle2;
		private TextView mDescription2;
		private TextView mPrice2;
	}
	
	private SpannableStringBuilder getSpannablePrice(String price) {
		SpannableStringBuilder stringBuilder;
		// A zero price shows placeholder text in black. Any other value gets a red currency prefix
		// before the red amount.
		if(HelpClass.isZeroPrice(price)) {
			stringBuilder = UtilString.getStringBuilder(
					new String[]{"暂无报价"}, 
					new Object[]{new ForegroundColorSpan(Color.BLACK)});
		} else {
			stringBuilder = UtilString.getStringBuilder(
					new String[]{"￥：", price}, 
					new Object[]{new ForegroundColorSpan(Color.RED), new ForegroundColorSpan(Color.RED)});
		}
		return stringBuilder;
	}
}
