package tsou.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import tsou.constant.NETWORK_CONST;

/**
 * 图片显示：通过 Universal Image Loader（由 TsouApplication 初始化）加载网络图片。
 * 服务器返回的图片地址为相对路径，以 "0." 开头表示没有图片。
 */
public class ImageUtils {
	/** 服务器图片目录 */
	private static final String URL_IMAGE = "http://appserver.example/MobiSoftManage/upload/";

	/** 不带渐入动画的显示参数 */
	private static DisplayImageOptions sNoAnimOptions;

	public static void displayImage(String url, ImageView imageView) {
		displayImage(url, imageView, false);
	}

	/**
	 * @param isClear 是否为用户从本地上传的图片（放在上传服务器 NETWORK_CONST.url_image_upload）
	 */
	public static void displayImage(String url, ImageView imageView, boolean isClear) {
		displayImage(url, imageView, isClear, true);
	}

	/**
	 * @param hasAnim 是否显示渐入动画
	 */
	public static void displayImage(String url, ImageView imageView, boolean isClear, boolean hasAnim) {
		if (hasAnim) {
			ImageLoader.getInstance().displayImage(getImageUrl(url, isClear), imageView);
		} else {
			ImageLoader.getInstance().displayImage(getImageUrl(url, isClear), imageView, getNoAnimOptions());
		}
	}

	/**
	 * @param textView 图片加载时显示的文字，加载完成后隐藏
	 */
	public static void displayImage(String url, ImageView imageView, boolean isClear, boolean hasAnim,
			final TextView textView) {
		SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				textView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage != null) {
					textView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				textView.setVisibility(View.VISIBLE);
			}
		};
		if (hasAnim) {
			ImageLoader.getInstance().displayImage(getImageUrl(url, isClear), imageView, listener);
		} else {
			ImageLoader.getInstance().displayImage(getImageUrl(url, isClear), imageView, getNoAnimOptions(),
					listener);
		}
	}

	/** 加载网络图片作为控件的背景 */
	public static void displayBackground(String url, final View view) {
		String imageUrl = getImageUrl(url, false);
		if (imageUrl == null) {
			return;
		}
		ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View fakeView, Bitmap loadedImage) {
				if (loadedImage != null) {
					view.setBackground(new BitmapDrawable(view.getResources(), loadedImage));
				}
			}
		});
	}

	/** 补全图片地址；没有图片时返回 null */
	private static String getImageUrl(String url, boolean isClear) {
		if (url == null || url.length() == 0 || url.startsWith("0.")) {
			return null;
		}
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		if (isClear) {
			return NETWORK_CONST.url_image_upload + url;
		}
		return URL_IMAGE + url;
	}

	private static DisplayImageOptions getNoAnimOptions() {
		if (sNoAnimOptions == null) {
			sNoAnimOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.displayer(new SimpleBitmapDisplayer())
					.build();
		}
		return sNoAnimOptions;
	}
}
