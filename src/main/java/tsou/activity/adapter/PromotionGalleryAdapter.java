/*
 * Feeds a `Gallery` of promoted products that seems to loop forever. Whenever data exists,
 * `getCount` reports `Integer.MAX_VALUE`, while `getItem`, `getItemId` and `getView` wrap each
 * position back into the real list with a modulo. `getRealCount` gives the true size. Each cell is
 * a square sized from the screen width once, in the constructor.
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
import tsou.bean.ProductBean;
import tsou.utils.DensityUtil;

public class PromotionGalleryAdapter extends TsouListAdapter {
	
	private static String TAG = "PromotionGalleryAdapter";
	private int mWidth;

	public PromotionGalleryAdapter(Context context) {
		super(context);
		// The context must be an `Activity` for this cast. For example, a 1080 px screen where 50
		// dp is 150 px gives 1080 / 3 - 150 = 210 px cells.
		int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		int padding = DensityUtil.getInstance().dip2px(50.0F);
		mWidth = (screenWidth / 3) - padding;
	}
	
	 // reports a huge count so the gallery appears to scroll endlessly
	 @Override
     public int getCount() {  
         return mDataList.size() <= 0 ? 0 : Integer.MAX_VALUE;  
     }
	 
	 public int getRealCount() {
		 return mDataList.size();
	 }
  
     public Object getItem(int position) {  
         return mDataList.get(position % mDataList.size());  
     }  
  
     public long getItemId(int position) {  
         return position % mDataList.size();  
     }  

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i(TAG, "" + position);
		ViewHolder holder = null;
		if (convertView == null) {
			int layoutId = R.layout.grid_item_promotion;
			convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
			// Both sides are set to `mWidth`, so every recycled cell stays square.
			convertView.setLayoutParams(new Gallery.LayoutParams(mWidth, mWidth));
			holder = new ViewHolder();
			holder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
			holder.mTitle = (TextView) convertView.findViewById(com.sylavik.share.library.food.R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Position 7 over a five-item list maps to item 2.
		final int pos = position % mDataList.size();
		final ProductBean bean = (ProductBean) mDataList.get(pos);
		holder.mTitle.setText(bean.getTitle());
		setImage(bean.getLogo(), holder.mLogo);
		return convertView;
	}

	class ViewHolder {
		private ImageView mLogo;
		private TextView mTitle;
	}
}
