/*
 * Supplies channel tiles to a horizontal gallery, sizing each tile to one third of the screen
 * width so three fit across. Tiles are inflated once and then reused through a ViewHolder tag, and
 * each shows the channel's title and its logo.
 */
package tsou.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.ChannelBean;

public class ChannelGalleryAdapter extends TsouListAdapter {
    private static String TAG = "ChannelGalleryAdapter";
    private int mWidth;

    class ViewHolder {
        private ImageView mLogo;
        private TextView mTitle;
    }

    public ChannelGalleryAdapter(Context context) {
        super(context);
        // The context must be an Activity because of the cast; on a 1080-pixel-wide display each
        // tile is 1080 / 3 = 360 pixels wide.
        mWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth() / 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i(TAG, position + "");
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.block_grid_main_home, null);
            // Gallery.LayoutParams gives every tile the fixed one-third width and the gallery's
            // full height.
            convertView.setLayoutParams(new Gallery.LayoutParams(mWidth, ViewGroup.LayoutParams.MATCH_PARENT));

            holder = new ViewHolder();
            holder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
            holder.mTitle = (TextView) convertView.findViewById(com.sylavik.share.library.food.R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions index the list directly, with no wrapping, so they must stay within the list
        // size.
        ChannelBean data = (ChannelBean) mDataList.get(position);

        holder.mTitle.setText(data.getTitle());

        setImage(data.getLogo(), holder.mLogo);

        return convertView;
    }
}
