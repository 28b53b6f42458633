/*
 * Binds hot-keyword rows, where each shows a 1-based rank, the keyword text, its click count and a
 * marker image, with bg_1 for the first three rows and bg_2 for the rest. Views are looked up once
 * per inflated row and cached in a HolderView kept as the row's tag.
 */
package tsou.activity.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.GrabbleHoodBean;

public class SearchKeywordAdapter extends TsouListAdapter {

	public SearchKeywordAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_item_search_keyword, null);
			// The holder was just created, so its fields start null and each lookup runs once per
			// inflated row.
			if (holderView.hood_num == null) {
				holderView.hood_num = (TextView) convertView
						.findViewById(R.id.hood_num);
			}
			if (holderView.hood_str == null) {
				holderView.hood_str = (TextView) convertView
						.findViewById(R.id.hood_str);
			}
			if (holderView.hood_click == null) {
				holderView.hood_click = (TextView) convertView
						.findViewById(R.id.hood_click);
			}
			if (holderView.hood_img == null) {
				holderView.hood_img = (ImageView) convertView
						.findViewById(R.id.hood_img);
			}
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		// The position indexes the list directly, and the cast assumes every entry is a
		// GrabbleHoodBean.
		GrabbleHoodBean data = (GrabbleHoodBean) mDataList.get(position);
		// Position 0 shows "1", position 3 shows "4".
		holderView.hood_num.setText(String.valueOf(position + 1));
		holderView.hood_str.setText(data.getStr());
		holderView.hood_click.setText(data.getClick());
		// Both branches set the image so a recycled row does not keep the marker of the row it
		// showed before.
		if (position < 3) {
			holderView.hood_img.setImageResource(R.drawable.bg_1);
		} else {
			holderView.hood_img.setImageResource(R.drawable.bg_2);
		}

		return convertView;
	}

	class HolderView {
		public TextView hood_num;
		public TextView hood_str;
		public TextView hood_click;
		public ImageView hood_img;
	}

}
