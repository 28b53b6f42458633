/*
 * Binds the user's SoftShopProductBean items to rows with a logo, title, price, description and
 * delete button. The delete listener is attached once per inflated row and finds its item through
 * the button's tag, which every getView call resets to the row's current item. Deletes go through
 * a single task object owned by the adapter. When the returned value is 1, the refresh listener,
 * if one is set, reloads the list.
 */
package tsou.activity.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.SoftShopProductBean;
import tsou.constant.CONST;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;

public class ShopMyProductListAdapter extends TsouListAdapter
{
    private static String TAG = "ShopMyProductListAdapter";

    public ShopMyProductListAdapter(Context context)
    {
        super(context);
        // This single task serves the delete button of every row.
        mTaskDelete = new TsouAsyncTask(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_shop_my_product, null);
            holder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
            holder.mTitle = (TextView) convertView.findViewById(com.sylavik.share.library.food.R.id.title);
            holder.mPrice = (TextView) convertView.findViewById(R.id.price);
            holder.mDescription = (TextView) convertView.findViewById(R.id.description);
            holder.mBtnDelete = convertView.findViewById(R.id.btnDelete);
            holder.mBtnDelete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The item comes from the tag at click time, and that tag is set by the
                    // binding step at the end of getView.
                    SoftShopProductBean data = (SoftShopProductBean) v.getTag();
                    TaskData taskData = new TaskData();
                    taskData.mDataType = int.class;
                    // Sends the id, logo, price, owner uid and CID as obj.* query parameters,
                    // concatenated as they are. For example, id 7 and price 9.9 give
                    // "ShopPro_Del?obj.id=7&obj.logo=...&obj.price=9.9&obj.uid=...&obj.cid=...".
                    taskData.mUrl = "ShopPro_Del?"
                            + "obj.id=" + data.getId() + "&"
                            + "obj.logo=" + data.getLogo() + "&"
                            + "obj.price=" + data.getPrice() + "&"
                            + "obj.uid=" + data.getUid() + "&"
                            + "obj.cid=" + CONST.CID;

                    mTaskDelete.start(taskData, new TsouAsyncTask.OnPostExecuteListener()
                    {
                        @Override
                        public void onPostExecute(TaskData taskData)
                        {
                            // Success needs the task's result code to be 1 and the returned
                            // integer to be 1. Both other branches show the same failure toast and
                            // skip the refresh.
                            if (taskData.mResultCode == 1)
                            {
                                int returnCode = (Integer) taskData.mResultData;
                                if (returnCode == 1)
                                {
                                    showToast("删除成功");
                                    if (mOnRefreshListener != null)
                                        mOnRefreshListener.onRefresh();
                                }
                                else
                                    showToast("删除失败");
                            }
                            else
                                showToast("删除失败");
                        }
                    });
                }
            });

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        SoftShopProductBean data = (SoftShopProductBean) mDataList.get(position);
        holder.mTitle.setText(data.getTitle());
        holder.mPrice.setText(data.getPrice());
        holder.mDescription.setText(data.getDes());
        // This must be reset on every bind. A recycled row keeps the listener from its first
        // inflation, and this tag is that listener's only link to the item now shown.
        holder.mBtnDelete.setTag(data);

        setImage(data.getLogo(), holder.mLogo, true);
        return convertView;
    }

    /**
     * Caches a row's child views, with one instance per inflated row.
     */
    class ViewHolder
    {
        private ImageView mLogo;
        private TextView mTitle;
        private TextView mPrice;
        private TextView mDescription;
        private View mBtnDelete;
    }

    private TsouAsyncTask mTaskDelete;
}
