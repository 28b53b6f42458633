package tsou.activity.company;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.activity.Skip;
import tsou.activity.TsouListActivity;
import tsou.bean.CompanyBean;
import tsou.constant.CONST;
import tsou.constant.TYPE_CONST;
import tsou.utils.Gps;

/**
 * 企业模块列表
 * 
 */
public class CompanyListActivity extends TsouListActivity {

	@Override
	protected void initListData() {

		String url;
		if (mIsSearchResult) {
			url = "Company_SchAll?id=" + CONST.CID + "&str=" + mSearchWord;
		} else {
			url = "Company_List?id=" + mId + "&size=12";
			if (mTypeId.equals(TYPE_CONST.COMPANY_DISPLAY_USAGE)) { // 按当前位置排序
				url += "&lat=" + Gps.sLatitude + "&lng=" + Gps.sLongitude;
			}
			if (CONST.HAS_AREA) {
				url += "&area=" + mArea;
			}
		}

		Type listType = new TypeToken<ArrayList<CompanyBean>>() {
		}.getType();
		setRequestParams(url, listType, true);

		setListBars();
	}

	@Override
	protected void initListView() {
		mListView.setDividerHeight(2);
		setAdapter(new CompanyListAdapter(this));
	}

	@Override
	protected void onItemClick(Object itemData) {
		super.onItemClick(itemData);
		Skip.skipActivity(this, itemData);
	}

}
