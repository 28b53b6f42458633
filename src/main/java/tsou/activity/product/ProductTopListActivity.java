/*
 * Sets up a product list screen: initListData picks a search or "top" request URL and its parse
 * type and sets the ad and search flags, initListView attaches the adapter and starts loading, and
 * taps go to Skip.
 */
package tsou.activity.product;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.activity.Skip;
import tsou.activity.TsouListActivity;
import tsou.bean.ProductBean;
import tsou.constant.CONST;

public class ProductTopListActivity extends TsouListActivity {

	@Override
	protected void initListData() {
		String url;
		// Search mode ignores mId and area and queries by CONST.CID and the search word.
		if (mIsSearchResult) {
			url = "Pro_SchAll?id=" + CONST.CID + "&str=" + mSearchWord;
		} else {
			url = "Pro_ListSonTj?str=top&id=" + mId + "&size=12";
			if (CONST.HAS_AREA) {
				url += "&area=" + mArea;
			}
		}
		// The anonymous TypeToken subclass keeps the generic element type, so Gson can parse the
		// response as ArrayList<ProductBean>.
		Type type = new TypeToken<ArrayList<ProductBean>>() {
		}.getType();

		if (mIsSearchResult) {
			this.setRequestParams(url, type, true);
			// Search results never show ads or search; otherwise each flag is only switched on by
			// its CONST setting, never off.
			mHasAdv = false;
			mHasSearch = false;
		} else {
			this.setRequestParams(url, type, true);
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
		setAdapter(new ProductTopListAdapter(this));
		mListView.startLoad();
	}

	@Override
	protected void onItemClick(Object object) {
		super.onItemClick(object);
		Skip.skipActivity(this, object);
	}

}
