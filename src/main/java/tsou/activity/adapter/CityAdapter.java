package tsou.activity.adapter;

import android.content.Context;

import java.util.List;

import tsou.bean.City;

/**
 * 城市下拉列表
 */
public class CityAdapter extends SpinnerAdapter {

	public CityAdapter(Context context, List<City> list) {
		super(context, list);
	}
}
