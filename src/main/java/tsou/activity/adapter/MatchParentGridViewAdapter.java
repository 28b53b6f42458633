/*
 * Base adapter that divides a parent's height evenly by a fixed row count, so subclasses can size
 * their cells.
 */
package tsou.activity.adapter;

import android.content.Context;

public class MatchParentGridViewAdapter extends TsouListAdapter {

	private int mGridRows = 1;
	protected int gridHeight = 0;

	public MatchParentGridViewAdapter(Context context, int mGridRows) {
		super(context);
		this.mGridRows = mGridRows;
	}
	
	public void setParentHeight(int parentHeight) {
		// Integer division: 1000 px over 3 rows gives 333.
		gridHeight = parentHeight / mGridRows;
	}
}
