/*
 * Scroll view over a row of children held in one ViewGroup; it can scroll to bring a chosen child
 * into view and can center that row when the row is narrower than the view. scrollToChild
 * remembers the last requested position, and the scroll direction decides which edge the child is
 * aligned to.
 */
package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

public class StickyHorizontalScrollView extends HorizontalScrollView {
	private static final String TAG = StickyHorizontalScrollView.class.getSimpleName();

	private int mLastPosition = 0;

	public StickyHorizontalScrollView(Context context) {
		super(context);
		init();
	}
	
	public StickyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public StickyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
	}

	public void scrollToChild(int position) {
		ViewGroup contentView = (ViewGroup)getChildAt(0);
		View v = contentView.getChildAt(position);
		if (v != null) {
			int[] location = new int[2];
			v.getLocationInWindow(location);
			// Moving forward to a child cut off at either edge aligns its left edge 10 px from the
			// view's left edge.
			if ((location[0] + v.getWidth() > getWidth() && position > mLastPosition) || (location[0] < 0 && position > mLastPosition)) {
				smoothScrollTo(v.getLeft() - 10, getTop());
			} else if ((location[0] < 0 && position < mLastPosition) || (location[0] + v.getWidth() > getWidth() && position < mLastPosition)) {
				// Moving back aligns the child's right edge 10 px inside the view's right edge;
				// e.g. width 400 and a 100 px child at left 600 scroll to 310. A fully visible
				// child or a repeated position does not scroll.
				smoothScrollTo(v.getLeft() - (getWidth() - v.getWidth() - 10), getTop());
			}
			
			mLastPosition = position;
		}
	}
	
	public void adjustChildrenWidth() {
		post(new Runnable() {
			@Override
			public void run() {
				// Posted so the check runs after layout, when getRight holds the laid-out
				// position; an empty row gives getChildAt(-1), which returns null and skips the
				// change.
				ViewGroup contentView = (ViewGroup)getChildAt(0);

				View v = contentView.getChildAt(contentView.getChildCount() - 1);
				// Center the content when it is narrower than the scroll view
				if (v != null && v.getRight() < getWidth()) {
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)contentView.getLayoutParams();
					lp.gravity = Gravity.CENTER_HORIZONTAL;					
					contentView.setLayoutParams(lp);
				}
			}
		});
	}
}
