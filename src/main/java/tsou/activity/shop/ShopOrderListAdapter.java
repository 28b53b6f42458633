/*
 * Binds order beans to list rows showing title, order number, total price, time, quantity, payment
 * and shipping status, plus one action button. getView inflates a row once, caches its views in a
 * ViewHolder and wires the button, then refreshes all text and button state on every call,
 * recycled rows included. The button either opens a payment web page for result in the hosting
 * activity, or sends a receipt confirmation through the shared task and, on success, asks the
 * refresh listener to reload the list.
 */
package tsou.activity.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import tsou.activity.TsouWebActivity;
import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.ShopOrderBean;
import tsou.constant.NETWORK_CONST;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;

public class ShopOrderListAdapter extends TsouListAdapter {

	private static String TAG = "ShopOrderListAdapter";

	/**
	 * One task instance shared by every row's button, created with the adapter's context.
	 */
	private TsouAsyncTask mTaskConfirmProduct;

	public ShopOrderListAdapter(Context context) {
		super(context);

		mTaskConfirmProduct = new TsouAsyncTask(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ShopOrderBean data = (ShopOrderBean) mDataList.get(position);

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_item_shop_order, null);

			holder.mTitle = (TextView) convertView.findViewById(com.sylavik.share.library.food.R.id.title);
			holder.mOrderNum = (TextView) convertView.findViewById(R.id.orderNum);
			holder.mPrice = (TextView) convertView.findViewById(R.id.price);
			holder.mTime = (TextView) convertView.findViewById(R.id.time);
			holder.mNum = (TextView) convertView.findViewById(R.id.num);
			holder.mPayStatus = (TextView) convertView.findViewById(R.id.payStatus);
			holder.mOrderStatus = (TextView) convertView.findViewById(R.id.orderStatus);
			holder.mBtnPay = (Button) convertView.findViewById(R.id.pay);
			// The listener reads the bean from the button tag instead of capturing it, because a
			// recycled row shows a different order than the one it was inflated for.
			holder.mBtnPay.setTag(data);
			
			holder.mBtnPay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShopOrderBean data = (ShopOrderBean) v.getTag();

					// A send status of "0" makes the button start payment, any other value
					// confirms receipt. The cast below requires an Activity context, and the
					// result returns to it under the pay request code.
					if (data.getSendStatus().equals("0")) {
						String url = NETWORK_CONST.port_serve + "ShopPay_Send?str=" + data.getOrdernum();
						
						Intent intent = new Intent(v.getContext(), TsouWebActivity.class);
						intent.putExtra("Url", url);
						intent.putExtra("Title", v.getResources().getString(R.string.titlePay));
						((Activity)mContext).startActivityForResult(intent, ShopOrderListActivity.REQUEST_CODE_PAY_WEB);
					} else {
						TaskData taskData = new TaskData();
						taskData.mDataType = int.class;

						taskData.mUrl = "ShopOrder_Status?str="
								+ data.getOrdernum();
						mTaskConfirmProduct.start(taskData,
								new TsouAsyncTask.OnPostExecuteListener() {

									@Override
									public void onPostExecute(
											TaskData taskData) {
										// Success needs both a task result code of 1 and a
										// returned int of 1; every other combination shows the
										// failure toast.
										if (taskData.mResultCode == 1) {
											int returnCode = (Integer) taskData.mResultData;
											if (returnCode == 1) {
												showToast("确认收货成功");

												if (mOnRefreshListener != null) {
													mOnRefreshListener
															.onRefresh();
												}
											} else {
												showToast("确认收货失败");
											}
										} else {
											showToast("确认收货失败");
										}
									}
								});
					}
				}
			});
			
			holder.mNum = (TextView) convertView.findViewById(R.id.num);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.mPayStatus.setText(data.getPayStatusString());
		holder.mOrderStatus.setText(data.getSendStatusString());
		
		if(data.isPayBtnVisible()){
			holder.mBtnPay.setVisibility(View.VISIBLE);
			holder.mBtnPay.setText(data.getPayBtnString());
			// Re-tagging keeps the listener pointed at this row's current order after recycling.
			holder.mBtnPay.setTag(data);
		} else {
			holder.mBtnPay.setVisibility(View.GONE);
		}
		
		holder.mTitle.setText(data.getTitle());
		holder.mOrderNum.setText(data.getOrdernum());
		
		// Price and quantity arrive as strings and are multiplied, e.g. "12.5" and "3" give 37.5,
		// shown as "￥37.5"; a non-numeric string throws NumberFormatException.
		double totalPrice = Double.valueOf(data.getPrice())* Integer.valueOf(data.getNum());
		holder.mPrice.setText("￥" + totalPrice);
		holder.mTime.setText(data.getRegtime());
		holder.mNum.setText(data.getNum());

		return convertView;
	}

	/**
	 * Caches a row's views so recycled rows skip repeated findViewById lookups.
	 */
	class ViewHolder {
		private TextView mTitle;
		private TextView mOrderNum;
		private TextView mPrice;
		private TextView mTime;
		private TextView mNum;
		private TextView mPayStatus;
		private TextView mOrderStatus;
		private Button mBtnPay;
	}

}
