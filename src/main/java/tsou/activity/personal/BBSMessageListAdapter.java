/*
 * Fills each BBS reply row from the BBSMessageListBean at that position in mDataList. Rows are
 * reused through a holder stored as the view's tag, so child views are looked up only once per
 * inflated row.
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
import tsou.bean.BBSMessageListBean;

/**
 * BBS模块—列表适配器
 * 
 */
public class BBSMessageListAdapter extends TsouListAdapter {

	/**
	 * Holds the row's child views and is stored with setTag, so a recycled row skips findViewById.
	 */
	class HolderView {

		private TextView mTitle;
		private TextView mContent;
		private TextView mDate;
		private TextView mUser;

		private ImageView mLogo;
	}

	public BBSMessageListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HolderView holder;
		// A null convertView means there is no row to reuse, so one is inflated and its holder
		// built. Otherwise the tag must be a HolderView, which holds only for rows this adapter
		// created.
		if (convertView == null) {

			holder = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bbs_message, null);

			holder.mTitle = (TextView) convertView.findViewById(com.sylavik.share.library.food.R.id.title);
			holder.mDate = (TextView) convertView.findViewById(R.id.date);
			holder.mContent = (TextView) convertView.findViewById(R.id.content);
			holder.mUser = (TextView) convertView.findViewById(R.id.user);

			holder.mLogo = (ImageView) convertView.findViewById(R.id.logo);

			convertView.setTag(holder);
		} else {

			holder = (HolderView) convertView.getTag();
		}

		// position indexes mDataList directly. The cast relies on the list type set by
		// BBSMessageListActivity.
		BBSMessageListBean data = (BBSMessageListBean) mDataList.get(position);

		// Fixed Chinese labels are prefixed to the title, comment and user id, while the date is
		// shown bare.
		holder.mTitle.setText("标题：" + data.getBtitle());
		holder.mContent.setText("评论：" + data.getContent());
		holder.mDate.setText(data.getRegtime());
		holder.mUser.setText("用户ID：" + data.getUid());

		setImage(data.getLogo(), holder.mLogo, true);

		return convertView;
	}
}
