/*
 * Lays out children as a honeycomb of flat-topped hexagon cells, filled column by column from the
 * top. onMeasure derives the hexagon radius from the available width and the column count, sizes
 * every child to one cell, and stores the segment sizes that onLayout then uses to place each
 * child. Columns alternate between full columns of mRows cells and columns of mRows - 1 cells
 * shifted down by half a cell, and mIsStartIndented decides which kind comes first. Children at or
 * past the supported cell count are not laid out.
 */
package tsou.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import tsou.activity.hand.zsbaoshan.R;

public class HexagonGridLayout extends ViewGroup {
	/**
	 * Subclassed so checkLayoutParams accepts only params of this type; any other params are
	 * wrapped by generateLayoutParams.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}

	private static final String TAG = HexagonGridLayout.class.getSimpleName();
	
	private int mColumns = 1;
	private int mRows = 1;
	private boolean mIsStartIndented = false;

	private double mRadius = 1;
	private double mWidthSegment = 1;
	private double mHeightSegment = 1;
	private int mSupportedChildCount = 1;

	public HexagonGridLayout(Context context) {
		// Without attributes init is skipped, so the grid stays at one column, one row and one
		// supported child.
		super(context);
	}

	public HexagonGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public HexagonGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HexagonGridLayout);
		mColumns = typedArray.getInteger(R.styleable.HexagonGridLayout_columns, 1);
		mRows = typedArray.getInteger(R.styleable.HexagonGridLayout_rows, 1);
		mIsStartIndented = typedArray.getBoolean(R.styleable.HexagonGridLayout_is_start_indented, false);
		typedArray.recycle();

		// Full columns hold mRows cells and shifted columns mRows - 1; e.g. 3 columns by 4 rows
		// gives 12 - 1 = 11 cells (4 + 3 + 4).
		mSupportedChildCount = (mColumns * mRows) - (mColumns / 2);
		if (mIsStartIndented == true && mColumns % 2 == 1) {// 缩进时短列比不缩进多一列（列数为奇数时）
			mSupportedChildCount--;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int w = width - (getPaddingLeft() + getPaddingRight());

		// n columns span (3n + 1) / 2 radii, since each column advances 1.5 radii and the last
		// adds half a radius more; e.g. w = 700 and 3 columns give r = 140, a 210 px column step
		// and a cell height of about 242.
		mRadius = 2.0 * w / (mColumns * 3 + 1);
		mWidthSegment = 3 * mRadius / 2;
		mHeightSegment = mRadius * Math.sqrt(3);

		// Every child gets the same exact size, 20 px wider than the hexagon, so neighbouring
		// cells overlap horizontally.
		int childWidth = (int)(mRadius * 2) + 20;
		int childHeight = (int)mHeightSegment;
		measureChildren(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));

		// A shifted column of mRows - 1 cells ends half a cell above this height, so both kinds of
		// column fit.
		int h = (int)(mHeightSegment * mRows);
		int height = getPaddingTop() + h + getPaddingBottom();
		
		Log.v(TAG, "onMeasure w:" + w + " h:" + h + " childWidth:" + childWidth + " childHeight:" + childHeight);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		
		for (int i = 0, iWidth = 0, iHeight = 0, count = getChildCount(); i < count && i < mSupportedChildCount; i++) {
			View child = getChildAt(i);
			// Skipped children take no cell, so the next child moves up into it.
			if (child == null || child.getVisibility() == View.GONE) {
				continue;
			}

			int childLeft = (int)(left + iWidth * mWidthSegment);
			int childTop = (int)(top + iHeight * mHeightSegment);
			// Every other column is shifted down by half a hexagon height
			if (iWidth % 2 == 1 ^ mIsStartIndented) {
				childTop += (mHeightSegment / 2.0);
			}
			
			Log.v(TAG, "onLayout childLeft:" + childLeft + " childTop:" + childTop);
			child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
			
			// Unshifted columns take mRows cells before moving on to the next column, shifted ones
			// mRows - 1.
			iHeight++;
			if (iWidth % 2 == 0 ^ mIsStartIndented) {
				if (iHeight >= mRows) {
					iWidth++;
					iHeight = 0;
				}
			} else {
				if (iHeight >= mRows - 1) {
					iWidth++;
					iHeight = 0;
				}
			}
		}
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return (p instanceof LayoutParams);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}
}
