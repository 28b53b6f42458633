/*
 * Supplies the rows of a blog list screen. Each row is inflated once, from one of two layouts
 * chosen by the hosting BlogListActivity's mTitle. Its child views are cached in a ViewHolder
 * stored as the row's tag, and the row is then filled from the BlogBean at that position. The
 * context is cast to BlogListActivity in getView, so the adapter must be built with that activity.
 * Tag badges are shown or hidden by comparing mTitle with fixed channel names.
 */
package tsou.activity.blog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.BlogBean;

public class BlogListAdapter extends TsouListAdapter{

	@SuppressWarnings("unused")
	private static String TAG = "BlogAdapter";

	/**
	 * Kept so getView can cast it to BlogListActivity and read mTitle; built with any other
	 * context, that cast throws ClassCastException.
	 */
	Context context;
	public BlogListAdapter(Context c) {
		super(c);
		context = c;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Only a fresh row inflates a layout and looks up its views; a recycled convertView
		// already carries its ViewHolder as its tag.
		if (convertView == null) {
			holder = new ViewHolder();

			BlogListActivity blogList = ((BlogListActivity)context);
			// A title of "问答" selects list_item_blog2; every other title uses list_item_blog.
			if(blogList.mTitle.equals("问答")){
				convertView = LayoutInflater.from(parent.getContext()).inflate( R.layout.list_item_blog2 , null);
			} else {
				convertView = LayoutInflater.from(parent.getContext()).inflate( R.layout.list_item_blog , null);
			}
			holder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
			holder.mTitle = (TextView) convertView.findViewById(com.sylavik.share.library.food.R.id.title);
			holder.mDate = (TextView) convertView.findViewById(R.id.description);
			holder.rencaiImg = (ImageView) convertView.findViewById(R.id.rencai_img);
			holder.luntanImg = (ImageView) convertView.findViewById(R.id.luntan_img);
			holder.zhaopinImg = (ImageView) convertView.findViewById(R.id.zhaopin_img);
			holder.wendaImg = (ImageView) convertView.findViewById(R.id.wenda_img);
			holder.blogLine = (ImageView) convertView.findViewById(R.id.blog_line);
			
			holder.indicator = (ImageView) convertView.findViewById(R.id.indicator);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// mDataList comes from TsouListAdapter and is expected to hold BlogBean items in row
		// order.
		BlogBean data = (BlogBean) mDataList.get(position);
		
		BlogListActivity blogList = ((BlogListActivity)context);
		
		setImage(data.getLogo(), holder.mLogo, true);
		
		// For "供应信息" only luntanImg shows, and for "求购信息" only rencaiImg. For "问答", wendaImg is
		// shown and the other three badges keep whatever visibility the layout gave them. Any
		// other title hides luntan, rencai and zhaopin.
		if(blogList.mTitle.equals("供应信息")){
			holder.luntanImg.setVisibility(View.VISIBLE);
			holder.rencaiImg.setVisibility(View.GONE);
			holder.zhaopinImg.setVisibility(View.GONE);
		} else if(blogList.mTitle.equals("求购信息")){
			holder.luntanImg.setVisibility(View.GONE);
			holder.rencaiImg.setVisibility(View.VISIBLE);
			holder.zhaopinImg.setVisibility(View.GONE);
		} else if(blogList.mTitle.equals("问答")) {
			holder.wendaImg.setVisibility(View.VISIBLE);
		}else{
			holder.luntanImg.setVisibility(View.GONE);
			holder.rencaiImg.setVisibility(View.GONE);
			holder.zhaopinImg.setVisibility(View.GONE);
		}
		
		holder.mTitle.setText(data.getTitle());
		holder.mDate.setText(data.getRegtime());
		
		return convertView;
	}

	/**
	 * Caches the row's child views so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		private ImageView mLogo;
		private TextView mTitle;
		private TextView mDate;
		private ImageView rencaiImg;
		private ImageView luntanImg;
		private ImageView zhaopinImg; //招聘信息标签
		private ImageView wendaImg;//问答标签
		private ImageView blogLine;
		@SuppressWarnings("unused")
		private ImageView indicator;

	}

}
