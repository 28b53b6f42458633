/*
 * Shows shop products in a paged list. initListData builds the ShopPro_List request from CONST.CID
 * and mId, and registers the Gson element type for the response. initListView adds a header button
 * that returns to the main screen and installs the adapter, and a tapped item opens its detail
 * screen.
 */
package tsou.activity.shop;

import android.content.Intent;
import android.view.View;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.activity.MainActivity;
import tsou.activity.TsouListActivity;
import tsou.bean.SoftShopProductBean;
import tsou.constant.CONST;

public class ShopProductListActivity extends TsouListActivity {

	@Override
	protected void initListData() {
		String url = "ShopPro_List?cid=" + CONST.CID + "&uid=" + mId + "&size=12";
		Type type = new TypeToken<ArrayList<SoftShopProductBean>>(){}.getType();
		setRequestParams(url, type);
	}

	@Override
	protected void initListView() {
		mBtnHeaderExtra.setVisibility(View.VISIBLE);
		mBtnHeaderExtra.setText("首页");
		mBtnHeaderExtra.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopProductListActivity.this, MainActivity.class);
				// CLEAR_TOP brings an existing MainActivity forward and finishes the activities
				// above it, rather than stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("TabId", 0);
				startActivity(intent);
			}
		});
		setAdapter(new ShopProductListAdapter(this));
	}

	@Override
	protected void onItemClick(Object data) {
		super.onItemClick(data);
		SoftShopProductBean ssp = (SoftShopProductBean)data;
		Intent intent = new Intent();
		// The detail screen gets the product's id and title, plus the mType and mTypeId this list
		// already holds.
		intent.putExtra("Id", ssp.getId());
		intent.putExtra("Type", mType);
		intent.putExtra("TypeId", mTypeId);
		intent.putExtra("Title", ssp.getTitle());
		intent.setClass(this, ShopProductDetailsActivity.class);
		startActivity(intent);
	}

}
