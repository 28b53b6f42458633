/*
 * Lays out a flat list of ChannelBean entries as rows of 13 cells, one inflated row per list
 * position. Each cell shows a logo and a title and opens its channel through Skip.skipActivity
 * when tapped. getCount rounds the row count up, and getView maps row position p to items p*13
 * through p*13+12, blanking any cells past the end of the list. Cell views are looked up once per
 * inflated row and kept in a ViewHolder stored as the row's tag.
 */
package tsou.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.Skip;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.ChannelBean;
import tsou.constant.CONST;

public class ChannelThreePerItemAdapter extends TsouListAdapter {

    private static final String TAG = "ChannelThreePerItemAdapter";

    /**
     * These are the cell ids inside one row layout. The array length (13) sets the cells per row
     * and the index arithmetic in getCount, getItem and getView.
     */
    private static final int[] GRID_RES_ID = {R.id.grid0, R.id.grid1, R.id.grid2, R.id.grid3,
        R.id.grid4, R.id.grid5, R.id.grid6, R.id.grid7, R.id.grid8, R.id.grid9,
        R.id.grid10, R.id.grid11, R.id.grid12
    };

    /**
     * Caches the cell views of one row, indexed the same way as GRID_RES_ID.
     */
    class ViewHolder {
        private View[] mGrid;
        private ImageView[] mLogo;
        private TextView[] mTitle;

        ViewHolder() {
            mGrid = new View[GRID_RES_ID.length];
            mLogo = new ImageView[GRID_RES_ID.length];
            mTitle = new TextView[GRID_RES_ID.length];
        }

    }

    public ChannelThreePerItemAdapter(Context context) {
        super(context);
    }



    /**
     * The row count is the item count divided by 13, rounded up: 26 items give 2 rows and 27 give
     * 3. A null list gives 0.
     */
    @Override
    public int getCount() {
        int gridCount = GRID_RES_ID.length;

        int count = 0;
        if (mDataList != null) {
            if (mDataList.size() % gridCount == 0) {
                count = mDataList.size() / gridCount;
            } else {
                count = mDataList.size() / gridCount + 1;
            }
        }
        return count;
    }

    /**
     * Returns the first bean of the row, so position 2 gives item 26.
     */
    @Override
    public Object getItem(int position) {

        return mDataList.get(position * GRID_RES_ID.length);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int gridCount = GRID_RES_ID.length;

        ViewHolder holder;
        int i;
        if (convertView == null) {
            holder = new ViewHolder();
            int resId = R.layout.list_item_channel_main_3channel_per_item;
            convertView = LayoutInflater.from(parent.getContext()).inflate(resId, null);
            for (i = 0; i < gridCount; i++) {
                holder.mGrid[i] = convertView.findViewById(GRID_RES_ID[i]);
                // The listener reads the bean from the cell's tag at click time, so one listener
                // per cell stays valid when the row is recycled for other data.
                holder.mGrid[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ChannelBean data = (ChannelBean) v.getTag();
                        Skip.skipActivity(mContext, data);
                    }
                });

                holder.mLogo[i] = (ImageView) holder.mGrid[i].findViewById(R.id.logo);
                holder.mTitle[i] = (TextView) holder.mGrid[i].findViewById(com.sylavik.share.library.food.R.id.title);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Row 1 covers items 13 to 25, so with 20 items cells 7 to 12 fall past the end of the
        // list.
        int firstPos = position * gridCount;
        for (i = 0; i < gridCount; i++) {
            int pos = firstPos + i;
            if (pos < 0 || pos >= mDataList.size()) {// 最后一行余下的格子都清空，点了也不打开频道
                holder.mGrid[i].setTag(null);
                holder.mTitle[i].setText("");
                // Clearing the image stops a recycled cell from keeping the previous row's logo.
                holder.mLogo[i].setImageBitmap(null);
                continue;
            }
            ChannelBean data = (ChannelBean) mDataList.get(pos);
            setData(data, holder.mGrid[i], holder.mLogo[i], holder.mTitle[i]);
        }
        return convertView;
    }

    private void setData(ChannelBean data, View grid, ImageView logo, TextView title) {
        grid.setTag(data);
        title.setText(data.getTitle());

        // When the flag is false the title is hidden but still takes up its space, and nothing
        // here makes it visible again.
        if (!CONST.IS_SHOW_HOME_CHANNEL_TITLE) {
            title.setVisibility(View.INVISIBLE);
        }
        setImage(data.getLogo(), logo);
    }
}
