/*
 * Lists shops fetched from UserView_ShopList with size=12 and displays them through
 * ShopListAdapter. The header's extra button opens the shopping cart, but users who are not logged
 * in are sent to LoginOrRegister instead. Tapping a shop whose shop flag is "1" opens its product
 * list, passing its id, company name, coordinates and this list's type values. For any other shop,
 * only the base class's click handling runs.
 */
package tsou.activity.shop;

import android.content.Intent;
import android.view.View;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tsou.activity.TsouListActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.activity.personal.LoginOrRegister;
import tsou.bean.ShopBean;
import tsou.bean.User;
import tsou.constant.CONST;

public class ShopListActivity extends TsouListActivity
{
    @Override
    protected void initListData()
    {
        String url = "UserView_ShopList?cid=" + CONST.CID + "&size=12";
        // The anonymous TypeToken subclass keeps the generic element type, so Gson can parse the
        // response into ArrayList<ShopBean> rather than a raw list.
        Type listType = new TypeToken<ArrayList<ShopBean>>(){}.getType();
        setRequestParams(url, listType);
    }

    @Override
    protected void initListView()
    {
        mBtnHeaderExtra.setVisibility(View.VISIBLE);
        mBtnHeaderExtra.setText(R.string.shoppingCart);
        mBtnHeaderExtra.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!User.isUserLogined())
                    startActivity(new Intent(ShopListActivity.this, LoginOrRegister.class));
                else
                {
                    Intent intent = new Intent(ShopListActivity.this, ShopCartListActivity.class);
                    startActivity(intent);
                }
            }
        });

        setAdapter(new ShopListAdapter(this));
    }

    @Override
    protected void onItemClick(Object itemData)
    {
        super.onItemClick(itemData);

        ShopBean data = (ShopBean) itemData;
        // Only rows whose shop flag is "1" navigate. These are the same rows where ShopListAdapter
        // shows the indicator image.
        if (data.getShop().equals("1"))
        {
            Intent intent = new Intent();
            intent.putExtra("Id", data.getUid());
            intent.putExtra("Type", mType);
            intent.putExtra("TypeId", mTypeId);
            intent.putExtra("Title", data.getCompany());
            intent.putExtra("Latitude", data.getMaplat());
            intent.putExtra("Longitude", data.getMaplng());

            intent.setClass(this, ShopProductListActivity.class);
            startActivity(intent);
        }
    }
}
