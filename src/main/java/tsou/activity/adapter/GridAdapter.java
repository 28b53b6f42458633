/*
 * Binds one bean to an already inflated grid cell and wires the cell's click to navigation. The
 * constructor looks up the logo, title, description and price views once. `setData` or one of the
 * three `setChannelBean` overloads then fills the text, stores the bean in `mData`, sets a click
 * listener and, for types that carry a logo, calls `loadImage`. Each of them assigns `mData`
 * before calling `loadImage`, which needs that order. Clicks go through `Skip.skipActivity`,
 * except in the indexed overload, which starts `CityListActivity` or `CityHomeActivity` itself.
 */
package tsou.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.activity.CityHomeActivity;
import tsou.activity.Skip;
import tsou.activity.channel.CityListActivity;
import tsou.activity.hand.zsbaoshan.R;
import tsou.bean.ChannelBean;
import tsou.bean.CompanyBean;
import tsou.bean.CompanyProductBean;
import tsou.bean.ImageBean;
import tsou.bean.NeedsBean;
import tsou.bean.NewsBean;
import tsou.bean.ProductBean;
import tsou.constant.CONST;
import tsou.utils.HelpClass;
import tsou.utils.ImageUtils;

public class GridAdapter {
	
	private static final String TAG = "GridAdapter";
	/**
	 * Grid positions of the inland and international city-list cells, treated specially for both
	 * display and clicks in the indexed `setChannelBean`.
	 */
	private static final int INDEX_INLAND = 4;
	private static final int INDEX_INTERNATIONAL = 9;
	
	private Context mContext;
	private View mContentView;
	private TextView mTvTitle, mTvDescription, mTvPrice;
	private ImageView mIvLogo;
	
	/**
	 * The bean currently shown. `loadImage` reads it to pick the logo URL, and the channel click
	 * listeners read it at click time.
	 */
	private Object mData;
	
	/**
	 * The title id comes from the shared library's R and the others from the app's R. An id
	 * missing from the layout leaves its field null.
	 */
	public GridAdapter(Context context, View contentView) {
		if (contentView == null) {
			Log.v(TAG, "invalid param!");
		} else {
			mContext = context;
			mContentView = contentView;
			mIvLogo = (ImageView) contentView.findViewById(R.id.logo);
			mTvTitle = (TextView) contentView.findViewById(com.sylavik.share.library.food.R.id.title);
			mTvDescription = (TextView) contentView.findViewById(R.id.description);
			mTvPrice = (TextView) contentView.findViewById(R.id.price);
		}
	}
	
	/**
	 * Fills the cell by the runtime type of `data`. Only the company, image and product types load
	 * a logo, and both company types also need an `address` view in the layout. An unmatched type
	 * still gets the tag and click listener.
	 */
	public void setData(Object data) {
		mData = data;
		if (data instanceof NewsBean) {
			NewsBean newsBean = (NewsBean) data;
			mTvTitle.setText(newsBean.getTitle());
			mTvDescription.setText(newsBean.getDes());
		} else if (data instanceof CompanyProductBean) {
			CompanyProductBean companyProductBean = (CompanyProductBean) data;
			mTvTitle.setText(companyProductBean.getTitle());
			mTvDescription.setText(companyProductBean.getRegtime());
			((TextView) mContentView.findViewById(R.id.address)).setText(companyProductBean.getContent());
			loadImage();
		} else if (data instanceof NeedsBean) {
			NeedsBean needsBean = (NeedsBean) data;
			mTvTitle.setText(needsBean.getTitle());
			mTvDescription.setText(needsBean.getRegtime());
		} else if (data instanceof ImageBean) {
			ImageBean imageBean = (ImageBean) data;
			mTvTitle.setText(imageBean.getTitle());
			mTvDescription.setText(imageBean.getDes());
			loadImage();
		} else if (data instanceof ProductBean) {
			ProductBean productBean = (ProductBean) data;
			mTvTitle.setText(productBean.getTitle());
			mTvDescription.setText(productBean.getDes1());
			// For example, a `price2` of "12.5" shows as "￥：12.5".
			mTvPrice.setText("￥：" + productBean.getPrice2());
			loadImage();
		} else if (data instanceof CompanyBean) {
			CompanyBean companyBean = (CompanyBean) data;
			mTvTitle.setText(companyBean.getTitle());
			mTvDescription.setText("电话：" + companyBean.getTel());
			((TextView) mContentView.findViewById(R.id.address)).setText("地址：" + companyBean.getAddress());
			loadImage();
		}
        // The bean rides in the view tag, so the click opens whatever bean that view was last
        // bound with.
        mContentView.setTag(data);
		mContentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Skip.skipActivity(mContext, v.getTag());
			}
		});
	}

	public void setChannelBean(final ChannelBean bean) {
		mData = bean;
		mTvTitle.setText(bean.getTitle());
		mTvDescription.setText(bean.getDes());
        // The listener reads `mData` at click time, so a later bind on this adapter changes where
        // the click goes.
        mContentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Skip.skipActivity(mContext, mData);
			}
		});
		loadImage();
	}
	
	public void setChannelBean(final ChannelBean bean, String area) {
		mData = bean;
		mTvTitle.setText(bean.getTitle());
		mTvDescription.setText(bean.getDes());
        // The area string is stored in the view tag and cast back on click, then passed with the
        // channel to `Skip.skipActivity`.
        mContentView.setTag(area);
		mContentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String area = (String) v.getTag();
				Skip.skipActivity(mContext, (ChannelBean)mData, area);
			}
		});
		loadImage();
	}
	
	public void setChannelBean(final ChannelBean bean, final int index) {
		mData = bean;
		mTvTitle.setText(bean.getTitle());
		mTvDescription.setText(bean.getDes());
		// For index 4 or 9 the title is hidden and the logo gets the city panel colour. Any other
		// index makes the title visible again, which a recycled view needs.
		if (index == INDEX_INLAND || index == INDEX_INTERNATIONAL) {
			mTvTitle.setVisibility(View.INVISIBLE);
			mIvLogo.setBackgroundColor(mContext.getResources().getColor(R.color.main_city_panel));
		} else {
			mTvTitle.setVisibility(View.VISIBLE);
		}
		mContentView.setTag(index);
        mContentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				ChannelBean bean = (ChannelBean)mData;
				// Index 4 opens the city list with `CityType` 0 and index 9 with 1. Every other
				// index opens `CityHomeActivity` with the channel's area and title.
				if (index == INDEX_INLAND || index == INDEX_INTERNATIONAL) {
					int type = 0;
					if (index == INDEX_INTERNATIONAL) {
						type = 1;
					}
					Intent intent = new Intent(mContext, CityListActivity.class);
					intent.putExtra("CityType", type);
					intent.putExtra("Title", bean.getTitle());
					mContext.startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, CityHomeActivity.class);
					intent.putExtra("Area", bean.getArea());
					intent.putExtra("Title", bean.getTitle());
					mContext.startActivity(intent);
				}
			}
		});
		loadImage();
	}

	private void loadImage() {
		// News and needs beans keep this empty URL. When `HelpClass.isEmpty` reports it empty,
		// nothing loads and the view keeps its previous image.
		String url = "";
		if (mData instanceof ChannelBean) {
			url = ((ChannelBean)mData).getLogo();
		} else if (mData instanceof CompanyProductBean) {
			url = ((CompanyProductBean) mData).getLogo();
		} else if (mData instanceof ImageBean) {
			url = ((ImageBean) mData).getLogo();
		} else if (mData instanceof ProductBean) {
			url = ((ProductBean) mData).getLogo();
		} else if (mData instanceof CompanyBean) {
			url = ((CompanyBean) mData).getLogo();
		}
		if (!HelpClass.isEmpty(url)) {
			// When `CONST.IS_SHOW_HOME_CHANNEL_TITLE` is false, a channel with a logo removes its
			// title from the layout, so only the image shows.
			if (!CONST.IS_SHOW_HOME_CHANNEL_TITLE && mData instanceof ChannelBean) {
				mTvTitle.setVisibility(View.GONE);
			}
			ImageUtils.displayImage(url, mIvLogo);
		}
	}
}
