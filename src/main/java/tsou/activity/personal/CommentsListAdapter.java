/*
 * Fills each row of the user's comment list with the title, comment text and date from the
 * CommentsBean at that position. Rows are reused through a holder kept in the view's tag.
 */
package tsou.activity.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.CommentsBean;

public class CommentsListAdapter extends TsouListAdapter {

	/**
	 * Caches the four child views of one row so a recycled row needs no lookups.
	 */
	class ViewHolder {

		private TextView mTitle;
		private TextView mComments;
		private TextView mDate;
		private ImageView mImage;
	}

	public CommentsListAdapter(Context context) {

		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Only a new row is inflated and has its views found; a recycled row takes its holder from
		// the tag.
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_comments, null);
			holder.mImage = (ImageView) convertView.findViewById(R.id.myComments_style_img);
			holder.mTitle = (TextView) convertView.findViewById(R.id.myComments_style_title);
			holder.mComments = (TextView) convertView.findViewById(R.id.myComments_style_comments);
			holder.mDate = (TextView) convertView.findViewById(R.id.myComments_style_date);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The cast relies on the CommentsBean list type set in CommentsListActivity.
		CommentsBean data = (CommentsBean) mDataList.get(position);

		holder.mTitle.setText(data.getTitle());
		holder.mComments.setText(data.getContent());
		holder.mDate.setText(data.getRegtime());

		// The image is the same drawable resource for every row and is not taken from the data.
		holder.mImage.setImageResource(R.drawable.mark1);

		return convertView;
	}
}
