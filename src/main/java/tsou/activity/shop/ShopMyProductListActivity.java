/*
 * Shows the logged-in user's own products, fetched from ShopPro_List by user id, and lets the user
 * edit or delete them. Tapping a row opens PublishProductActivity with the product's fields as
 * extras, and a RESULT_OK return reloads the list. Deletes happen inside ShopMyProductListAdapter,
 * which reaches the same refresh() through its refresh listener.
 */
package tsou.activity.shop;

import android.content.Intent;
import android.view.View;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.activity.TsouListActivity;
import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.SoftShopProductBean;
import tsou.bean.User;
import tsou.constant.CONST;

public class ShopMyProductListActivity extends TsouListActivity
{
    private static final int REQUEST_CODE_EDIT = 1;

    @Override
    protected void initListData()
    {
        String url = "ShopPro_List?cid=" + CONST.CID + "&uid=" + User.getUserId() + "&size=12";
        Type listType = new TypeToken<ArrayList<SoftShopProductBean>>() {}.getType();
        setRequestParams(url, listType);
    }

    @Override
    protected void initListView()
    {
        mTvHeaderTitle.setText(R.string.my_shop);

        // INVISIBLE hides the extra header button while keeping its layout space.
        mBtnHeaderExtra.setVisibility(View.INVISIBLE);
        ShopMyProductListAdapter adapter = new ShopMyProductListAdapter(this);
        // Connecting refresh() to the adapter is what reloads the list after a successful delete.
        // Without it, the deleted row would stay on screen.
        adapter.setOnRefreshListener(new TsouListAdapter.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                refresh();
            }
        });
        setAdapter(adapter);
    }

    @Override
    protected void onItemClick(Object itemData)
    {
        super.onItemClick(itemData);

        SoftShopProductBean data = (SoftShopProductBean) itemData;
        Intent intent = new Intent(this, PublishProductActivity.class);
        // Passes every field the row holds, together with the product id, and sets IsUpdate to
        // true.
        intent.putExtra("IsUpdate", true);
        intent.putExtra("ObjType", data.getType());
        intent.putExtra("ObjTitle", data.getTitle());
        intent.putExtra("ObjDes", data.getDes());
        intent.putExtra("ObjPrice", data.getPrice());
        intent.putExtra("ObjContent", data.getContent());
        intent.putExtra("ObjLogo", data.getLogo());
        intent.putExtra("ObjId", data.getId());
        startActivityForResult(intent, REQUEST_CODE_EDIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case REQUEST_CODE_EDIT:
                // A cancelled edit or any result other than RESULT_OK leaves the list as it is.
                if (resultCode == RESULT_OK)
                    refresh();
                break;

            default:
                break;
        }
    }
}
