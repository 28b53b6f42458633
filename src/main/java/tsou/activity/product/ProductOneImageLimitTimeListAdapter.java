/*
 * Fills the rows of a product list with a title, a struck-through original price, a two-colour
 * sale price and a logo, and lets each row's indicator add that product to the cart. getView
 * reuses row views through ViewHolder and refreshes the indicator's tag on every bind. The
 * indicator's click listener reads the product from that tag and calls addToCart. addToCart opens
 * the login screen when no user is logged in; otherwise it sends a Cart_Add request through one
 * shared async task, and on success cart() opens the cart screen.
 */
package tsou.activity.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.personal.LoginOrRegister;
import tsou.bean.ProductBean;
import tsou.bean.User;
import tsou.constant.CONST;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;
import tsou.utils.HelpClass;
import tsou.utils.UtilString;

public class ProductOneImageLimitTimeListAdapter extends TsouListAdapter {
	/**
	 * Caches a row's child views so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		private TextView mTitle;
		private TextView mPrice;
		private TextView mOriginalPrice;
		private TextView mLimitTime;
		private ImageView mLogo;
		private View mIndicator;
	}

	public ProductOneImageLimitTimeListAdapter(Context context) {
		super(context);
		mTaskAddToCart = new TsouAsyncTask(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_item_product_one_image_limit_time, null);
			holder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
			holder.mTitle = (TextView) convertView
					.findViewById(com.sylavik.share.library.food.R.id.title);
			holder.mPrice = (TextView) convertView.findViewById(R.id.price);
			holder.mOriginalPrice = (TextView) convertView
					.findViewById(R.id.originalPrice);

			// setFlags replaces every paint flag, so anti-aliasing is set here again together with
			// the strike-through.
			holder.mOriginalPrice.getPaint().setFlags(
					Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

			holder.mLimitTime = (TextView) convertView
					.findViewById(R.id.limitTime);
			holder.mIndicator = convertView.findViewById(R.id.indicator);
			// The listener is created only when a view is inflated; it reads the product from the
			// tag set at bind time, so a recycled row adds its current product rather than the one
			// it was first built for.
			holder.mIndicator.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ProductBean data = (ProductBean) v.getTag();
					addToCart(data.getProid());
				}
			});

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ProductBean data = (ProductBean) mDataList.get(position);
		holder.mIndicator.setTag(data);
		holder.mTitle.setText(data.getTitle());
		holder.mOriginalPrice.setText("原价：￥" + data.getPrice1());

		holder.mPrice.setText(getSpannablePrice(data.getPrice2()));
		setImage(data.getLogo(), holder.mLogo);

		return convertView;
	}

	/**
	 * Returns null when the price is empty. For "99" it gives "抢购价：" in black followed by "￥99" in
	 * red.
	 */
	private SpannableStringBuilder getSpannablePrice(String price) {
		SpannableStringBuilder result = null;
		if (HelpClass.isEmpty(price))
			return result;

		result = UtilString.getStringBuilder(
				new String[] { "抢购价：", "￥" + price },
				new Object[] { new ForegroundColorSpan(Color.BLACK),
						new ForegroundColorSpan(Color.RED) });
		return result;
	}

	// 加入购物车
	private TsouAsyncTask mTaskAddToCart;

	private void addToCart(String proid) {
		if (!User.isUserLogined()) {
			mContext.startActivity(new Intent(mContext, LoginOrRegister.class));
		} else {
			TaskData taskData = new TaskData();
			// For proid "12" this builds "Cart_Add?obj.proid=12&obj.isGroup=0&obj.uid=" followed
			// by the user id, then "&obj.cid=" and CONST.CID.
			taskData.mUrl = new StringBuilder("Cart_Add?obj.proid=")
					.append(proid).append("&obj.isGroup=").append(0)
					.append("&obj.uid=").append(User.getUserId())
					.append("&obj.cid=").append(CONST.CID).toString();
			// The reply is parsed as an int, which the cast to Integer below depends on.
			taskData.mDataType = int.class;

			mTaskAddToCart.start(taskData,
					new TsouAsyncTask.OnPostExecuteListener() {

						@Override
						public void onPostExecute(TaskData taskData) {
							// A result code of 1 means the request itself succeeded; only then is
							// the returned code read, where 1 means added and -1 means already in
							// the cart.
							if (taskData.mResultCode == 1) {
								int returnCode = (Integer) taskData.mResultData;
								if (returnCode == 1) {
									showToast("已成功添加至购物车");
									cart();
								} else if (returnCode == -1) {
									showToast("不能重复购买");
								} else {
									showToast("购买失败");
								}
							} else {
								showToast("购买失败");
							}
						}
					}, true);
		}
	}

	// 购物车
	private void cart() {
		// Checks the login again because a caller may reach this without going through addToCart's
		// check.
		if (!User.isUserLogined()) {
			mContext.startActivity(new Intent(mContext, LoginOrRegister.class));
		} else {
			Intent intent = new Intent(mContext, ProductCartListActivity.class);
			mContext.startActivity(intent);
		}
	}
}
