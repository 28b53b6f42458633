/*
 * Feeds a Gallery with image items that wrap around: it reports a huge count and maps every
 * position back into the real data with a modulo. Each cell is a quarter of the screen width less
 * 10dp wide and 68% of that width tall, and shows a title and a logo loaded through the base
 * adapter's setImage. getRealCount returns the true item count for callers that need it.
 */
package tsou.activity.channel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.ImageBean;
import tsou.utils.DensityUtil;

public class BlockListGalleryAdapter extends TsouListAdapter {

    private static String TAG = "PromotionGalleryAdapter";
    
    private int mWidth;
    
    public BlockListGalleryAdapter(Context context) {
        super(context);
        // Width is fixed once from the screen; on a 720px screen where dip2px(10) gives 20px, each
        // cell is 720/4 - 20 = 160px wide.
        mWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth() / 4 - DensityUtil.getInstance().dip2px(10);
    }
    
    @Override
    public int getCount() {
        // set max size
        return mDataList.size() <= 0 ? 0 : Integer.MAX_VALUE;
    }
    
    public int getRealCount() {
        return mDataList.size();
    }
    
    @Override
    public Object getItem(int position) {
        // Position 7 with 3 items maps to item 7 % 3 = 1.
        return mDataList.get(position % mDataList.size());
    }
    
    @Override
    public long getItemId(int position) {
        // The id is the real index, so cells that repeat the same item share an id.
        return position % mDataList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.i(TAG, "" + position);
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the layout params are set explicitly on the next line.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_block_list_gallery , null);
            // With the 160px width above, the height is (int)(160 * 0.68) = 108px.
            convertView.setLayoutParams(new Gallery.LayoutParams(mWidth, (int)(mWidth * 0.68)));
            
            holder = new ViewHolder();
            holder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
            holder.mTitle = (TextView) convertView.findViewById(com.sylavik.share.library.food.R.id.title);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Bind the data efficiently with the holder.
        int pos = position % mDataList.size();
        
        // The same modulo as getItem, so a recycled cell at any virtual position shows the
        // matching real item.
        ImageBean data = (ImageBean) mDataList.get(pos);
        holder.mTitle.setText(data.getTitle());
        setImage(data.getLogo(), holder.mLogo);
        return convertView;
    }
    
    /**
     * Caches the two child views in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        private ImageView mLogo;
        private TextView mTitle;
    }
}
