package tsou.activity.adapter;

import android.content.Context;

import java.util.List;

import tsou.bean.Area;

/**
 * 区县下拉列表
 */
public class AreaAdapter extends SpinnerAdapter {

	public AreaAdapter(Context context, List<Area> list) {
		super(context, list);
	}
}
