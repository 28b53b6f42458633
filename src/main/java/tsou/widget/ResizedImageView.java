package tsou.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import tsou.activity.hand.zsbaoshan.R;

/**
 * 按图片宽高比确定大小的图片。
 * 设了 originalWidth（设计稿的屏幕宽度，像素）时，宽 = 图片宽 * 屏幕宽 / originalWidth；
 * 否则宽取父控件给的宽度。高按图片的宽高比算出。
 */
public class ResizedImageView extends ImageView {
	private int mOriginalWidth = 0;

	public ResizedImageView(Context context) {
		super(context);
	}

	public ResizedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ResizedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ResizedImageView);
		mOriginalWidth = a.getInt(R.styleable.ResizedImageView_originalWidth, 0);
		a.recycle();
		setScaleType(ScaleType.FIT_XY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		int imageWidth = 0;
		int imageHeight = 0;
		if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
			Bitmap b = ((BitmapDrawable) d).getBitmap();
			imageWidth = b.getWidth();
			imageHeight = b.getHeight();
		} else if (d != null) {
			imageWidth = d.getIntrinsicWidth();
			imageHeight = d.getIntrinsicHeight();
		}
		if (imageWidth <= 0 || imageHeight <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		int width;
		if (mOriginalWidth > 0) {
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			width = resolveSize(Math.round((float) imageWidth * screenWidth / mOriginalWidth), widthMeasureSpec);
		} else if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		} else {
			width = imageWidth;
		}
		setMeasuredDimension(width, Math.round((float) width * imageHeight / imageWidth));
	}
}
