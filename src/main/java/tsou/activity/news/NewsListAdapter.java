/*
 * Binds each NewsBean in the inherited data list to a news row showing title, description,
 * registration time and a logo. Child views are looked up once per inflated row and kept in a
 * ViewHolder stored as the row's tag, so recycled rows skip the lookups. Which extra image shows
 * depends on the hosting activity's title, not on the item.
 */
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
 * 新闻模块列表
 * 
 */
public class NewsListAdapter extends TsouListAdapter {

	private static String TAG = "NewsListAdapter";
	Context context;

	/**
	 * Set as the tag of each newly inflated row and read back when that row is recycled.
	 */
	class ViewHolder {

		private TextView mTitle;
		private TextView mDes;
		private TextView mTime;
		private ImageView newImg;
		private ImageView newImg2;
		private ImageView newImg3;
		private ImageView newLogo;
	}

	public NewsListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_news, null);

			holder.mTitle = (TextView) convertView.findViewById(com.sylavik.share.library.food.R.id.title);
			holder.mDes = (TextView) convertView.findViewById(R.id.description);
			holder.mTime = (TextView) convertView.findViewById(R.id.time);
			holder.newImg = (ImageView) convertView.findViewById(R.id.new_img);
			holder.newImg2 = (ImageView) convertView.findViewById(R.id.new_img2);
			holder.newImg3 = (ImageView) convertView.findViewById(R.id.new_img3);
			holder.newLogo = (ImageView) convertView.findViewById(R.id.new_logo);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		NewsBean data = (NewsBean) mDataList.get(position);
		// The adapter must be built with a NewsListActivity whose mTitle is not null, or this cast
		// or the equals calls below throw.
		NewsListActivity newsList = (NewsListActivity) context;
		// Every branch sets both images because a recycled row keeps its old visibility; for
		// example, title 遵义资讯 shows newImg2 and hides newImg3, and any unlisted title hides both.
		if (newsList.mTitle.equals("遵义资讯")) {
			holder.newImg3.setVisibility(View.GONE);
			holder.newImg2.setVisibility(View.VISIBLE);
		} else if (newsList.mTitle.equals("会议活动") || newsList.mTitle.equals("关于论坛")) {
			holder.newImg3.setVisibility(View.VISIBLE);
			holder.newImg2.setVisibility(View.GONE);
		} else {
			holder.newImg3.setVisibility(View.GONE);
			holder.newImg2.setVisibility(View.GONE);
		}

		holder.mTitle.setText(data.getTitle());
		holder.mDes.setText(data.getDes());
		holder.mTime.setText(data.getRegtime());

		setImage(data.getLogo(), holder.newLogo);

		return convertView;
	}

}
