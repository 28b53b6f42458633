/*
 * Supplies banner images to a gallery that scrolls with no end, by reporting a huge count and
 * wrapping every position back onto the real list with a modulo. Each row is one image view that
 * is created once and then reused through a ViewHolder tag.
 */
package tsou.activity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import tsou.bean.AdvertisingBean;
import tsou.widget.FixedRatioImageView;

public class BannerItemAdapter extends TsouListAdapter {
    private static String TAG = BannerItemAdapter.class.getSimpleName();

    class ViewHolder {
        private FixedRatioImageView mLogo;
    }

    public BannerItemAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // An empty list gives 0 items; any other list reports Integer.MAX_VALUE so the gallery
        // never reaches an end.
        return (mDataList.size() <= 0) ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Positions are wrapped by the list size: with 3 banners, position 7 gives 7 % 3 = 1, the
        // second banner.
        return (mDataList == null) ? null : mDataList.get(position % mDataList.size());
    }

    @Override
    public long getItemId(int position) {
        return (mDataList == null) ? 0 : position % mDataList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i(TAG, position + "");
        ViewHolder holder;
        if (convertView == null) {
            // The image view itself is the whole row, so the holder just keeps a typed reference
            // to convertView.
            convertView = new FixedRatioImageView(parent.getContext());
            holder = new ViewHolder();
            holder.mLogo = (FixedRatioImageView) convertView;

            holder.mLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.mLogo.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.mLogo.setRatio(0.5f);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The same modulo as getItem maps the huge gallery position onto a real AdvertisingBean.
        AdvertisingBean data = (AdvertisingBean) mDataList.get(position % mDataList.size());

        setImage(data.getLogo(), holder.mLogo);

        return convertView;
    }

}
