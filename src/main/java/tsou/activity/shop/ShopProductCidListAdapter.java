package tsou.activity.shop;

import android.content.Context;

/**
 * 商城——全部产品列表，与店铺产品列表相同
 */
public class ShopProductCidListAdapter extends ShopProductListAdapter {

	public ShopProductCidListAdapter(Context context) {
		super(context);
	}
}
