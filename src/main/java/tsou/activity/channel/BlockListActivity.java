/*
 * Builds a screen of three blocks (a grid, a gallery, then a grid) whose titles and contents come
 * from the server in two stages. getData asks "Channel_List" for the channels under mId. When at
 * least three come back, the first three titles fill the block headers. Each of those channels is
 * then fetched through Skip.getTaskData on its own TsouAsyncTask. The arrays BLOCK_RES_ID,
 * mTvTitle, mListAdapter and mTaskGetDataByChannel share one index per block. A tap in any block
 * passes the tapped item to Skip.skipActivity.
 */
package tsou.activity.channel;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import tsou.activity.Skip;
import tsou.activity.TsouActivity;
import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.ChannelBean;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;

public class BlockListActivity extends TsouActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = "BlockListActivity";
    
    /**
     * The array order fixes block indexes: 0 and 2 are grids, 1 is the gallery that getBlockData
     * treats specially.
     */
    private static final int[] BLOCK_RES_ID = {R.id.block0, R.id.block1, R.id.block2};

    private TextView[] mTvTitle;
    private TsouListAdapter[] mListAdapter;
    private TsouAsyncTask mTaskGetChannelData;
    private TsouAsyncTask[] mTaskGetDataByChannel;
    private Gallery mGallery;
    
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_unique_grid_gallery_grid);
    }
    
    @Override
    protected void initData() {
        mTaskGetChannelData = new TsouAsyncTask(this);
        int count = BLOCK_RES_ID.length;
        mTaskGetDataByChannel = new TsouAsyncTask[count];
        // Each block gets its own task instance, so each block's fetch is started on a separate
        // TsouAsyncTask.
        for (int i = 0; i < count; ++i) {
            mTaskGetDataByChannel[i] = new TsouAsyncTask(this);
        }
    }
    
    @Override
    protected void initView() {
        View block;
        int count = BLOCK_RES_ID.length;
        mTvTitle = new TextView[count];
        mListAdapter = new TsouListAdapter[count];
        
        // Block 0
        block = (View) findViewById(BLOCK_RES_ID[0]);
        mTvTitle[0] = (TextView) block.findViewById(com.sylavik.share.library.food.R.id.title);
        GridView gridView = (GridView) block.findViewById(R.id.list);
        // All three blocks share this activity as their click listener; onItemClick reads the item
        // from whichever adapter was tapped.
        gridView.setOnItemClickListener(this);
        mListAdapter[0] = new BlockListGridAdapter(this);
        gridView.setAdapter(mListAdapter[0]);
        
        // Block 1
        block = (View) findViewById(BLOCK_RES_ID[1]);
        mTvTitle[1] = (TextView) block.findViewById(com.sylavik.share.library.food.R.id.title);
        mGallery = (Gallery) block.findViewById(R.id.gallery);
        mGallery.setOnItemClickListener(this);
        mListAdapter[1] = new BlockListGalleryAdapter(this);
        mGallery.setAdapter(mListAdapter[1]);
        
        // Block 2
        block = (View) findViewById(BLOCK_RES_ID[2]);
        mTvTitle[2] = (TextView) block.findViewById(com.sylavik.share.library.food.R.id.title);
        gridView = (GridView) block.findViewById(R.id.list);
        gridView.setOnItemClickListener(this);
        mListAdapter[2] = new BlockListGridAdapter(this);
        gridView.setAdapter(mListAdapter[2]);
    }

    @Override
    protected void getData() {
        getChannelData();
    }
    
    private void getChannelData() {
        TaskData taskData = new TaskData();
        taskData.mUrl = "Channel_List" + "?id=" + mId;
        // The TypeToken keeps the generic type ArrayList<ChannelBean>, which a plain class literal
        // cannot express, so the result can be cast to List<ChannelBean>.
        taskData.mDataType = new TypeToken<ArrayList<ChannelBean>>(){}.getType();
        mTaskGetChannelData.start(taskData, new TsouAsyncTask.OnPostExecuteListener() {
            
            @Override
            public void onPostExecute(TaskData taskData) {
                if (taskData.mResultCode == 1) {
                    @SuppressWarnings("unchecked")
                    List<ChannelBean> list = (List<ChannelBean>) taskData.mResultData;
                    int count = BLOCK_RES_ID.length;
                    // A null list or fewer than three channels returns silently, leaving the
                    // headers blank and requesting no block data. Channels after the third are
                    // ignored.
                    if (list == null || list.size() < count) {
                        return;
                    }
                    for (int i = 0; i < count; ++i) {
                        ChannelBean data = list.get(i);
                        mTvTitle[i].setText(data.getTitle());
                        // Passing i routes the result into the adapter and task of the block whose
                        // header was just set.
                        getBlockData(list.get(i), i);
                    }
                } else {
                    showToast("获取数据失败，请检查网络");
                }
            }
        });
    }
    
    private void getBlockData(final ChannelBean data, final int index) {
        TaskData taskData = Skip.getTaskData(data);
        mTaskGetDataByChannel[index].start(taskData, new TsouAsyncTask.OnPostExecuteListener() {
            
            @SuppressWarnings("unchecked")
            @Override
            public void onPostExecute(TaskData taskData) {
                // A failed block fetch is ignored and that block stays empty, with no toast.
                if (taskData.mResultCode == 1) {
                    mListAdapter[index].setData((List<Object>)taskData.mResultData);
                    if (index == 1) {   // Gallery Block
                        // Integer.MAX_VALUE / 2 is 1073741823, a position in the middle of the int
                        // range.
                        mGallery.setSelection(Integer.MAX_VALUE / 2);
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reading the item through parent.getAdapter() makes this one handler work for both grids
        // and the gallery.
        Skip.skipActivity(this, parent.getAdapter().getItem(position));
    }
    
    
}
