/*
 * Builds the shopping cart rows for ShopOrderBean items, each showing a logo, title, price and
 * quantity, with a delete button and a quantity field. Delete sends ShopOrder_Del with the item's
 * order number. Tapping the quantity opens a NumberPickerDialog, and the chosen number is sent to
 * ShopOrder_Num. Both requests run on task objects that the constructor creates once and every row
 * shares. When a request succeeds, the adapter's refresh listener, if one is set, is called so the
 * owner can reload the list, and each outcome shows a toast.
 */
package tsou.activity.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.ShopOrderBean;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;
import tsou.widget.numberpicker.NumberPickerDialog;

public class ShopCartListAdapter extends TsouListAdapter
{
    private static String TAG = "ShoppingCartListAdapter";

    public ShopCartListAdapter(Context context)
    {
        super(context);
        // There is one task object for each request kind, so a delete and a quantity change never
        // start on the same task. The adapter owns both tasks and reuses them for every click.
        mTaskDeleteShopOrder = new TsouAsyncTask(context);
        mTaskSetOrderNum = new TsouAsyncTask(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ShopOrderBean data = (ShopOrderBean) mDataList.get(position);

        ViewHolder holder;
        // Views are inflated and listeners attached only when there is no recycled view. A
        // recycled row reuses the holder stored in its tag.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_shop_cart, null);
            holder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
            holder.mTitle = (TextView) convertView.findViewById(com.sylavik.share.library.food.R.id.title);
            holder.mPrice = (TextView) convertView.findViewById(R.id.price);
            holder.mBtnDelete = convertView.findViewById(R.id.delete);
            // This tag covers only the first bind. The setTag calls after the if/else run on every
            // call and replace it, which keeps a recycled row's listeners pointing at the item it
            // now shows.
            holder.mBtnDelete.setTag(data);
            holder.mBtnDelete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The item is read from the tag at click time rather than captured, because
                    // one listener serves whichever item the recycled row currently displays.
                    ShopOrderBean data = (ShopOrderBean) v.getTag();

                    TaskData taskData = new TaskData();
                    taskData.mUrl = "ShopOrder_Del?str=" + data.getOrdernum();
                    taskData.mDataType = int.class;
                    mTaskDeleteShopOrder.start(taskData, new TsouAsyncTask.OnPostExecuteListener()
                    {
                        @Override
                        public void onPostExecute(TaskData taskData)
                        {
                            // Success needs two checks: mResultCode must be 1, and the result,
                            // cast to Integer because mDataType was int.class, must also be 1.
                            // Anything else shows a failure or error toast and does not refresh.
                            if (taskData.mResultCode == 1)
                            {
                                int returnCode = (Integer) taskData.mResultData;
                                if (returnCode == 1)
                                {
                                    showToast(R.string.deleteSuccess);
                                    if (mOnRefreshListener != null)
                                        mOnRefreshListener.onRefresh();
                                }
                                else
                                    showToast(R.string.deleteFail);
                            }
                            else
                                showToast(R.string.delete_error);
                        }
                    });
                }
            });
            holder.mNum = (EditText) convertView.findViewById(R.id.num);
            holder.mNum.setTag(data);
            holder.mNum.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    final ShopOrderBean data = (ShopOrderBean) v.getTag();
                    // The quantity is stored as a string and is parsed here to give the picker its
                    // starting value. For example, "3" opens the dialog at 3.
                    int num = Integer.valueOf(data.getNum());
                    NumberPickerDialog dialog = new NumberPickerDialog(mContext, -1, num);
                    dialog.setOnNumberSetListener
                    (
                        new NumberPickerDialog.OnNumberSetListener()
                        {
                            @Override
                            public void onNumberSet(int selectedNumber)
                            {
                                TaskData taskData = new TaskData();
                                // For example, order number A12 with 5 picked gives
                                // "ShopOrder_Num?str=A12&size=5".
                                taskData.mUrl = "ShopOrder_Num?str=" + data.getOrdernum() + "&size=" + selectedNumber;
                                taskData.mDataType = int.class;
                                mTaskSetOrderNum.start(taskData, new TsouAsyncTask.OnPostExecuteListener()
                                {
                                    @Override
                                    public void onPostExecute(TaskData taskData)
                                    {
                                        // This uses the same two-level check as delete, and both
                                        // failure branches show the same message.
                                        if (taskData.mResultCode == 1)
                                        {
                                            int returnCode = (Integer) taskData.mResultData;
                                            if (returnCode == 1)
                                            {
                                                showToast("购买数量修改成功");
                                                if (mOnRefreshListener != null)
                                                    mOnRefreshListener.onRefresh();
                                            }
                                            else
                                                showToast("购买数量修改失败");
                                        }
                                        else
                                            showToast("购买数量修改失败");
                                    }
                                });
                            }
                        }
                    );
                    dialog.show();
                }
            });

            // Keeping the holder in the row's tag lets later calls skip both the findViewById
            // lookups and the listener setup.
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.mBtnDelete.setTag(data);
        holder.mNum.setTag(data);
        holder.mNum.setText(data.getNum());
        holder.mTitle.setText(data.getTitle());
        holder.mPrice.setText(data.getPrice());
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
        private View mBtnDelete;
        private EditText mNum;
    }

    private TsouAsyncTask mTaskDeleteShopOrder;
    private TsouAsyncTask mTaskSetOrderNum;
}
