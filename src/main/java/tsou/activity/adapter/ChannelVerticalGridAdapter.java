/*
 * Builds the cells of the vertical channel grid, each showing a logo and optionally a title. A
 * global flag chooses between two cell layouts and also decides whether the title is shown, and
 * cells are reused through a ViewHolder tag.
 */
package tsou.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.ChannelBean;
import tsou.constant.CONST;

public class ChannelVerticalGridAdapter extends TsouListAdapter {

    private static final String TAG = "ChannelGridAdapter";

    class ViewHolder {
        private ImageView mLogo;
        private TextView mTitle;
    }

    public ChannelVerticalGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            int resId = R.layout.grid_item_vertical_channel;
            // The layout is chosen only when a cell is first inflated; when the flag is on, the
            // variant with a visible title is used.
            if (CONST.IS_SHOW_HOME_CHANNEL_TITLE) {
                resId = R.layout.grid_item_vertical_channel_show_title;
            }
            convertView = LayoutInflater.from(parent.getContext()).inflate(resId, null);
            holder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
            holder.mTitle = (TextView) convertView.findViewById(com.sylavik.share.library.food.R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChannelBean data = (ChannelBean) mDataList.get(position);
        // The title text is always set, even when the flag then hides it.
        holder.mTitle.setText(data.getTitle());

        if (!CONST.IS_SHOW_HOME_CHANNEL_TITLE) {
            // INVISIBLE rather than GONE keeps the title's space, so cells keep the same size and
            // spacing either way.
            holder.mTitle.setVisibility(View.INVISIBLE);
        }

        setImage(data.getLogo(), holder.mLogo);

        return convertView;
    }
}
