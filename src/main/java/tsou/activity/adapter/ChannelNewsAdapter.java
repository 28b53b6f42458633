package tsou.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.ChannelBean;
import tsou.bean.NewsBean;

/**
 * 首页新闻列表（频道列表样式3）
 */
public class ChannelNewsAdapter extends TsouListAdapter {

	class ViewHolder {
		private ImageView mLogo;
		private TextView mTitle;
		private TextView mDescription;
		private TextView mTime;
	}

	public ChannelNewsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_channel_news, null);
			holder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
			holder.mTitle = (TextView) convertView.findViewById(com.sylavik.share.library.food.R.id.title);
			holder.mDescription = (TextView) convertView.findViewById(R.id.description);
			holder.mTime = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Object data = mDataList.get(position);
		if (data instanceof NewsBean) {
			NewsBean bean = (NewsBean) data;
			holder.mTitle.setText(bean.getTitle());
			holder.mDescription.setText(bean.getDes());
			holder.mTime.setText(bean.getRegtime());
			setImage(bean.getLogo(), holder.mLogo);
		} else if (data instanceof ChannelBean) { // 频道数据
			ChannelBean bean = (ChannelBean) data;
			holder.mTitle.setText(bean.getTitle());
			holder.mDescription.setText(bean.getDes());
			holder.mTime.setText("");
			setImage(bean.getLogo(), holder.mLogo);
		}
		return convertView;
	}
}
