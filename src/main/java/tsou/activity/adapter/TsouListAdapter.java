/*
 * Base list adapter that owns the backing list and the helpers its subclasses share. Each data
 * mutator replaces, appends to or clears `mDataList`, then calls `notifyDataSetChanged` so
 * attached views redraw. Subclasses override `getView` and call `setImage`, `showToast` and
 * `addToCart` from it. A single `TsouAsyncTask` per adapter serves every add-to-cart request.
 */
package tsou.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import tsou.activity.personal.LoginOrRegister;
import tsou.bean.User;
import tsou.constant.CONST;
import tsou.constant.TYPE_CONST;
import tsou.protocol.TaskData;
import tsou.protocol.TsouAsyncTask;
import tsou.utils.ImageUtils;

public class TsouListAdapter extends BaseAdapter {
	
	/**
	 * Untyped list; subclasses cast entries to the bean type they render.
	 */
	protected List mDataList = new ArrayList();
	protected Context mContext;
	protected OnRefreshListener mOnRefreshListener;
	
	private TsouAsyncTask mTaskAddToCart;
	
	public TsouListAdapter(Context context) {
		mContext = context;
		mTaskAddToCart = new TsouAsyncTask(context);
	}
	
	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}
	
	public void addData(Object data) {
		mDataList.add(data);
		notifyDataSetChanged();
	}
	
	public void addData(List list) {
		mDataList.addAll(list);
		notifyDataSetChanged();
	}
	
	public void setData(List list) {
		mDataList.clear();
		mDataList.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Copies the half-open range from `start` to `end`. For example, 2 and 5 copy items 2, 3 and
	 * 4.
	 */
	public void setData(List list, int start, int end) {
		mDataList.clear();
		for (int i = start; i < end; i++) {
			mDataList.add(list.get(i));
		}
		notifyDataSetChanged();
	}
	
	public void clearData() {
		mDataList.clear();
		notifyDataSetChanged();
	}
	
	public int getDataSize() {
		return mDataList == null ? 0 : mDataList.size();
	}
	
	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// For a position inside the list, the modulo leaves it unchanged, so the id equals the
		// position.
		return mDataList == null ? 0 : position % mDataList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
	
	protected void setImage(String url, ImageView imageView) {
		setImage(url, imageView, false);
	}
	
	protected void setImage(String url, ImageView imageView, boolean isClear) {
		setImage(url, imageView, isClear, true);
	}
	
	/**
	 * With `hasAnim` true the view is blanked first, so the old bitmap is not seen while the new
	 * one loads. A null URL or one starting with "0." only blanks the view. Any other URL goes to
	 * `ImageUtils.displayImage`.
	 */
	protected void setImage(String url, ImageView imageView, boolean isClear, boolean hasAnim) {
		if (hasAnim) {
			imageView.setImageBitmap(null);
		} else {
			hasAnim = false;
		}
		if (url == null || (url != null && url.startsWith("0.")))
			imageView.setImageBitmap(null);
		else
			ImageUtils.displayImage(url, imageView, isClear, hasAnim);
	}
	
	/**
	 * Same rules as the four-argument form, and it also hands `textView` to the image loader.
	 */
	protected void setImage(String url, ImageView imageView, boolean isClear, boolean hasAnim, TextView textView) {
		if (hasAnim) {
			imageView.setImageBitmap(null);
		} else {
			hasAnim = false;
		}
		if (url == null || (url != null && url.startsWith("0.")))
			imageView.setImageBitmap(null);
		else
			ImageUtils.displayImage(url, imageView, isClear, hasAnim, textView);
	}
	
	protected void showToast(String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}
	
	protected void showToast(int id) {
		Toast.makeText(mContext, id, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * A user who is not logged in is sent to `LoginOrRegister`. Otherwise it builds a `Cart_Add`
	 * query from the product id, `isGroup` (1 only for `TYPE_CONST.GROUP`), the user id and
	 * `CONST.CID`, and expects an int back.
	 */
	protected void addToCart(String type, String id) {
		if (!User.isUserLogined()) {
			mContext.startActivity(new Intent(mContext, LoginOrRegister.class));
		} else {
			TaskData taskAdd = new TaskData();
			int isGroup = 0;
			if (type.equals(TYPE_CONST.GROUP)) {
				isGroup = 1;
			}
			taskAdd.mUrl = "Cart_Add?obj.proid=" + id + 
					"&obj.isGroup=" + isGroup + 
					"&obj.uid=" + User.getUserId() + 
					"&obj.cid=" + CONST.CID;
			taskAdd.mDataType = int.class;
			mTaskAddToCart.start(taskAdd, new TsouAsyncTask.OnPostExecuteListener() {
				@Override
				public void onPostExecute(TaskData data) {
					// Only result code 1 reads the payload. A payload of 1 toasts success, -1 a
					// duplicate-purchase notice and anything else failure, as does any other
					// result code.
					if (data.mResultCode == 1) {
						int result = (Integer) data.mResultData;
						if (result == 1) {
							showToast("已成功添加至购物车");
						} else if (result == -1) {
							showToast("不能重复购买");
						} else {
							showToast("购买失败");
						}
					} else {
						showToast("购买失败");
					}
				}
			}, true);
		}
	}
	
	public interface OnRefreshListener {
		public void onRefresh();
	}
}
