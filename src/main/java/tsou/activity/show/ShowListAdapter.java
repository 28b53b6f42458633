/*
 * Binds each ShowBean in the base adapter's mDataList to a list_item_show row. Recycled rows are
 * reused through a ViewHolder kept in the view's tag, so findViewById runs only when a row is
 * first inflated. The status text is red for the unfinished value and gray otherwise. The logo is
 * loaded through the base class's setImage.
 */
package tsou.activity.show;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.ShowBean;

public class ShowListAdapter extends TsouListAdapter {

	public ShowListAdapter(Context context) {
		super(context);
	}

	private static String TAG = ShowListAdapter.class.getSimpleName();
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null root, the layout params declared on the row's XML root are not applied.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_show, null);
			
			holder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
			holder.mStatus = (TextView)convertView.findViewById(R.id.status);
			holder.mTitle = (TextView)convertView.findViewById(com.sylavik.share.library.food.R.id.title);
			holder.mTime = (TextView)convertView.findViewById(R.id.time);
			holder.mMaster = (TextView)convertView.findViewById(R.id.master);
			
			convertView.setTag(holder);
		} else {
			// Reuses the holder stored when this row view was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		ShowBean sb = (ShowBean) mDataList.get(position);
		String status = sb.getStatus();
		holder.mStatus.setText(status);
		// The comparison is exact, so any other status string, including empty, takes the gray
		// branch.
		if (status.equals("未结束")){
			holder.mStatus.setTextColor(parent.getContext().getResources().getColor(R.color.red));
		} else {
			holder.mStatus.setTextColor(parent.getContext().getResources().getColor(R.color.gray_Color));
		}
		holder.mTitle.setText(sb.getTitle());
		// Shows the range as start and end joined by " ~ ", for example "09:00 ~ 17:00".
		holder.mTime.setText(sb.getStarttime() + " ~ " + sb.getEndtime());
		holder.mMaster.setText(sb.getMaster());
		setImage(sb.getLogo(), holder.mLogo);
		
		return convertView;
	}

	/**
	 * Caches a row's child views so reused rows skip the lookups.
	 */
	class ViewHolder {
		private ImageView mLogo;
		private TextView mStatus;
		private TextView mTitle;
		private TextView mTime;
		private TextView mMaster;
	}
}
