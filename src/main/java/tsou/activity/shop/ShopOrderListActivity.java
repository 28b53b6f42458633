/*
 * Lists the current user's shop orders and shows one order's details in a reusable dialog. The
 * base list activity loads the rows from a request built from the app cid and the user id. Tapping
 * a row fills the dialog from that row at once, then starts two async lookups, one for the full
 * order and one for its address, which refill the dialog when they return. The dialog's extra
 * button does one of two things. For an unpaid order it opens a payment web page, and the list
 * reloads when that page returns. Otherwise it sends a confirm-receipt request and reloads the
 * list on success.
 */
package tsou.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.activity.TsouDialog;
import tsou.activity.TsouListActivity;
import tsou.activity.TsouWebActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.AddressBean;
import tsou.bean.ShopOrderBean;
import tsou.bean.User;
import tsou.constant.CONST;
import tsou.constant.NETWORK_CONST;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;
import tsou.utils.ImageUtils;

/**
 * 商城订单列表
 */
public class ShopOrderListActivity extends TsouListActivity{
	/**
	 * Request code for the payment web page. onActivityResult reloads the list for it whatever the
	 * result code, so both a finished and an abandoned payment show the current status.
	 */
	public static final int REQUEST_CODE_PAY_WEB = 1;

	/**
	 * One task object per request kind; the order and address lookups are both started on each row
	 * click.
	 */
	private TsouAsyncTask mTaskGetAddressData;
	private TsouAsyncTask mTaskGetOrderData;
	private TsouAsyncTask mTaskConfirmProduct;
	
	private OrderDetailDialog mDialogOrderDetail;

	@Override
	protected void initListData() {
		mTaskGetAddressData = new TsouAsyncTask(this);
		mTaskGetOrderData = new TsouAsyncTask(this);
		mTaskConfirmProduct = new TsouAsyncTask(this);

		// Asks for this app's orders of the current user; result=1 and size=12 are sent to the
		// server as written.
		String url = "ShopOrder_List?cid="
				+ CONST.CID + "&uid="
				+ User.getUserId()
				+ "&result=1&size=12";

		// The anonymous TypeToken subclass keeps the generic ArrayList<ShopOrderBean> type, which
		// a class literal would erase. Gson needs that type to parse the rows.
		Type listType = new TypeToken<ArrayList<ShopOrderBean>>() {
		}.getType();
		setRequestParams(url, listType);
	}

	@Override
	protected void initListView() {
		mTvHeaderTitle.setText(R.string.shopOrder);

		// Built once and reused for every clicked order; each update overwrites its fields.
		mDialogOrderDetail = new OrderDetailDialog(this);
		
		setAdapter(new ShopOrderListAdapter(this));
	}

	@Override
	protected void onItemClick(Object itemData) {
		super.onItemClick(itemData);

		ShopOrderBean data = (ShopOrderBean) itemData;

		// Filling the dialog from the list row first lets it appear at once, because update also
		// calls show. The two requests below then refine it.
		mDialogOrderDetail.update(data);

		// Both requests are asynchronous, so their results can arrive in either order and after
		// the dialog is shown.
		getOrderData(data); 
		getAddressData(data);
		mDialogOrderDetail.show();
	}

	/**
	 * Fetches the full order by its order number and, on success, replaces what the list row
	 * showed.
	 */
	private void getOrderData(ShopOrderBean data) {
		TaskData taskData = new TaskData();
		taskData.mUrl = "ShopOrder_Json?str=" + data.getOrdernum();
		taskData.mDataType = new TypeToken<ShopOrderBean>() {
		}.getType();
		mTaskGetOrderData.start(taskData,
				new TsouAsyncTask.OnPostExecuteListener() {

					@Override
					public void onPostExecute(TaskData taskData) {
						// mResultCode 1 marks a successful request; any other value shows the
						// generic failure toast.
						if (taskData.mResultCode == 1) {
							ShopOrderBean data = (ShopOrderBean) taskData.mResultData;
							// 对话框已关上时不再更新，免得它重新弹出
							if (mDialogOrderDetail.isShowing()) {
								mDialogOrderDetail.update(data);
							}
						} else {
							Toast.makeText(ShopOrderListActivity.this,
									R.string.get_data_fail, Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}

	/**
	 * Looks up the delivery address by the order's address id to fill the name, phone, postcode
	 * and address fields.
	 */
	private void getAddressData(final ShopOrderBean data) {
		TaskData taskData = new TaskData();
		taskData.mUrl = "Address_Json?id=" + data.getAddr();
		taskData.mDataType = new TypeToken<AddressBean>() {
		}.getType();
		mTaskGetAddressData.start(taskData,
				new TsouAsyncTask.OnPostExecuteListener() {

					@Override
					public void onPostExecute(TaskData taskData) {
						if (taskData.mResultCode == 1) {
							AddressBean data = (AddressBean) taskData.mResultData;
							// Needs no isShowing check, because update(AddressBean) only sets text
							// and never calls show.
							mDialogOrderDetail.update(data);
						} else {
							Toast.makeText(ShopOrderListActivity.this,
									R.string.get_data_fail, Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data) ; 
		
		if(requestCode == REQUEST_CODE_PAY_WEB){ 
			refresh();
		}
	}

	/**
	 * An inner, non-static class, so its button handler can start activities and reload the list
	 * through ShopOrderListActivity.this.
	 */
	class OrderDetailDialog extends TsouDialog {
		private TextView mTvOrderNum;
		private TextView mTvOrderTime;
		private TextView mTvTotalCost;
		private TextView mTvNum;
		private TextView mTvPayStatus;
		private TextView mTvPayAccount;
		private TextView mTvOrderStatus;
		private TextView mTvPayTime;
		private TextView mTvName;
		private TextView mTvPhone;
		private TextView mTvPostcode;
		private TextView mTvAddress;
		private ImageView mIvProductLogo;

		private TextView mTvProductTitle;
		private TextView mTvProductPrice;
		private TextView mTvProductDescription;

		public OrderDetailDialog(Context context) {
			super(context);
		}

		@Override
		protected void initData() {
			mDialogTitle = "订单详情";
			mHasDialogHeader = true;
		}

		@Override
		protected void setContentView() {
			setContentView(R.layout.dialog_order_detail);
		}
		
		/**
		 * Left empty: the dialog loads nothing itself and gets all its data through the two update
		 * methods.
		 */
		@Override
		protected void getData() {
		}

		@Override
		protected void initView() {
			mTvOrderNum = (TextView) findViewById(R.id.orderNum);
			mTvOrderTime = (TextView) findViewById(R.id.orderTime);
			mTvTotalCost = (TextView) findViewById(R.id.totalCost);
			mTvNum = (TextView) findViewById(R.id.num);

			mTvPayStatus = (TextView) findViewById(R.id.payStatus);
			mTvPayAccount = (TextView) findViewById(R.id.payAccount);
			mTvOrderStatus = (TextView) findViewById(R.id.orderStatus);
			mTvPayTime = (TextView) findViewById(R.id.payTime);

			mTvName = (TextView) findViewById(R.id.name);
			mTvPhone = (TextView) findViewById(R.id.phone);
			mTvPostcode = (TextView) findViewById(R.id.postcode);
			mTvAddress = (TextView) findViewById(R.id.address);

			// The product fields sit inside the product view, so they are looked up on that view
			// rather than on the dialog.
			View productView = findViewById(R.id.product);
			mIvProductLogo = (ImageView) productView.findViewById(R.id.logo);
			mTvProductTitle = (TextView) productView.findViewById(com.sylavik.share.library.food.R.id.title);
			mTvProductPrice = (TextView) productView.findViewById(R.id.price);
			mTvProductDescription = (TextView) productView
					.findViewById(R.id.description);

			// Hidden because update never fills the description.
			mTvProductDescription.setVisibility(View.GONE);
			
			mBtnDialogExtra.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag is the ShopOrderBean that update stored when it made the button
					// visible, so it is the order most recently shown.
					ShopOrderBean data = (ShopOrderBean) v.getTag();
					// A pay status of "0" opens the server's pay page in a web activity for a
					// result. Any other status sends the confirm-receipt request instead.
					if (data.getPayStatus().equals("0")) {
						String url = NETWORK_CONST.port_serve + "ShopPay_Send?str=" + data.getOrdernum();
						
						Intent intent = new Intent(v.getContext(), TsouWebActivity.class);
						intent.putExtra("Url", url);
						intent.putExtra("Title", v.getResources().getString(R.string.titlePay));
						ShopOrderListActivity.this.startActivityForResult(intent, REQUEST_CODE_PAY_WEB);
					} else {
						TaskData taskData = new TaskData();
						// The server replies with a bare int. A value of 1 means receipt was
						// confirmed and reloads the list; any other value, or a failed request,
						// shows the failure toast.
						taskData.mDataType = int.class;
						taskData.mUrl = "ShopOrder_Status?str="
								+ data.getOrdernum();
						mTaskConfirmProduct.start(taskData,
								new TsouAsyncTask.OnPostExecuteListener() {

									@Override
									public void onPostExecute(
											TaskData taskData) {
										if (taskData.mResultCode == 1) {
											int returnCode = (Integer) taskData.mResultData;
											if (returnCode == 1) {
												ShopOrderListActivity.this.showToast("确认收货成功");

												ShopOrderListActivity.this.refresh() ;
											} else {
												ShopOrderListActivity.this.showToast("确认收货失败");
											}
										} else {
											ShopOrderListActivity.this.showToast("确认收货失败");
										}
									}
								});
					}
					
					
				}
			});
		}

		public void update(ShopOrderBean data) {
			if (data == null) {
				Log.v("OrderDetailDialog", "ShopOrderBean data is null");
			} else {
				mTvOrderNum.setText(data.getOrdernum());
				mTvOrderTime.setText(data.getRegtime());

				// The total is unit price times quantity, rounded to two decimals. For price "0.1"
				// and num "3": 0.30000000000000004 × 100 rounds to 30, and 30 / 100.0 gives 0.3.
				// Both strings must parse as numbers or valueOf throws.
				double cost = Double.valueOf(data.getPrice())* Integer.valueOf(data.getNum());
				mTvTotalCost.setText(String.valueOf(Math.round(cost * 100) / 100.0));
				mTvNum.setText(data.getNum());

				mTvPayStatus.setText(data.getPayStatusString());
				mTvOrderStatus.setText(data.getSendStatusString());

				// The button's text and tag follow each order. When hidden it is set INVISIBLE, so
				// it still keeps its layout space.
				if(data.isPayBtnVisible()){
					mBtnDialogExtra.setVisibility(View.VISIBLE);
					mBtnDialogExtra.setText(data.getPayBtnString());
					mBtnDialogExtra.setTag(data);
				} else {
					mBtnDialogExtra.setVisibility(View.INVISIBLE);
				}
				
				mTvPayAccount.setText(data.getPayInfo());
				mTvPayTime.setText(data.getPayTime());

				ImageUtils.displayImage(data.getLogo(), mIvProductLogo);
				mTvProductTitle.setText(data.getTitle());
				mTvProductPrice.setText(data.getPrice());
				
				// Shows the dialog on every non-null update, which is why the async order callback
				// checks isShowing first.
				super.show();
			}
		}

		public void update(AddressBean data) {
			if (data == null) {
				Log.v("OrderDetailDialog", "AddressBean data is null");
			} else {
				mTvName.setText(data.getRealname());
				mTvPhone.setText(data.getTel());
				mTvPostcode.setText(data.getPostcode());
				mTvAddress.setText(data.getAddress());
			}
		}

	}


}
