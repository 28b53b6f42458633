/*
 * Shows one `ChannelBean` title per row for a header list, reading rows from the base adapter's
 * `mDataList`.
 */
package tsou.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.ChannelBean;

public class HeaderMoreAdapter extends TsouListAdapter {
	
	private static final String TAG = "HeaderMoreAdapter";
	
	public HeaderMoreAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			int layoutId = R.layout.list_item_header_city;
			// the inflated root view is itself the TextView
			convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
			// The holder keeps that root `TextView`, so a recycled row is reused through its tag
			// with no lookup.
			holder.mText = (TextView) convertView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every entry in `mDataList` must be a `ChannelBean`, or this cast throws.
		ChannelBean data = (ChannelBean) mDataList.get(position);
		holder.mText.setText(data.getTitle());
		return convertView;
	}
	
	class ViewHolder {
		private TextView mText;
	}

}
