package tsou.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.BlogBean;
import tsou.bean.ChannelBean;
import tsou.bean.CollectBean;
import tsou.bean.CompanyBean;
import tsou.bean.CompanyProductBean;
import tsou.bean.GroupBean;
import tsou.bean.ImageBean;
import tsou.bean.NewsBean;
import tsou.bean.ProductBean;
import tsou.bean.ShareBean;
import tsou.bean.ShowBean;

/**
 * 通用列表项：图片、标题、简介、时间，只填布局中有的视图（由构造时给出的布局决定样式）
 */
public class ItemListAdapter extends TsouListAdapter {

	class ViewHolder {
		private ImageView mLogo;
		private TextView mTitle;
		private TextView mDescription;
		private TextView mTime;
	}

	/** 列表项布局 */
	private int mLayout;

	public ItemListAdapter(Context context, int layout) {
		super(context);
		mLayout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(mLayout, null);
			holder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
			holder.mTitle = (TextView) convertView.findViewById(com.sylavik.share.library.food.R.id.title);
			holder.mDescription = (TextView) convertView.findViewById(R.id.description);
			holder.mTime = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String title = "";
		String des = "";
		String time = "";
		String logo = null;
		Object data = mDataList.get(position);
		if (data instanceof NewsBean) {
			NewsBean bean = (NewsBean) data;
			title = bean.getTitle();
			des = bean.getDes();
			time = bean.getRegtime();
			logo = bean.getLogo();
		} else if (data instanceof ChannelBean) { // 频道数据
			ChannelBean bean = (ChannelBean) data;
			title = bean.getTitle();
			des = bean.getDes();
			logo = bean.getLogo();
		} else if (data instanceof ImageBean) {
			ImageBean bean = (ImageBean) data;
			title = bean.getTitle();
			des = bean.getDes();
			logo = bean.getLogo();
		} else if (data instanceof CompanyProductBean) {
			CompanyProductBean bean = (CompanyProductBean) data;
			title = bean.getTitle();
			time = bean.getRegtime();
			logo = bean.getLogo();
		} else if (data instanceof ShareBean) {
			title = ((ShareBean) data).getTitle();
			time = ((ShareBean) data).getRegtime();
		} else if (data instanceof CollectBean) {
			title = ((CollectBean) data).getInfotitle();
			time = ((CollectBean) data).getRegtime();
		} else if (data instanceof ProductBean) {
			title = ((ProductBean) data).getTitle();
			logo = ((ProductBean) data).getLogo();
		} else if (data instanceof GroupBean) {
			title = ((GroupBean) data).getTitle();
			logo = ((GroupBean) data).getLogo();
		} else if (data instanceof CompanyBean) {
			title = ((CompanyBean) data).getTitle();
			logo = ((CompanyBean) data).getLogo();
		} else if (data instanceof BlogBean) {
			title = ((BlogBean) data).getTitle();
			logo = ((BlogBean) data).getLogo();
		} else if (data instanceof ShowBean) {
			title = ((ShowBean) data).getTitle();
			logo = ((ShowBean) data).getLogo();
		}
		holder.mTitle.setText(title);
		if (holder.mDescription != null) {
			holder.mDescription.setText(des);
		}
		if (holder.mTime != null) {
			holder.mTime.setText(time);
		}
		if (holder.mLogo != null) {
			setImage(logo, holder.mLogo);
		}
		return convertView;
	}
}
