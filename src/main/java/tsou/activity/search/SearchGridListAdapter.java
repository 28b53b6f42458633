package tsou.activity.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.GrabbleHoodBean;

/**
 * 热门搜索关键字（网格样式1；布局中有hood_click时也显示搜索次数，见SearchGridIIListAdapter）
 */
public class SearchGridListAdapter extends TsouListAdapter {

	class ViewHolder {
		private TextView mStr;
		private TextView mClick;
	}

	/** 网格项布局 */
	private int mLayout;

	public SearchGridListAdapter(Context context) {
		this(context, R.layout.grid_item_search);
	}

	protected SearchGridListAdapter(Context context, int layout) {
		super(context);
		mLayout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(mLayout, null);
			holder.mStr = (TextView) convertView.findViewById(R.id.hood_str);
			holder.mClick = (TextView) convertView.findViewById(R.id.hood_click);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GrabbleHoodBean data = (GrabbleHoodBean) mDataList.get(position);
		holder.mStr.setText(data.getStr());
		if (holder.mClick != null) {
			holder.mClick.setText(data.getClick());
		}
		return convertView;
	}
}
