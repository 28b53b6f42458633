package tsou.activity.group;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.GroupBean;
import tsou.constant.CONST;
import tsou.constant.TYPE_CONST;

/**
 * 团购模块列表：图片、名称、原价、团购价、剩余时间、购买
 * 
 */
public class GroupListAdapter extends TsouListAdapter {

	class ViewHolder {
		private ImageView mLogo;
		private TextView mTitle;
		private TextView mOriginalPrice;
		private TextView mPrice;
		private TextView mDeadline;
		private View mBtnBuy;
	}

	public GroupListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group_one_image, null);

			holder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
			holder.mTitle = (TextView) convertView.findViewById(com.sylavik.share.library.food.R.id.title);
			holder.mOriginalPrice = (TextView) convertView.findViewById(R.id.originalPrice);
			holder.mOriginalPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.mPrice = (TextView) convertView.findViewById(R.id.price);
			holder.mDeadline = (TextView) convertView.findViewById(R.id.deadline);
			holder.mBtnBuy = convertView.findViewById(R.id.btnBuy);
			holder.mBtnBuy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GroupBean data = (GroupBean) v.getTag();
					addToCart(TYPE_CONST.GROUP, data.getGid());
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GroupBean data = (GroupBean) mDataList.get(position);
		data.update();
		long span = data.getSpan();

		holder.mTitle.setText(data.getTitle());
		holder.mOriginalPrice.setText("原价：￥" + data.getPrice1());
		holder.mPrice.setText("团购价：￥" + data.getPrice2());
		holder.mDeadline.setText(getSpanString(span));
		setImage(data.getLogo(), holder.mLogo);

		// 团购未结束才能购买
		holder.mBtnBuy.setTag(data);
		if (CONST.ENABLE_PRODUCT_PAY && span > 0) {
			holder.mBtnBuy.setVisibility(View.VISIBLE);
		} else {
			holder.mBtnBuy.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * @param span 剩余时间（毫秒）
	 * @return 如“剩余2天3小时15分”，结束时为“团购已结束”
	 */
	private String getSpanString(long span) {
		if (span <= 0) {
			return "团购已结束";
		}
		long minutes = span / (60 * 1000);
		long days = minutes / (24 * 60);
		long hours = minutes % (24 * 60) / 60;
		minutes = minutes % 60;
		return "剩余" + days + "天" + hours + "小时" + minutes + "分";
	}

}
