/*
 * Lists the products of mId (size 12, plus area when CONST.HAS_AREA is set) or, in search mode,
 * Pro_SchAll results for the search word across CONST.CID. mTypeId picks the row adapter. On item
 * click, base handling runs first, and only the one-image type then also navigates through Skip.
 */
package tsou.activity.product;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.activity.Skip;
import tsou.activity.TsouListActivity;
import tsou.bean.ProductBean;
import tsou.constant.CONST;
import tsou.constant.TYPE_CONST;

/**
 * 商品列表
 * 
 */
public class ProductListActivity extends TsouListActivity {

	@Override
	protected void initListData() {
		String url = null;
		if (mIsSearchResult) {
			url = "Pro_SchAll?id=" + CONST.CID + "&str=" + mSearchWord;
		} else {
			url = "Pro_List?id=" + mId + "&size=12";
			if (CONST.HAS_AREA) {
				url += "&area=" + mArea;
			}
		}
		Type listType = new TypeToken<ArrayList<ProductBean>>() {
		}.getType();
		if (mIsSearchResult) {
			setRequestParams(url, listType, true);
			// Search results drop both the advertisement and search headers.
			mHasAdv = false;
			mHasSearch = false;
		} else {
			setRequestParams(url, listType, true);
			if (CONST.HAS_LIST_ADVERTISEMENT) {
				mHasAdv = true;
			}
			if (CONST.HAS_LIST_SEARCH) {
				mHasSearch = false;
			}
		}

	}

	@Override
	protected void initListView() {
		mListView.setDividerHeight(0);
		// Only PRODUCT_1IMAGE selects the one-image adapter; every other type id falls back to
		// ProductListAdapter.
		if (mTypeId.equals(TYPE_CONST.PRODUCT_1IMAGE)) {
			setAdapter(new ProductOneImageListAdapter(this));
		} else {
			setAdapter(new ProductListAdapter(this));
		}
		mListView.startLoad();
	}

	@Override
	protected void onItemClick(Object itemData) {
		super.onItemClick(itemData);
		// The same type check as initListView, so the Skip navigation pairs with the one-image
		// rows.
		if (mTypeId.equals(TYPE_CONST.PRODUCT_1IMAGE)) {
			Skip.skipActivity(this, itemData);
		}
	}
}
