/*
 * Lists hot products. In search mode it queries Pro_SchAll with CONST.CID and the search word and
 * turns off the ad and search headers. Otherwise it requests the hot sublist of mId with size 12,
 * adds the area when CONST.HAS_AREA is set, and enables each header only if its CONST flag allows.
 */
package tsou.activity.product;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.activity.TsouListActivity;
import tsou.bean.ProductBean;
import tsou.constant.CONST;

/**
 * 热卖商品列表
 * 
 */
public class ProductHotListActivity extends TsouListActivity {

	@Override
	protected void initListData() {
		String url = null;
		if (mIsSearchResult) {
			url = "Pro_SchAll?id=" + CONST.CID + "&str=" + mSearchWord;
		} else {
			url = "Pro_ListSonTj?str=hot&id=" + mId + "&size=12";
			if (CONST.HAS_AREA) {
				url += "&area=" + mArea;
			}
		}
		Type listType = new TypeToken<ArrayList<ProductBean>>() {
		}.getType();
		if (mIsSearchResult) {
			setRequestParams(url, listType, true);
			mHasAdv = false;
			mHasSearch = false;
		} else {
			setRequestParams(url, listType, true);
			if (CONST.HAS_LIST_ADVERTISEMENT) {
				mHasAdv = true;
			}
			if (CONST.HAS_LIST_SEARCH) {
				mHasSearch = true;
			}
		}

	}

	@Override
	protected void initListView() {
		mListView.setDividerHeight(0);
		// The adapter is set before startLoad so the loaded rows have somewhere to go.
		setAdapter(new ProductHotListAdapter(this));
		mListView.startLoad();
	}

	@Override
	protected void onItemClick(Object itemData) {
		super.onItemClick(itemData);
	}
}
