package tsou.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import tsou.activity.hand.zsbaoshan.R;

/**
 * 固定宽高比的图片：高 = 宽 * ratio
 */
public class FixedRatioImageView extends ImageView {
	/** 高宽比，不大于 0 时按普通 ImageView 测量 */
	private float mRatio = 0;

	public FixedRatioImageView(Context context) {
		super(context);
	}

	public FixedRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FixedRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FixedRatioImageView);
		mRatio = a.getFloat(R.styleable.FixedRatioImageView_ratio, 0);
		a.recycle();
	}

	public void setRatio(float ratio) {
		mRatio = ratio;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mRatio <= 0 || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, Math.round(width * mRatio));
	}
}
