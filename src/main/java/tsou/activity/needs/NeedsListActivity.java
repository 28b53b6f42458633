/*
 * Builds a list screen of NeedsBean entries on top of TsouListActivity. initListData chooses
 * either a search URL or a category URL, registers it with the list type for parsing, and sets the
 * ad, search and footer flags. initListView then labels the footer button and wires it to
 * publishing, relying on mNeedsType having been set by initListData. Item taps are passed to Skip.
 */
package tsou.activity.needs;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.activity.Skip;
import tsou.activity.TsouListActivity;
import tsou.activity.personal.LoginOrRegister;
import tsou.bean.NeedsBean;
import tsou.bean.User;
import tsou.constant.CONST;
import tsou.constant.TYPE_CONST;

public class NeedsListActivity extends TsouListActivity {
	private String mNeedsType;
		
	@Override
	protected void initListData() {
		mNeedsType = getIntent().getStringExtra("NeedsType");
		// Defaulting to an empty string lets the later equals calls run without a null check.
		mNeedsType = mNeedsType == null ? "" : mNeedsType;
		
		String url;
		if (mIsSearchResult) {
			// Search results use CONST.CID instead of mId and send no size or area.
			url = "Needs_SchAll?id="+CONST.CID+"&str="+mSearchWord;
		} else {
			//供求信息列表request请求url
			url = "Needs_List?id="+mId+"&type="+mNeedsType
					+"&size=12";
			if (CONST.HAS_AREA) {
				url += "&area="+mArea;
			}
		}
		
		//TypeToken	类型封装
		Type listType = new TypeToken<ArrayList<NeedsBean>>() {}.getType();
		if (mIsSearchResult) {
			setRequestParams(url, listType, true);
			mHasAdv = false;
			mHasSearch = false;
		} else {
			setRequestParams(url, listType, true);
			if (CONST.HAS_LIST_ADVERTISEMENT) {
				mHasAdv = false;
			}
			if (CONST.HAS_LIST_SEARCH) {
				mHasSearch = true;
			}
		}
		
		mHasFooter = true;
	}

	@Override
	protected void initListView() {
		mTvFooterTitle.setText("");
		// Any other type, including an empty one, gets the purchase label.
		if (mNeedsType.equals(TYPE_CONST.NEEDS_SUPPLY)) {
			mBtnFooterBtn.setText("发布供应信息");
		} else {
			mBtnFooterBtn.setText("发布求购信息");
		}
		mBtnFooterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user who is not logged in is sent to the login screen, and publishing is not
				// opened.
				if (!User.isUserLogined()) {
					startActivity(new Intent(NeedsListActivity.this, LoginOrRegister.class));
					return;
				}
				
				Intent intent = new Intent(NeedsListActivity.this, 
											NeedsPublishActivity.class);
				intent.putExtra("Id", mId);
				intent.putExtra("NeedsType", mNeedsType);
				// The request code is 2 for NEEDS_PURCHASE and 1 for every other type.
				int requestCode = 1;
				if (mNeedsType.equals(TYPE_CONST.NEEDS_PURCHASE)) {
					requestCode = 2;
				}
				// When embedded in an ActivityGroup, the parent starts the activity so that the
				// group receives the result.
				if (getParent() instanceof ActivityGroup) {
					getParent().startActivityForResult(intent, requestCode);
		       	} else {
		       		startActivityForResult(intent, requestCode);
		       	}
			}
		});
		
		
		mListView.setDividerHeight(2);
		setAdapter(new NeedsListAdapter(this));
	}

	@Override
	protected void onItemClick(Object itemData) {
		super.onItemClick(itemData);
		
		Skip.skipActivity(this, itemData);
	}
}
