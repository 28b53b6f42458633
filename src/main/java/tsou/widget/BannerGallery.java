package tsou.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import tsou.constant.CONST;

/**
 * 广告条：可自动切换到下一张的 Gallery
 */
public class BannerGallery extends Gallery {
	/** 自动切换的间隔（毫秒） */
	private static final int SWITCH_INTERVAL = 5000;

	/** 是否已开启自动切换 */
	private boolean mSwitchEnabled = false;
	/** 外层的 ViewPager，拖动广告条时不让它抢走横向滑动 */
	private ViewPager mPager;

	private Runnable mSwitchRunnable = new Runnable() {
		@Override
		public void run() {
			if (isShown() && getCount() > 1) {
				setSelection(getSelectedItemPosition() + 1);
			}
			scheduleSwitch();
		}
	};

	public BannerGallery(Context context) {
		super(context);
	}

	public BannerGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BannerGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 开启自动切换（由 CONST.ENABLE_ADV_AUTO_SWITCH 控制）
	 */
	public void enableSwitch() {
		if (!CONST.ENABLE_ADV_AUTO_SWITCH) {
			return;
		}
		mSwitchEnabled = true;
		scheduleSwitch();
	}

	/**
	 * 设置外层的 ViewPager
	 */
	public void setPager(ViewPager pager) {
		mPager = pager;
	}

	private void scheduleSwitch() {
		removeCallbacks(mSwitchRunnable);
		if (mSwitchEnabled) {
			postDelayed(mSwitchRunnable, SWITCH_INTERVAL);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 手指按下时暂停自动切换
			removeCallbacks(mSwitchRunnable);
			if (mPager != null) {
				mPager.requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPager != null) {
				mPager.requestDisallowInterceptTouchEvent(false);
			}
			scheduleSwitch();
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.VISIBLE) {
			scheduleSwitch();
		} else {
			removeCallbacks(mSwitchRunnable);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mSwitchRunnable);
		super.onDetachedFromWindow();
	}
}
