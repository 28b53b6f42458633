package tsou.activity.shop;

import android.content.Context;

import java.util.ArrayList;

import tsou.activity.adapter.SpinnerAdapter;

/**
 * 发布商品——商品类别下拉列表
 */
public class ProductTypeListAdapter extends SpinnerAdapter {

	public ProductTypeListAdapter(Context context) {
		super(context, new ArrayList<Object>());
	}
}
