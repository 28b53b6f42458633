/*
 * Draws a row of dot images, one per item, and highlights one of them. setCount rebuilds the dots
 * and setSelection then marks one, so setSelection has no effect until setCount has added dots.
 */
package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import tsou.activity.hand.zsbaoshan.R;

public class PointIndicator extends LinearLayout {
	public PointIndicator(Context context) {
		super(context);
		initWithContext(context);
	}
	
	public PointIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}
	
	private void initWithContext(Context context) {
	}
	
	public void setCount(int count) {
		removeAllViews();
		
		for (int i = 0; i < count; i++) {
			// Each dot gets its index as id so that setSelection can match it.
			ImageView pointView = (ImageView)LayoutInflater.from(getContext()).inflate(R.layout.point_indicator, null);
			pointView.setImageResource(R.drawable.bt_roll);
			pointView.setId(i);
			
			addView(pointView);
		}
	}

	public void setSelection(int position) {
		int count = getChildCount();
		if (count > 0) {
			// The modulo wraps the position, e.g. position 7 with 5 dots selects dot 2. A negative
			// position leaves a negative remainder, which matches no dot.
			int selected = position % count;
			
			for (int i = 0; i < getChildCount(); i++) {
				ImageView point = (ImageView) getChildAt(i);
				if (point.getId() == selected) {
					point.setImageResource(R.drawable.bt_roll2);
				} else {
					point.setImageResource(R.drawable.bt_roll);
				}
			}			
		}
	}
}
