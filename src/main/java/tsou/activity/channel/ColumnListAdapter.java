/*
 * Renders channel rows with a title and logo for ColumnClassifyListActivity. It reads that
 * activity's mTitle to choose between two row layouts, so the context passed in must be that
 * activity.
 */
package tsou.activity.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.ChannelBean;

public class ColumnListAdapter extends TsouListAdapter {

	Context context;
	public ColumnListAdapter(Context c) {
		super(c);
		context = c;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The cast throws ClassCastException if the adapter is built with any other context.
			ColumnClassifyListActivity columnList = ((ColumnClassifyListActivity)context);
			
			
			// Checked only when a row is inflated; recycled rows keep the layout chosen then.
			if(columnList.mTitle.equals("香料专题")){
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_menu_column2 , null);
			} else {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_menu_column , null);
			}
			
			holder.mTitle = (TextView) convertView.findViewById(com.sylavik.share.library.food.R.id.title);
			holder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The position indexes mDataList directly, so getView relies on the reported count
		// matching the list size.
		ChannelBean data = (ChannelBean) mDataList.get(position);
		holder.mTitle.setText(data.getTitle());
		
		// The logo is loaded by the base adapter's setImage into the cached ImageView.
		setImage(data.getLogo(), holder.mLogo);
		
		return convertView;
	}

	class ViewHolder {
		private ImageView mLogo;

		private TextView mTitle;
	}
}
