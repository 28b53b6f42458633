/*
 * Lists a user's saved addresses with a single checked row and a delete button on each row. The
 * checked position starts at 0, is changed through setChecked and is read by getCheckedAddressId.
 * A delete click sends Address_Del for that row's address. On success it shifts the checked
 * position and calls mOnRefreshListener. Rows are recycled through a ViewHolder, so the position
 * stored in the delete button's tag is rewritten on every bind.
 */
package tsou.activity.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.AddressBean;
import tsou.bean.User;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;

public class AddressListAdapter extends TsouListAdapter {
	private static String TAG = "AddressListAdapter";

	private static final int INIT_CHECKED_POSITION = 0;
	/**
	 * 已选择的item
	 */
	private int mCheckedPosition = INIT_CHECKED_POSITION;
	private TsouAsyncTask mTaskDeleteAddress;

	public AddressListAdapter(Context context) {
		super(context);
		mTaskDeleteAddress = new TsouAsyncTask(context);
	}

	/**
	 * @param position
	 *            设置选中的item
	 */
	public void setChecked(int position) {
		mCheckedPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * @return 得到选中的地址id
	 */
	public String getCheckedAddressId() {
		String id = null;
		// Returns null when the list is empty or the index is out of range; for example, three
		// rows with index 3 give null.
		if (mCheckedPosition >= 0 && mCheckedPosition < mDataList.size()) {
			AddressBean data = (AddressBean) mDataList.get(mCheckedPosition);
			id = data.getId();
		}
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_item_address, null);
			holder.mRealname = (TextView) convertView
					.findViewById(R.id.realname);
			holder.mPhone = (TextView) convertView.findViewById(R.id.tel);
			holder.mPostcode = (TextView) convertView
					.findViewById(R.id.postcode);
			holder.mAddress = (TextView) convertView.findViewById(R.id.address);
			holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			holder.mBtnDelete = (ImageView) convertView.findViewById(R.id.delete);
			// The click listener is attached only once, when a row view is first created; recycled
			// views keep it.
			holder.mBtnDelete.setTag(position);
			holder.mBtnDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the tag at click time rather than the captured position, because the
					// view may since have been rebound to another row.
					int position = (Integer) v.getTag();
					AddressBean data = (AddressBean) mDataList.get(position);
					TaskData taskData = new TaskData();
					taskData.mDataType = int.class;
					taskData.mUrl = "Address_Del?id=" + data.getId() + "&uid=" + User.getUserId();
					mTaskDeleteAddress.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {
						@Override
						public void onPostExecute(TaskData taskData) {
							if(taskData.mResultCode == 1){
								int returnCode = (Integer) taskData.mResultData;
								if(returnCode == 1){
									showToast(R.string.deleteSuccess);
									// 删掉已选地址时回到初始选择；删掉排在已选地址前面的地址时，已选位置前移一位
									if (mCheckedPosition == position) {
										mCheckedPosition = INIT_CHECKED_POSITION;
									} else if (position < mCheckedPosition) {
										mCheckedPosition--;
									}
									// Example: with row 3 checked, deleting row 1 leaves row 2
									// checked. mDataList itself is not edited here; the rows
									// change only if the refresh listener reloads them.
									if(mOnRefreshListener != null){
										mOnRefreshListener.onRefresh();
									}
								}else{
									showToast(R.string.deleteFail);
								}
							}else{
								showToast(R.string.deleteFail);
							}
						}
					});
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AddressBean data = (AddressBean) mDataList.get(position);

		holder.mRealname.setText(data.getRealname());
		holder.mPhone.setText(data.getTel());
		holder.mPostcode.setText(data.getPostcode());
		holder.mAddress.setText(data.getAddress());

		if (position == mCheckedPosition) {
			holder.mCheckBox.setChecked(true);
		} else {
			holder.mCheckBox.setChecked(false);
		}

		// Refreshed on every bind so that a recycled delete button removes the row it now shows.
		holder.mBtnDelete.setTag(position);

		return convertView;
	}

	class ViewHolder {
		private TextView mRealname;
		private TextView mPhone;
		private TextView mPostcode;
		private TextView mAddress;
		private CheckBox mCheckBox;
		private ImageView mBtnDelete;
	}
}
