/*
 * Shows the user's saved addresses as a selectable list and returns the chosen address id to the
 * caller. The base list activity calls initListData to set the request URL and element type, then
 * initListView to set up the header, footer and adapter. Tapping a row marks it checked in the
 * adapter, and the footer button reads that checked id. A successful result from the new-address
 * screen, or the adapter's refresh callback, reloads the list.
 */
package tsou.activity.address;

import android.content.Intent;
import android.view.View;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.activity.TsouListActivity;
import tsou.activity.adapter.TsouListAdapter;
import tsou.bean.AddressBean;
import tsou.bean.User;
import tsou.utils.HelpClass;

public class AddressListActivity extends TsouListActivity {

	/**
	 * Request code that lets onActivityResult pick out the result of the new-address screen.
	 */
	private static final int REQUEST_CODE_NEW_ADDRESS = 1;

	private AddressListAdapter mAddressListAdapter;

	@Override
	protected void initListData() {
		mHasFooter = true;
		// The list is requested for the current user id, and the response is parsed as an
		// ArrayList of AddressBean.
		String url = "Address_List?uid=" + User.getUserId();
		Type t = new TypeToken<ArrayList<AddressBean>>() {
		}.getType();
		setRequestParams(url, t, false);
	}

	@Override
	protected void initListView() {
		mTvHeaderTitle.setText("收货地址");
		mBtnHeaderExtra.setVisibility(View.VISIBLE);
		mBtnHeaderExtra.setText("新地址");
		mBtnHeaderExtra.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddressListActivity.this,
						AddressInfoActivity.class);
				startActivityForResult(intent, REQUEST_CODE_NEW_ADDRESS);
			}
		});
		mTvFooterTitle.setText("选择完地址后点击下订单");
		mBtnFooterBtn.setText("下订单");
		mBtnFooterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String addressId = mAddressListAdapter.getCheckedAddressId();
				// If no row is checked, the screen stays open and only a toast is shown.
				if (HelpClass.isEmpty(addressId)) {
					showToast("请选择一个地址或新建一个地址");
				} else {
					Intent intent = new Intent();
					// Callers read the chosen id from the "Address" extra.
					intent.putExtra("Address", addressId);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

		mAddressListAdapter = new AddressListAdapter(this);
		mAddressListAdapter
				.setOnRefreshListener(new TsouListAdapter.OnRefreshListener() {
					@Override
					public void onRefresh() {
						refresh();
					}
				});
		setAdapter(mAddressListAdapter);
	}

	@Override
	protected void onItemClick(Object data, int position) {
		super.onItemClick(data, position);
		mAddressListAdapter.setChecked(position);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_NEW_ADDRESS) {
			if (resultCode == RESULT_OK) {
				// Reloads the list so the newly created address appears.
				refresh();
			}
		}
	}
}
