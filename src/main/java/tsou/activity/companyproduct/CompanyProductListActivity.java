package tsou.activity.companyproduct;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.activity.Skip;
import tsou.activity.TsouListActivity;
import tsou.activity.adapter.ItemListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.CompanyProductBean;

/**
 * 企业产品列表
 * 
 * Intent参数：Id 频道编号，Title 标题
 */
public class CompanyProductListActivity extends TsouListActivity {

	@Override
	protected void initListData() {
		String url = "CompanyPro_List?id=" + mId + "&size=12";
		Type listType = new TypeToken<ArrayList<CompanyProductBean>>() {
		}.getType();
		setRequestParams(url, listType, true);
	}

	@Override
	protected void initListView() {
		mListView.setDividerHeight(2);
		setAdapter(new ItemListAdapter(this, R.layout.list_item_company_product));
	}

	@Override
	protected void onItemClick(Object itemData) {
		super.onItemClick(itemData);
		Skip.skipActivity(this, itemData);
	}

}
