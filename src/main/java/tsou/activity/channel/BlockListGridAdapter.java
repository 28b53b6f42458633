package tsou.activity.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.adapter.TsouListAdapter;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.BlogBean;
import tsou.bean.ChannelBean;
import tsou.bean.CompanyBean;
import tsou.bean.GroupBean;
import tsou.bean.ImageBean;
import tsou.bean.NewsBean;
import tsou.bean.ProductBean;
import tsou.bean.ShowBean;

/**
 * 分块列表中的网格（图片+标题），数据为频道对应的列表数据
 */
public class BlockListGridAdapter extends TsouListAdapter {

	class ViewHolder {
		private ImageView mLogo;
		private TextView mTitle;
	}

	public BlockListGridAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_block_list, null);
			holder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
			holder.mTitle = (TextView) convertView.findViewById(com.sylavik.share.library.food.R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String title = "";
		String logo = null;
		Object data = mDataList.get(position);
		if (data instanceof ImageBean) {
			title = ((ImageBean) data).getTitle();
			logo = ((ImageBean) data).getLogo();
		} else if (data instanceof NewsBean) {
			title = ((NewsBean) data).getTitle();
			logo = ((NewsBean) data).getLogo();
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
		} else if (data instanceof ChannelBean) {
			title = ((ChannelBean) data).getTitle();
			logo = ((ChannelBean) data).getLogo();
		}
		holder.mTitle.setText(title);
		setImage(logo, holder.mLogo);
		return convertView;
	}
}
