package tsou.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import tsou.activity.hand.zsbaoshan.R;

/**
 * 圆形转盘：子项均匀排在一个圆上，可拖动旋转，点击子项回调
 */
public class CircleLayout extends ViewGroup {

	/**
	 * 子项点击监听
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, int position, long id, String name);
	}

	/** 转动到位的动画时长（毫秒） */
	private static final int ROTATE_DURATION = 300;

	private OnItemClickListener mOnItemClickListener;

	/** 圆盘背景 */
	private Drawable mCircleBackground;
	/** 第一个子项的位置（角度：0 东，90 南，180 西，270 北） */
	private float mFirstChildAngle;
	/** 点击后是否把子项转到第一个子项的位置 */
	private boolean mRotateToCenter;
	/** 是否可拖动旋转 */
	private boolean mIsRotating;

	/** 第一个子项当前所在的角度 */
	private float mAngle;

	private int mTouchSlop;
	private float mDownX, mDownY;
	private double mLastTouchAngle;
	private boolean mIsDragging = false;
	private ValueAnimator mAnimator;

	private View.OnClickListener mChildClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = indexOfChild(v);
			if (position < 0) {
				return;
			}
			if (mRotateToCenter) {
				rotateToFirstPosition(position);
			}
			if (mOnItemClickListener != null) {
				String name = (v instanceof CircleImageView) ? ((CircleImageView) v).getName() : null;
				mOnItemClickListener.onItemClick(v, position, v.getId(), name);
			}
		}
	};

	public CircleLayout(Context context) {
		this(context, null);
	}

	public CircleLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Circle);
		mCircleBackground = a.getDrawable(R.styleable.Circle_circleBackground);
		mFirstChildAngle = a.getInt(R.styleable.Circle_firstChildPosition, 270);
		mRotateToCenter = a.getBoolean(R.styleable.Circle_rotateToCenter, true);
		mIsRotating = a.getBoolean(R.styleable.Circle_isRotating, true);
		a.recycle();

		mAngle = mFirstChildAngle;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(mCircleBackground == null);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		child.setOnClickListener(mChildClickListener);
	}

	/** 子项的边长：圆盘直径的四分之一 */
	private int getChildSize() {
		return Math.min(getMeasuredWidth(), getMeasuredHeight()) / 4;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			height = width;
		}
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = height;
		}
		setMeasuredDimension(width, height);

		int childSpec = MeasureSpec.makeMeasureSpec(getChildSize(), MeasureSpec.EXACTLY);
		measureChildren(childSpec, childSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		int childSize = getChildSize();
		float centerX = (r - l) / 2f;
		float centerY = (b - t) / 2f;
		float radius = Math.min(r - l, b - t) / 2f - childSize / 2f;
		float angleStep = 360f / count;

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			double angle = Math.toRadians(mAngle + i * angleStep);
			int left = Math.round((float) (centerX + radius * Math.cos(angle) - childSize / 2f));
			int top = Math.round((float) (centerY + radius * Math.sin(angle) - childSize / 2f));
			child.layout(left, top, left + childSize, top + childSize);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mCircleBackground != null) {
			int size = Math.min(getWidth(), getHeight());
			int left = (getWidth() - size) / 2;
			int top = (getHeight() - size) / 2;
			mCircleBackground.setBounds(left, top, left + size, top + size);
			mCircleBackground.draw(canvas);
		}
		super.onDraw(canvas);
	}

	/**
	 * 把第 position 个子项转到第一个子项的位置
	 */
	private void rotateToFirstPosition(int position) {
		float current = mAngle + position * 360f / getChildCount();
		float delta = normalize(mFirstChildAngle - current);
		if (delta == 0) {
			return;
		}
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofFloat(mAngle, mAngle + delta);
		mAnimator.setDuration(ROTATE_DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setAngle((Float) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	private void setAngle(float angle) {
		mAngle = normalize(angle);
		requestLayout();
	}

	/** 把角度换算到 (-180, 180] */
	private static float normalize(float angle) {
		angle %= 360;
		if (angle > 180) {
			angle -= 360;
		} else if (angle <= -180) {
			angle += 360;
		}
		return angle;
	}

	private double getTouchAngle(float x, float y) {
		return Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mIsRotating) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mLastTouchAngle = getTouchAngle(mDownX, mDownY);
			mIsDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// 滑动超过阈值时由转盘接管，开始旋转
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				mIsDragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		default:
			break;
		}
		return mIsDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mIsRotating) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mAnimator != null) {
				mAnimator.cancel();
			}
			mLastTouchAngle = getTouchAngle(ev.getX(), ev.getY());
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			double touchAngle = getTouchAngle(ev.getX(), ev.getY());
			setAngle(mAngle + normalize((float) (touchAngle - mLastTouchAngle)));
			mLastTouchAngle = touchAngle;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsDragging = false;
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		default:
			break;
		}
		return true;
	}
}
