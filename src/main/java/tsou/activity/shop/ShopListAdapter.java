/*
 * Binds ShopBean items to rows that show the company logo, name, phone and address, plus an
 * indicator image. Child views are looked up once per inflated row and cached in a ViewHolder kept
 * in the row's tag, so a recycled row only rebinds its text and image.
 */
package tsou.activity.shop;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.ShopBean;

public class ShopListAdapter extends TsouListAdapter
{
    private static String TAG = "ShopListAdapter";

    public ShopListAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_shop, null);
            holder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
            holder.mTitle = (TextView) convertView.findViewById(com.sylavik.share.library.food.R.id.title);
            holder.mPhone = (TextView) convertView.findViewById(R.id.phone);
            holder.mAddress = (TextView) convertView.findViewById(R.id.address);
            holder.mIndicator = (ImageView) convertView.findViewById(R.id.indicator);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        ShopBean data = (ShopBean) mDataList.get(position);
        holder.mTitle.setText(data.getCompany());
        holder.mPhone.setText(data.getPhone());
        // Linkify scans the current text, so it must run after setText. Linkify.ALL also matches
        // web, email and map patterns, and LinkMovementMethod is needed for the resulting links to
        // respond to taps.
        Linkify.addLinks(holder.mPhone, Linkify.ALL);
        holder.mPhone.setMovementMethod(LinkMovementMethod.getInstance());

        holder.mAddress.setText(data.getAddress());
        // INVISIBLE, unlike GONE, keeps the indicator's space, so rows line up whether or not the
        // flag is "1". The same flag decides whether ShopListActivity opens the product list.
        if (data.getShop().equals("1"))
            holder.mIndicator.setVisibility(View.VISIBLE);
        else
            holder.mIndicator.setVisibility(View.INVISIBLE);

        setImage(data.getCompanylogo(), holder.mLogo, true);
        return convertView;
    }

    class ViewHolder
    {
        private ImageView mLogo;
        private TextView mTitle;
        private TextView mPhone;
        private TextView mAddress;
        private ImageView mIndicator;
    }
}
