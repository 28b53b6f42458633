/*
 * Builds the news list request, either a keyword search over the site id CONST.CID or the list for
 * the current category, and picks a row adapter by type id. The base list activity calls
 * initListData and initListView and passes each tapped row's data to onItemClick.
 */
package tsou.activity.news;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.activity.Skip;
import tsou.activity.TsouListActivity;
import tsou.bean.NewsBean;
import tsou.constant.CONST;
import tsou.constant.TYPE_CONST;

/**
 * 新闻模块列表-1
 * 
 */
public class NewsListActivity extends TsouListActivity {

	@Override
	protected void initListData() {

		// In search mode the URL carries CONST.CID and mSearchWord. Otherwise it carries mId with
		// a page size of 12, plus the area only when CONST.HAS_AREA is set.
		String url;
		if (mIsSearchResult) {
			url = "News_SchAll?id=" + CONST.CID + "&str=" + mSearchWord;
		} else {
			url = "News_List?id=" + mId + "&size=12";
			if (CONST.HAS_AREA) {
				url += "&area=" + mArea;
			}
		}

		Type listType = new TypeToken<ArrayList<NewsBean>>() {
		}.getType();

		// Search results turn off both the advertisement and the search bar. Otherwise each is
		// turned on only when its CONST flag is set; if a flag is unset, the field keeps its
		// earlier value. The search bar stays off for type id "1".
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
				if (mTypeId.equals("1")) {
					mHasSearch = false;
				} else {
					mHasSearch = true;
				}
			}
		}
	}

	@Override
	protected void initListView() {

		mListView.setDividerHeight(2);

		// Type TYPE_CONST.NEWS_II gets its own adapter, and any other type uses NewsListAdapter.
		if (mTypeId.equals(TYPE_CONST.NEWS_II)) {

			setAdapter(new NewsIIListAdapter(this));

		} else {

			setAdapter(new NewsListAdapter(this));
		}
	}

	@Override
	protected void onItemClick(Object itemData) {
		super.onItemClick(itemData);
		Skip.skipActivity(this, itemData);
	}

}
