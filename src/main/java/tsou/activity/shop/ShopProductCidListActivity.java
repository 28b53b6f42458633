/*
 * Shows a list of shop products for the category in CONST.CID, with a header button leading to the
 * shopping cart and item taps opening product details. initListData hands the base class a request
 * URL and the Gson list type, while initListView configures the header button and installs the row
 * adapter.
 */
package tsou.activity.shop;

import android.content.Intent;
import android.view.View;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.activity.TsouListActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.personal.LoginOrRegister;
import tsou.bean.SoftShopProductBean;
import tsou.bean.User;
import tsou.constant.CONST;

/**
 * 商城-产品列表
 */
public class ShopProductCidListActivity extends TsouListActivity {

	@Override
	protected void initListData() {
		// Asks for a size of 12 in the configured category.
		String url = "ShopPro_cidList?"
				+ "cid=" + CONST.CID
				+ "&size=12" ;

		// The anonymous TypeToken subclass keeps the generic element type so Gson can build
		// SoftShopProductBean items.
		Type listType = new TypeToken<ArrayList<SoftShopProductBean>>() {
		}.getType();
		setRequestParams(url, listType);
	}

	@Override
	protected void initListView() {
		mBtnHeaderExtra.setVisibility(View.VISIBLE);
		mBtnHeaderExtra.setText(R.string.shoppingCart);
		mBtnHeaderExtra.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Users who are not logged in are sent to login or register instead of the cart.
				if (!User.isUserLogined()) {
					startActivity(new Intent(ShopProductCidListActivity.this,
							LoginOrRegister.class));
				} else {
					Intent intent = new Intent(
							ShopProductCidListActivity.this,
							ShopCartListActivity.class);
					startActivity(intent);
				}
			}
		});
		
		setAdapter(new ShopProductCidListAdapter(this));
	}

	@Override
	protected void onItemClick(Object itemData) {
		super.onItemClick(itemData);
		SoftShopProductBean data = (SoftShopProductBean) itemData;

		// mType and mTypeId come from the base class and are passed on unchanged with the
		// product's id and title.
		Intent intent = new Intent(); 
		intent.putExtra("Id", data.getId());
		intent.putExtra("Type", mType);
		intent.putExtra("TypeId", mTypeId);
		intent.putExtra("Title", data.getTitle());
		intent.setClass(this, ShopProductDetailsActivity.class);
		startActivity(intent);
	}

}
