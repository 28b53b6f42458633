package tsou.activity.image;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.activity.Skip;
import tsou.activity.TsouListActivity;
import tsou.activity.adapter.ItemListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.ImageBean;
import tsou.constant.CONST;

/**
 * 图片模块列表
 * 
 */
public class ImageListActivity extends TsouListActivity {

	@Override
	protected void initListData() {

		String url;
		if (mIsSearchResult) {
			url = "News_SchAll?id=" + CONST.CID + "&str=" + mSearchWord;
		} else {
			url = "News_List?id=" + mId + "&size=12";
			if (CONST.HAS_AREA) {
				url += "&area=" + mArea;
			}
		}

		Type listType = new TypeToken<ArrayList<ImageBean>>() {
		}.getType();
		setRequestParams(url, listType, true);

		setListBars();
	}

	@Override
	protected void initListView() {
		mListView.setDividerHeight(2);
		setAdapter(new ItemListAdapter(this, R.layout.list_item_image_show_title_one_image));
	}

	@Override
	protected void onItemClick(Object itemData) {
		super.onItemClick(itemData);
		Skip.skipActivity(this, itemData);
	}

}
