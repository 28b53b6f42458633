/*
 * Shows the user's cart entries as a 12-item list with a footer giving the running total and an
 * order button. onDataListChanged recomputes the total from each entry's price and quantity
 * whenever the list data changes. The order button, once the user is logged in, sends one
 * ShopOrder_Sure request per cart entry in one multi-GET task. It then reports how many orders
 * succeeded and reloads the cart.
 */
package tsou.activity.shop;

import android.content.Intent;
import android.view.View;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.activity.TsouListActivity;
import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.personal.LoginOrRegister;
import tsou.bean.ShopOrderBean;
import tsou.bean.User;
import tsou.constant.CONST;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;

/**
 * 购物车
 */
public class ShopCartListActivity extends TsouListActivity {

	/* 网络 */
	private TsouAsyncTask mTaskConfirmOrder;

	/* 数据 */
	private ShopCartListAdapter mShopCartListAdapter;

	@Override
	protected void initListData() {

		// 网络
		mTaskConfirmOrder = new TsouAsyncTask(this);

		// The user id is read once here, when the list is set up, so it is fixed at that point.
		String url = "ShopOrder_List?cid=" + CONST.CID + "&uid="
				+ User.getUserId() + "&result=0&size=12";
		// 列表数据类型
		Type listType = new TypeToken<ArrayList<ShopOrderBean>>() {
		}.getType();
		setRequestParams(url, listType);

		// Set in initListData because initListView fills the footer title and footer button, which
		// this screen relies on.
		mHasFooter = true;
	}

	@Override
	protected void initListView() {

		// 标题栏
		mTvHeaderTitle.setText(R.string.shoppingCart);
		mBtnHeaderExtra.setVisibility(View.VISIBLE);
		mBtnHeaderExtra.setText(R.string.shopOrder);
		mBtnHeaderExtra.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopCartListActivity.this,
						ShopOrderListActivity.class);
				startActivity(intent);
			}
		});

		// 底部栏
		mTvFooterTitle.setText("总计：");
		mBtnFooterBtn.setText("下订单");
		mBtnFooterBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!User.isUserLogined()) {
					startActivity(new Intent(ShopCartListActivity.this,
							LoginOrRegister.class));
					return;
				}

				confirmOrder();
			}
		});

		// 列表
		mShopCartListAdapter = new ShopCartListAdapter(this);
		// Lets the adapter ask the activity to reload the list through refresh().
		mShopCartListAdapter.setOnRefreshListener(new TsouListAdapter.OnRefreshListener() {

			@Override
			public void onRefresh() {
				refresh();
			}
		});
		setAdapter(mShopCartListAdapter);
	}

	/**
	 * 点击列表Item时触发
	 */
	@Override
	protected void onItemClick(Object itemData) {
		super.onItemClick(itemData);
	}

	/**
	 * 数据取到后触发
	 */
	@Override
	protected void onDataListChanged() {
		int count = mShopCartListAdapter.getCount();
		double price = 0.00;

		for (int i = 0; i < count; i++) {
			ShopOrderBean data = (ShopOrderBean) mShopCartListAdapter
					.getItem(i);

			// Each entry adds price times quantity; both values are parsed from the bean's
			// strings.
			price += Double.valueOf(data.getPrice())
					* Integer.valueOf(data.getNum());
		}

		// The total is rounded to two decimals but not padded. Example: 12.5×2 + 3.333×3 = 34.999,
		// which rounds to 3500/100.0 and shows "35.0元".
		mTvFooterTitle.setText("总计：" + Math.round(price * 100) / 100.0 + "元");
	}

	private void confirmOrder() {

		int count = mShopCartListAdapter.getCount();

		TaskData taskData = new TaskData();
		// Each cart entry's order number becomes one URL, and the task reports in mSuccessCount
		// how many of these requests succeeded.
		taskData.mMethod = TaskData.METHOD_MULTI_GET;
		taskData.mDataType = Integer.TYPE;

		for (int i = 0; i < count; i++) {
			ShopOrderBean data = (ShopOrderBean) mShopCartListAdapter
					.getItem(i);

			taskData.mUrlList.add("ShopOrder_Sure?str=" + data.getOrdernum());
		}

		mTaskConfirmOrder.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {

			@Override
			public void onPostExecute(TaskData taskData) {

				int count = mShopCartListAdapter.getCount();

				// The count is read again when the task finishes. Example: with 5 entries and 3
				// successes, the toast reports 3 created and 2 left to retry, and the order list
				// is not opened.
				if (taskData.mSuccessCount >= count) {
					showToast("已成功生成" + taskData.mSuccessCount + "条订单");
					// 跳转至订单页面
					Intent intent = new Intent(ShopCartListActivity.this,
							ShopOrderListActivity.class);
					startActivity(intent);
				} else {
					int countLeft = count - taskData.mSuccessCount;
					showToast("已成功生成" + taskData.mSuccessCount + "条订单,"
							+ "还剩" + countLeft + "条订单未生成，请重试");
				}

				// The cart reloads in both cases, so the list and total match the server
				// afterwards.
				refresh();
			}
		});

	}
}
