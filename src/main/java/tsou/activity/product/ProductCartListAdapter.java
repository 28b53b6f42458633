/*
 * Binds cart rows (logo, title, price, quantity) from ProductCartBean items and lets the user
 * delete a row or change its quantity. Each action sends a request through one of two
 * TsouAsyncTask instances owned by the adapter. It reports the outcome with a toast and, on
 * success, calls mOnRefreshListener so the owner can reload the list. Row views are recycled
 * through ViewHolder, and click listeners are attached once at inflation. Those listeners read the
 * current row's bean from the view tag, which getView resets on every bind, and when the adapter
 * is built with item options off, rows are read-only.
 */
package tsou.activity.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.ProductCartBean;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;
import tsou.widget.numberpicker.NumberPickerDialog;

public class ProductCartListAdapter extends TsouListAdapter {
	private static String TAG = ProductCartListAdapter.class.getSimpleName();
	/**
	 * Set only in the constructor; when false, newly inflated rows hide the delete button and lock
	 * the quantity field.
	 */
	private boolean mEnableItemOption;
	/**
	 * One task per action is shared by every row, so each delete click starts this same instance.
	 */
	private TsouAsyncTask mTaskDeleteItem;
	private TsouAsyncTask mTaskSetOrderNum;

	public ProductCartListAdapter(Context context, boolean enableItemOption) {
		super(context);
		mEnableItemOption = enableItemOption;
		mTaskDeleteItem = new TsouAsyncTask(context);
		mTaskSetOrderNum = new TsouAsyncTask(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Fetched before the recycle check so that both fresh and recycled rows are rebound with
		// this position's bean below.
		ProductCartBean data = (ProductCartBean) mDataList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_item_shop_cart, null);
			holder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
			holder.mTitle = (TextView) convertView.findViewById(com.sylavik.share.library.food.R.id.title);
			holder.mPrice = (TextView) convertView.findViewById(R.id.price);
			holder.mBtnDelete = convertView.findViewById(R.id.delete);
			holder.mBtnDelete.setTag(data);
			holder.mBtnDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the bean from the tag rather than the captured variable, because a
					// recycled row shows a different bean than the one it was inflated with.
					ProductCartBean data = (ProductCartBean) v.getTag();
					TaskData taskData = new TaskData();
					taskData.mUrl = "Cart_Del?id=" + data.getId();
					// Declaring an int reply lets the callback cast mResultData to Integer.
					taskData.mDataType = int.class;
					mTaskDeleteItem.start(taskData,
							new TsouAsyncTask.OnPostExecuteListener() {

								@Override
								public void onPostExecute(TaskData taskData) {
									// mResultData is read only when the outer code is 1; the
									// server's integer reply must then also be 1, e.g. a reply of
									// 0 shows deleteFail and skips the refresh.
									if (taskData.mResultCode == 1) {
										int returnCode = (Integer) taskData.mResultData;
										if (returnCode == 1) {
											showToast(R.string.deleteSuccess);
											if (mOnRefreshListener != null) {
												mOnRefreshListener.onRefresh();
											}
										} else {
											showToast(R.string.deleteFail);
										}
									} else {
										showToast(R.string.delete_error);
									}
								}
							});
				}
			});

			holder.mNum = (EditText) convertView.findViewById(R.id.num);
			holder.mNum.setTag(data);
			holder.mNum.setEnabled(true);
			holder.mNum.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ProductCartBean data = (ProductCartBean) v.getTag();

					// The row's current quantity becomes the picker's starting value.
					int num = Integer.valueOf(data.getNum());

					NumberPickerDialog dialog = new NumberPickerDialog(
							mContext, -1, num);
					dialog.setOnNumberSetListener(new NumberPickerDialog.OnNumberSetListener() {

						@Override
						public void onNumberSet(int selectedNumber) {

							// The chosen number goes straight into the request, e.g. id 7 and 3
							// give Cart_Num?id=7&num=3; the shown count changes only when the
							// refresh reloads the list.
							TaskData taskData = new TaskData();
							taskData.mUrl = "Cart_Num?id=" + data.getId()
									+ "&num=" + selectedNumber;
							taskData.mDataType = int.class;
							mTaskSetOrderNum.start(taskData,
									new TsouAsyncTask.OnPostExecuteListener() {

										@Override
										public void onPostExecute(
												TaskData taskData) {
											// Same two-level check as delete: both the task code
											// and the server reply must be 1 before the list is
											// refreshed.
											if (taskData.mResultCode == 1) {
												int returnCode = (Integer) taskData.mResultData;
												if (returnCode == 1) {
													showToast("购买数量修改成功");
													if (mOnRefreshListener != null) {
														mOnRefreshListener
																.onRefresh();
													}
												} else {
													showToast("购买数量修改失败");
												}
											} else {
												showToast("购买数量修改失败");
											}
										}
									});
						}
					});
					dialog.show();

				}
			});

			// Applied only when a row is inflated; recycled rows keep this state because the flag
			// is not changed after construction.
			if (!mEnableItemOption) {
				holder.mNum.setBackgroundDrawable(null);
				holder.mBtnDelete.setVisibility(View.GONE);
				holder.mNum.setEnabled(false);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Retagging on every bind keeps the listeners attached at inflation pointing at this
		// position's bean.
		holder.mBtnDelete.setTag(data);
		holder.mNum.setTag(data);
		holder.mNum.setText(data.getNum());
		holder.mTitle.setText(data.getTitle());
		holder.mPrice.setText(data.getPrice());

		setImage(data.getLogo(), holder.mLogo);

		return convertView;
	}

	/**
	 * Caches a row's child views on convertView's tag so recycled rows skip the findViewById
	 * lookups.
	 */
	class ViewHolder {
		private ImageView mLogo;
		private TextView mTitle;
		private EditText mNum;
		private TextView mPrice;
		private View mBtnDelete;

	}

}
