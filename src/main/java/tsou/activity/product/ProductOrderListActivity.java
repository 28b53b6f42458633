/*
 * Shows the current user's orders for the configured cid, twelve per page, and opens a detail
 * dialog for the tapped order. The tapped row's bean fills the dialog at once. Two requests then
 * fetch the full order and its delivery address and overwrite those fields when they return, while
 * the dialog pages the order's product lines by order number. The dialog's extra button either
 * opens the Alipay web page in TsouWebActivity or posts a receipt confirmation. Coming back from
 * that page with REQUEST_CODE_PAY_WEB reloads the order list.
 */
package tsou.activity.product;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import tsou.activity.Skip;
import tsou.activity.TsouDialog;
import tsou.activity.TsouListActivity;
import tsou.activity.TsouWebActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.AddressBean;
import tsou.bean.ProductCartBean;
import tsou.bean.ProductOrderBean;
import tsou.bean.User;
import tsou.constant.CONST;
import tsou.constant.NETWORK_CONST;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;
import tsou.widget.listview.XListView;

/**
 * Keeps one TsouAsyncTask per request kind: address, full order and receipt confirmation.
 */
public class ProductOrderListActivity extends TsouListActivity {
	private TsouAsyncTask mTaskGetAddressData;
	private TsouAsyncTask mTaskGetOrderData;

	@Override
	protected void initListData() {
		// The three tasks are created here, so onItemClick and the dialog button both depend on
		// initListData having run first.
		mTaskGetAddressData = new TsouAsyncTask(this);
		mTaskGetOrderData = new TsouAsyncTask(this);
		mTaskConfirmProduct = new TsouAsyncTask(this);

		// Builds a query of the form Order_List?cid=<CID>&uid=<user id>&size=12; setRequestParams
		// pairs it with the element type the parent list uses to parse the response.
		String url = new StringBuilder("Order_List?cid=").append(CONST.CID)
				.append("&uid=").append(User.getUserId()).append("&size=")
				.append(12).toString();
		// The anonymous TypeToken subclass keeps the ArrayList<ProductOrderBean> generic argument
		// at runtime, which a plain class literal would erase.
		Type listType = new TypeToken<ArrayList<ProductOrderBean>>() {
		}.getType();
		setRequestParams(url, listType);
	}

	@Override
	protected void initListView() {
		mTvHeaderTitle.setText(R.string.shopOrder);
		// One dialog is created here and reused for every tapped order.
		mDialogOrderDetail = new OrderDetailDialog(this);
		setAdapter(new ProductOrderListAdapter(this));
	}

	@Override
	protected void onItemClick(Object itemData) {
		super.onItemClick(itemData);

		// Filling from the row bean first gives the dialog text before the network replies; update
		// also stores the order for the product list and shows the dialog.
		ProductOrderBean data = (ProductOrderBean) itemData;
		mDialogOrderDetail.update(data);

		// Both requests start before show, and their callbacks may return in either order because
		// they write separate fields.
		getOrderData(data);
		getAddressData(data);

		mDialogOrderDetail.show();
	}

	private void getOrderData(ProductOrderBean data) {
		TaskData taskData = new TaskData();
		// For example, an order with id 42 requests Order_Json?id=42.
		taskData.mUrl = "Order_Json?id=" + data.getId();
		taskData.mDataType = new TypeToken<ProductOrderBean>() {
		}.getType();

		mTaskGetOrderData.start(taskData,
				new TsouAsyncTask.OnPostExecuteListener() {

					@Override
					public void onPostExecute(TaskData taskData) {
						// Result code 1 is the only success case; any other code shows the
						// get_data_fail toast.
						if (taskData.mResultCode == 1) {
							ProductOrderBean data = (ProductOrderBean) taskData.mResultData;
							// 对话框已关上时不再更新，免得它重新弹出
							if (mDialogOrderDetail.isShowing()) {
								mDialogOrderDetail.update(data);
							}
						} else {
							Toast.makeText(ProductOrderListActivity.this,
									R.string.get_data_fail,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void getAddressData(ProductOrderBean data) {
		TaskData taskData = new TaskData();
		// The address is looked up by the order's addr value, not by the order id.
		taskData.mUrl = "Address_Json?id=" + data.getAddr();
		taskData.mDataType = new TypeToken<AddressBean>() {
		}.getType();

		mTaskGetAddressData.start(taskData,
				new TsouAsyncTask.OnPostExecuteListener() {

					@Override
					public void onPostExecute(TaskData taskData) {
						if (taskData.mResultCode == 1) {
							AddressBean data = (AddressBean) taskData.mResultData;
							// This callback is not gated on isShowing because update(AddressBean)
							// only sets text and never shows the dialog.
							mDialogOrderDetail.update(data);
						} else {
							Toast.makeText(ProductOrderListActivity.this,
									R.string.get_data_fail,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * A single detail dialog shared by onItemClick and both request callbacks.
	 */
	private OrderDetailDialog mDialogOrderDetail;

	/**
	 * A dialog with an order-and-address header block above a paged XListView of the order's
	 * products; the two update overloads fill the header fields.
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

		private XListView mListViewProduct;
		private ProductCartListAdapter mListAdapterProduct;
		private TsouAsyncTask mTaskGetListData;

		public OrderDetailDialog(Context context) {
			super(context);

		}

		@Override
		protected void initData() {
			mDialogTitle = "订单详情";
			mHasDialogHeader = true;

			mTaskGetListData = new TsouAsyncTask(getContext());
		}

		/**
		 * Left empty: loading is driven by show() through refresh() and by the XListView load-more
		 * callback.
		 */
		@Override
		protected void getData() {

		}

		@Override
		protected void setContentView() {
			setContentView(R.layout.activity_list);
		}

		@Override
		protected void initView() {
			// The header is inflated without a parent and later added with addHeaderView, so it
			// scrolls together with the products.
			View headerBlock = LayoutInflater.from(getContext()).inflate(
					R.layout.block_product_order_details_header, null);
			mTvOrderNum = (TextView) headerBlock.findViewById(R.id.orderNum);
			mTvOrderTime = (TextView) headerBlock.findViewById(R.id.orderTime);
			mTvTotalCost = (TextView) headerBlock.findViewById(R.id.totalCost);
			mTvNum = (TextView) headerBlock.findViewById(R.id.num);
			mTvPayStatus = (TextView) headerBlock.findViewById(R.id.payStatus);
			mTvPayAccount = (TextView) headerBlock
					.findViewById(R.id.payAccount);
			mTvOrderStatus = (TextView) headerBlock
					.findViewById(R.id.orderStatus);
			mTvPayTime = (TextView) headerBlock.findViewById(R.id.payTime);

			mTvName = (TextView) headerBlock.findViewById(R.id.name);
			mTvPhone = (TextView) headerBlock.findViewById(R.id.phone);
			mTvPostcode = (TextView) headerBlock.findViewById(R.id.postcode);
			mTvAddress = (TextView) headerBlock.findViewById(R.id.address);

			// The button's tag holds the order last passed to update; a pay status of "0" routes
			// to the web pay page, and any other value routes to the receipt confirmation.
			mBtnDialogExtra.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ProductOrderBean data = (ProductOrderBean) v.getTag();
					if (data.getPayStatus().equals("0")) {
						// 未支付：打开支付宝支付页面
						String url = new StringBuilder(
								String.valueOf(NETWORK_CONST.port_serve))
								.append("Alipay_Send?str=")
								.append(data.getOrdernum()).toString();
						Intent intent = new Intent(v.getContext(),
								TsouWebActivity.class);
						intent.putExtra("Url", url);
						intent.putExtra("Title", v
								.getResources().getString(R.string.titlePay));
						// The unqualified call resolves to the enclosing activity, so the result
						// reaches onActivityResult below, which reloads the order list.
						startActivityForResult(intent, REQUEST_CODE_PAY_WEB);
					} else {
						TaskData taskData = new TaskData();
						// The server answers with a bare integer. Task code 1 means the request
						// worked, and a returned value of 1 means the confirmation was accepted.
						taskData.mDataType = int.class;
						taskData.mUrl = new StringBuilder("Order_Status?uid=")
								.append(User.getUserId()).append("&id=")
								.append(data.getId()).toString();
						mTaskConfirmProduct.start(taskData,
								new TsouAsyncTask.OnPostExecuteListener() {

									@Override
									public void onPostExecute(TaskData taskData) {
										if (taskData.mResultCode == 1) {
											int returnCode = (Integer) taskData.mResultData;
											if (returnCode == 1) {
												ProductOrderListActivity.this
														.showToast("确认收货成功");
												// Qualified with the outer instance, so this reloads
												// the order list rather than the dialog's product
												// list.
												ProductOrderListActivity.this.refresh();
											} else {
												ProductOrderListActivity.this
														.showToast("确认收货失败");
											}
										} else {
											ProductOrderListActivity.this
													.showToast("确认收货失败");
										}

									}
								});
					}
				}

			});

			mListViewProduct = (XListView) findViewById(R.id.list);
			mListViewProduct.addHeaderView(headerBlock);
			mListViewProduct
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// position counts header rows, so subtracting the header count gives
							// the adapter index. With one header, position 3 becomes item 2, and a
							// tap on the header gives -1 and returns.
							ListView listView = (ListView) parent;
							int headerCount = listView.getHeaderViewsCount();
							int i = position - headerCount;
							if (i < 0 || i >= (listView.getCount())) {
								Log.v("OrderDetailDialog", "Invalid position:"
										+ i + " headerCount:" + headerCount);
								return;
							}

							// On a list with headers, getAdapter returns a HeaderViewListAdapter
							// wrapper; unwrapping it lets index i address the product adapter
							// directly.
							Adapter adapter = parent.getAdapter();
							if (adapter instanceof HeaderViewListAdapter) {
								adapter = ((HeaderViewListAdapter) adapter)
										.getWrappedAdapter();
							}
							ProductCartBean data = (ProductCartBean) adapter
									.getItem(i);

							Skip.skipActivity(ProductOrderListActivity.this,
									data);
						}
					});
			// Only pull-up loading is on: load-more fetches products, and refreshes come from
			// show().
			mListViewProduct.setPullLoadEnable(true);
			mListViewProduct.setPullRefreshEnable(false);
			mListViewProduct.setXListViewListener(new XListView.IXListViewListener() {

				@Override
				public void onRefresh() {
					refresh();
				}

				@Override
				public void onLoadMore() {
					getListData();
				}
			});
			mListAdapterProduct = new ProductCartListAdapter(getContext(),
					false);
			mListViewProduct.setAdapter(mListAdapterProduct);
		}

		/**
		 * Every show clears the previous order's products and starts a new load.
		 */
		@Override
		public void show() {
			super.show();

			refresh();
		}

		/**
		 * Clears the old rows and tells the activity its list changed before asking the XListView
		 * to start loading.
		 */
		private void refresh() {
			mListAdapterProduct.clearData();
			ProductOrderListActivity.this.onDataListChanged();

			mListViewProduct.startLoad();
		}

		/**
		 * Null input is logged and ignored. Otherwise it stores the order for getListData and
		 * fills the header. The button is shown only when isPayBtnVisible, and it is tagged with
		 * this order for the click handler.
		 */
		public void update(ProductOrderBean data) {
			if (data == null) {
				Log.v("OrderDetailDialog", "ShopOrderBean data is null");
				return;
			}

			mProductOrderData = data;

			mTvOrderNum.setText(data.getOrdernum());
			mTvOrderTime.setText(data.getRegtime());
			mTvTotalCost.setText(data.getPrice());
			mTvNum.setText(data.getNum());
			mTvPayStatus.setText(data.getPayStatusString());
			mTvOrderStatus.setText(data.getSendStatusString());

			if (data.isPayBtnVisible()) {
				mBtnDialogExtra.setVisibility(View.VISIBLE);
				mBtnDialogExtra.setText(data.getPayBtnString());
				mBtnDialogExtra.setTag(data);
			} else {
				// INVISIBLE keeps the button's space in the dialog layout.
				mBtnDialogExtra.setVisibility(View.INVISIBLE);
			}

			mTvPayAccount.setText(data.getPayInfo());
			mTvPayTime.setText(data.getPayTime());

			// Calls TsouDialog.show directly, which skips this class's show and its product
			// reload.
			super.show();
		}

		public void update(AddressBean data) {
			if (data == null) {
				Log.v("OrderDetailDialog", "AddressBean data is null");
				return;
			}

			mTvName.setText(data.getRealname());
			mTvPhone.setText(data.getTel());
			mTvPostcode.setText(data.getPostcode());
			mTvAddress.setText(data.getAddress());
		}

		/**
		 * Set only by update(ProductOrderBean); until then getListData logs and returns.
		 */
		private ProductOrderBean mProductOrderData;

		/**
		 * 获取订单商品列表数据
		 */
		protected void getListData() {
			if (mProductOrderData == null) {
				Log.v("OrderDetailDialog", "ProductOrderData is null");
				return;
			}

			TaskData taskData = new TaskData();
			taskData.mDataType = new TypeToken<ArrayList<ProductCartBean>>() {
			}.getType();
			// Products are keyed by order number, for example OrderDetail_List?order=<ordernum>,
			// and no page parameter is sent.
			taskData.mUrl = "OrderDetail_List?order="
					+ mProductOrderData.getOrdernum();

			if (mTaskGetListData.start(taskData,
					new TsouAsyncTask.OnPostExecuteListener() {

						@Override
						public void onPostExecute(TaskData taskdata) {
							// Code 0 is a failure and stops load-more with false. Code 1 appends
							// the data, and code 2 means there is no data; both call
							// finishLoadMore. Any other code does nothing.
							switch (taskdata.mResultCode) {
							case 0: {
								mListViewProduct.stopRefresh();
								mListViewProduct.stopLoadMore(false);

								ProductOrderListActivity.this
										.showToast(R.string.get_data_fail);
								break;
							}
							case 1: {
								mListAdapterProduct
										.addData((List<ProductCartBean>) taskdata.mResultData);

								mListViewProduct.stopRefresh();
								mListViewProduct.finishLoadMore();
								ProductOrderListActivity.this
										.onDataListChanged();

								break;
							}
							case 2: {
								mListViewProduct.stopRefresh();
								mListViewProduct.finishLoadMore();

								ProductOrderListActivity.this
										.showToast(R.string.not_data);
								break;
							}
							}
						}
					}) == TsouAsyncTask.REQUEST_FAIL_NO_NET) {
				// When start reports no network, the load-more footer is stopped here.
				mListViewProduct.stopLoadMore(false);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only REQUEST_CODE_PAY_WEB is handled. resultCode is ignored, so returning from the pay
		// page always reloads the list.
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_CODE_PAY_WEB:
			refresh();
			break;
		default:
			break;
		}
	}

	/**
	 * The same request code is used by ProductOrderListAdapter when it opens the pay page from a
	 * list row.
	 */
	public final static int REQUEST_CODE_PAY_WEB = 1;

	private TsouAsyncTask mTaskConfirmProduct;
}
