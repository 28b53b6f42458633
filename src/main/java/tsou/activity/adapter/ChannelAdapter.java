/*
 * Builds the rows of the home channel list, picking the row layout from a global style setting and
 * choosing each row's icon by channel type. Rows are inflated once and reused through a ViewHolder
 * stored as the view tag. Custom channels get bundled drawables, and all others load their logo
 * from the bean.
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
import tsou.constant.TYPE_CONST;

public class ChannelAdapter extends TsouListAdapter {
    private static final String TAG = "ChannelAdapter";

    private static final int[] GRID_BG = {R.drawable.home_list_bg2, R.drawable.home_list_bg,
            R.drawable.home_list_bg, R.drawable.home_list_bg, R.drawable.home_list_bg,
            R.drawable.home_list_bg, R.drawable.home_list_bg, R.drawable.home_list_bg,
            R.drawable.home_list_bg, R.drawable.home_list_bg, R.drawable.home_list_bg,
            R.drawable.home_list_bg, R.drawable.home_list_bg, R.drawable.home_list_bg3};

    class ViewHolder {
        private ImageView mLogo;
        private TextView mTitle;
        private TextView mDescription;
    }

    public ChannelAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            int resId = R.layout.list_item_channel_main;
            // The layout is chosen only when a row is first inflated; style 1 uses the variant
            // without logo padding, and any other value uses the default.
            if (CONST.HOME_CHANNEL_LIST_STYLE == 1) {
                resId = R.layout.list_item_channel_main_no_logo_padding;
            }
            convertView = LayoutInflater.from(parent.getContext()).inflate(resId, null);
            holder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
            // The title id comes from the shared library's R class, not the app's R.
            holder.mTitle = (TextView) convertView.findViewById(com.sylavik.share.library.food.R.id.title);
            holder.mDescription = (TextView) convertView.findViewById(R.id.description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChannelBean data = (ChannelBean) mDataList.get(position);

        holder.mTitle.setText(data.getTitle());
        holder.mDescription.setText(data.getDes());

        // For CUSTOM channels, only the CUSTOM_PERSONAL typeid gets the personal icon; every other
        // custom typeid gets the settings icon. The bean's type and typeid must be non-null, or
        // equals throws.
        if (data.getType().equals(TYPE_CONST.CUSTOM)) { // 自定义频道使用本地图标
            if (data.getTypeid().equals(TYPE_CONST.CUSTOM_PERSONAL)) {
                holder.mLogo.setImageResource(R.drawable.channel_logo_personal);
            } else {
                holder.mLogo.setImageResource(R.drawable.channel_logo_settings);
            }
        } else {
            // Channels that are not custom load their logo through the inherited setImage.
            setImage(data.getLogo(), holder.mLogo);
        }

        return convertView;
    }
}
