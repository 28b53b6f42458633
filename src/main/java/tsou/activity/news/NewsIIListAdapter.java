package tsou.activity.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.NewsBean;

/**
 * 新闻模块列表-2：左图、标题、简介、时间
 */
public class NewsIIListAdapter extends TsouListAdapter {

	class ViewHolder {
		private ImageView mLogo;
		private TextView mTitle;
		private TextView mDes;
		private TextView mTime;
	}

	public NewsIIListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_news_ii, null);
			holder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
			holder.mTitle = (TextView) convertView.findViewById(com.sylavik.share.library.food.R.id.title);
			holder.mDes = (TextView) convertView.findViewById(R.id.description);
			holder.mTime = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		NewsBean data = (NewsBean) mDataList.get(position);
		holder.mTitle.setText(data.getTitle());
		holder.mDes.setText(data.getDes());
		holder.mTime.setText(data.getRegtime());
		setImage(data.getLogo(), holder.mLogo);
		return convertView;
	}
}
