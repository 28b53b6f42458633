/*
 * Shows a paged list of blog entries for the current id and lets the user open an entry or start a
 * new post. The base list activity calls initListData to set the request and flags, then
 * initListView to wire the send button and adapter. Posting goes through BlogPublishActivity
 * started for a result, and when that screen returns the list is reloaded so a new post appears.
 */
package tsou.activity.blog;

import android.content.Intent;
import android.view.View;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.activity.Skip;
import tsou.activity.TsouListActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.BlogBean;
import tsou.constant.CONST;

public class BlogListActivity extends TsouListActivity {
    
    /**
     * Request code for the publish screen; onActivityResult matches on it to decide whether to
     * reload.
     */
    private final int REQUEST_CODE_BBS = 1;
    
    @Override
    protected void initListData() {
        // Turns the footer on, which initListView uses for the send button when no header is
        // shown.
        mHasFooter = true;
        
        // size=12 asks for twelve entries per request; with id 5 the path becomes
        // Blog_List?id=5&size=12.
        String url = "Blog_List"+ "?id="+mId+"&"+"size=12";
        // TypeToken keeps the generic ArrayList<BlogBean> type, which erasure would otherwise
        // drop, so the response can be parsed into a typed list.
        Type listType = new TypeToken<ArrayList<BlogBean>>(){}.getType();
        setRequestParams(url, listType, true);
        
        if (CONST.HAS_LIST_ADVERTISEMENT) {
            mHasAdv = false;
        }
        
        if (CONST.HAS_LIST_SEARCH) {
            // Search is shown only for type id "1"; mTypeId must be non-null here or equals
            // throws.
            if (mTypeId.equals("1")) {
                mHasSearch = true;
            } 
            else {
                mHasSearch = false;
            }
            
        }
    }
    
    @Override
    protected void initListView() {
        // The send button goes in the header when there is one, otherwise in the footer, so only
        // one of the two is wired.
        if (mHasHeader) {
            mBtnHeaderExtra.setVisibility(View.VISIBLE);
            mBtnHeaderExtra.setText(R.string.send_list);
            mBtnHeaderExtra.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    report();
                }
            });
        } else {
            // Clears the footer title so only the send button shows there.
            mTvFooterTitle.setText("");
            mBtnFooterBtn.setText(R.string.send_list);
            mBtnFooterBtn.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    report();
                }
            });
        }
        mListView.setDividerHeight(2);
        setAdapter(new BlogListAdapter(this));
    }
    
    @Override
    protected void onItemClick(Object itemData) {
        super.onItemClick(itemData);
        
        Skip.skipActivity(this, itemData);        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on any return from the publish screen, including a cancel, because resultCode is
        // not checked.
        if (requestCode == REQUEST_CODE_BBS) {
            refresh();
        }
    }
    
    private void report() {
        // The current id is passed as "Id" so the publish screen knows which list the new post
        // belongs to.
        Intent intent = new Intent(this,BlogPublishActivity.class);
        intent.putExtra("Id", mId);
        startActivityForResult(intent, REQUEST_CODE_BBS);
    }
}
