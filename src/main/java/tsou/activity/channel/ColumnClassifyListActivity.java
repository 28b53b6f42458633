/*
 * Lists the child channels of channel mId, optionally narrowed by area, and routes a tap to the
 * matching screen. initListData builds the Channel_List request, and initListView gives the list a
 * transparent background with no dividers. On a tap, the first row under the MENU_LIST_ADD_ALL
 * type reopens MenuActivity with this screen's own parameters; under MENU_LIST_MAP a channel opens
 * its product list; otherwise Skip picks the target.
 */
package tsou.activity.channel;

import android.content.Intent;
import android.graphics.Color;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.activity.Skip;
import tsou.activity.TsouListActivity;
import tsou.activity.companyproduct.CompanyProductListActivity;
import tsou.bean.ChannelBean;
import tsou.constant.CONST;
import tsou.constant.TYPE_CONST;

public class ColumnClassifyListActivity extends TsouListActivity {
    
    @Override
    protected void initListData() {
        String url = "Channel_List"+ "?id="+mId;
        if (CONST.HAS_AREA) {
            // Area is added only when HAS_AREA is set; id 3 and area 7 give
            // Channel_List?id=3&area=7.
            url += "&" + "area=" + mArea;
        }
        Type listType = new TypeToken<ArrayList<ChannelBean>>(){}.getType();
        setRequestParams(url, listType, false);
    }
    
    @Override
    protected void initListView() {
        mListView.setBackgroundColor(Color.TRANSPARENT);
        // Padding is in pixels: 6px above and below the list content.
        mListView.setPadding(0, 6, 0, 6);
        mListView.setDividerHeight(0);
        setAdapter(new ColumnListAdapter(this));
    }
    
    @Override
    protected void onItemClick(Object itemData, int position) {
        super.onItemClick(itemData, position);
        
        Intent intent = new Intent();
        
        // This branch does not read itemData; it forwards type, type id, title, id and area with
        // EffectIsFixedData set.
        if (mTypeId.equals(TYPE_CONST.MENU_LIST_ADD_ALL) && position == 0) {
            intent.putExtra("EffectIsFixedData", true);
            intent.putExtra("Type", mType);
            intent.putExtra("TypeId", mTypeId);
            intent.putExtra("Title", mTitle);
            intent.putExtra("Id", mId);
            intent.putExtra("Area", mArea);
            intent.setClass(this, MenuActivity.class);
        } else {
            ChannelBean data = (ChannelBean) itemData;
            // open the product list of the selected channel
            if (mTypeId.equals(TYPE_CONST.MENU_LIST_MAP)) {
                intent.putExtra("Id", data.getChid());
                intent.putExtra("Title", data.getTitle());
                intent.setClass(this, CompanyProductListActivity.class);
            } else {
                // Replaces the empty intent; Skip builds the target from the channel data and the
                // area.
                intent = Skip.getSkipIntent(this, data, mArea);
            }
        }
        startActivity(intent);
        
    }

}
