/*
 * Shows channel titles as gallery tabs, one `ChannelBean` per position of the base list, and
 * recycles cell views through a holder kept in each view's tag.
 */
package tsou.activity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.ChannelBean;

public class TabGalleryAdapter extends TsouListAdapter {
	
	private static String TAG = "TabGalleryAdapter";

	public TabGalleryAdapter(Context context) {
		super(context);
	}  

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i(TAG, "" + position);
		ViewHolder holder = null;
		if (convertView == null) {
			int layoutId = R.layout.tab_gallery;
			convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
			holder = new ViewHolder();
			holder.mTitle = (TextView) convertView.findViewById(com.sylavik.share.library.food.R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Unlike the promotion gallery, positions are not wrapped, so they map one to one onto
		// `mDataList`.
		final ChannelBean bean = (ChannelBean) mDataList.get(position);
		holder.mTitle.setText(bean.getTitle());
		return convertView;
	}

	class ViewHolder {
		private TextView mTitle;
	}
}
