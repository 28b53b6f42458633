/*
 * Shows the current user's cart, fetched from the Cart_List endpoint with a page size of 12, and
 * sums price times quantity into the footer. The footer button drives ordering: it checks the cart
 * and login, AddressListActivity returns an address through onActivityResult, and createOrder
 * posts it to Order_Add. On success ProductOrderListActivity opens for a result, and returning
 * from it refreshes the cart. onResume rebuilds the request parameters and refreshes on every
 * visit.
 */
package tsou.activity.product;

import android.content.Intent;
import android.view.View;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.activity.Skip;
import tsou.activity.TsouListActivity;
import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.address.AddressListActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.personal.LoginOrRegister;
import tsou.bean.ProductCartBean;
import tsou.bean.User;
import tsou.constant.CONST;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;
import tsou.utils.HelpClass;

/**
 * 购物车列表
 *
 */
public class ProductCartListActivity extends TsouListActivity {
	private static final int REQUEST_CODE_ADDRESS = 1;
	private static final int REQUEST_CODE_ORDER = 2;
	private ProductCartListAdapter mProductCartListAdapter;
	private TsouAsyncTask mTaskCreateOrder;

	@Override
	protected void onResume() {
		super.onResume();
		setParams();
		refresh();
	}

	@Override
	protected void initListData() {
		// Created once here and reused by every createOrder call.
		mTaskCreateOrder = new TsouAsyncTask(this);
		setParams();
	}

	private void setParams() {
		// Rebuilt on each call so the uid matches the login state at that moment. Since onResume
		// calls this too, coming back from the login screen reloads the cart for the newly
		// logged-in user.
		String url = "Cart_List?cid=" + CONST.CID + "&uid=" + User.getUserId()
				+ "&size=12";
		Type listType = new TypeToken<ArrayList<ProductCartBean>>() {
		}.getType();
		setRequestParams(url, listType, false);
		mHasFooter = true;
	}

	@Override
	protected void initListView() {
		mTvHeaderTitle.setText(R.string.shoppingCart);
		mBtnHeaderExtra.setVisibility(View.VISIBLE);
		mBtnHeaderExtra.setText(R.string.shopOrder);
		mBtnHeaderExtra.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProductCartListActivity.this,
						ProductOrderListActivity.class);
				startActivity(intent);
			}
		});

		mListView.setBackgroundResource(R.drawable.list_bg);

		mTvFooterTitle.setText("合计：");
		mBtnFooterBtn.setText("下订单");
		mBtnFooterBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty cart stops with a toast. A logged-out user is sent to login without a
				// result, so they must tap again afterwards. Otherwise the address picker's result
				// resumes the flow in onActivityResult.
				if (mProductCartListAdapter.getCount() <= 0) {
					showToast("购物车为空");
				} else {
					if (!User.isUserLogined()) {
						startActivity(new Intent(ProductCartListActivity.this,
								LoginOrRegister.class));
					} else {
						startActivityForResult(new Intent(
								ProductCartListActivity.this,
								AddressListActivity.class), REQUEST_CODE_ADDRESS);
					}
				}
			}
		});

		mProductCartListAdapter = new ProductCartListAdapter(this, true);
		// Lets the adapter trigger a full reload of the list request.
		mProductCartListAdapter
				.setOnRefreshListener(new TsouListAdapter.OnRefreshListener() {

					@Override
					public void onRefresh() {
						refresh();
					}
				});
		setAdapter(mProductCartListAdapter);
	}

	@Override
	protected void onItemClick(Object itemData) {
		super.onItemClick(itemData);
		Skip.skipActivity(this, itemData);
	}

	// 总价计算
	@Override
	protected void onDataListChanged() {
		int count = mProductCartListAdapter.getCount();

		double price = 0;
		for (int i = 0; i < count; i++) {
			ProductCartBean data = (ProductCartBean) mProductCartListAdapter
					.getItem(i);
			// Price is parsed as a double and num as an int. A non-numeric value in either throws
			// NumberFormatException and the total is not shown.
			price += (Double.valueOf(data.getPrice()) * ((Integer.valueOf(data
					.getNum()))));
		}

		// Rounds to two decimals: three items at 1.333 give 3.999, and round(399.9) is 400, so the
		// footer shows 4.0 followed by the unit.
		mTvFooterTitle.setText("合计：" + Math.round(price * 100) / 100.0 + "元");
	}

	private void createOrder(String address) {
		if (!User.isUserLogined()) {
			startActivity(new Intent(this, LoginOrRegister.class));
		} else {
			TaskData taskData = new TaskData();
			// Keeps the result as a raw String, which the listener below casts.
			taskData.mShouldParseByGson = false;
			taskData.mUrl = "Order_Add?obj.uid=" + User.getUserId()
					+ "&obj.addr=" + address + "&obj.cid=" + CONST.CID;
			mTaskCreateOrder.start(taskData,
					new TsouAsyncTask.OnPostExecuteListener() {

						@Override
						public void onPostExecute(TaskData taskData) {
							// Success needs result code 1 and a non-empty returned string.
							// Anything else shows the same failure toast.
							if (taskData.mResultCode == 1) {
								String returnData = (String) taskData.mResultData;
								if (HelpClass.isEmpty(returnData)) {
									showToast("订单生成失败");
								} else {
									showToast("已成功生成一条订单");
									startActivityForResult(new Intent(
											ProductCartListActivity.this,
											ProductOrderListActivity.class),
											REQUEST_CODE_ORDER);
								}
							} else {
								showToast("订单生成失败");
							}
						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_ADDRESS) {
			// Only an OK result carries the Address extra, so a cancelled picker creates no order.
			if (resultCode == RESULT_OK) {
				String address = data.getStringExtra("Address");
				createOrder(address);
			}
		} else if (requestCode == REQUEST_CODE_ORDER) {
			// Returning from the order list reloads the cart whatever its result code.
			refresh();
		}
	}
}
