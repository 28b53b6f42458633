package tsou.activity;

import android.content.Context;
import android.view.View;

import tsou.activity.hand.zsbaoshan.R;
import tsou.constant.CONST;
import tsou.constant.TYPE_CONST;

public class TsouCommonView {
	public static void initHeaderBtn(final Context context, View view) {
		if (CONST.HEADER_BTN_RIGHT != 0) {
			View rightBtn = view.findViewById(R.id.rightBtn);
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (CONST.HEADER_BTN_RIGHT == 1) {
						Skip.skipActivity(context, TYPE_CONST.CUSTOM, TYPE_CONST.CUSTOM_PERSONAL);
					} else if (CONST.HEADER_BTN_RIGHT == 2) {
						Skip.skipActivity(context, TYPE_CONST.CUSTOM, TYPE_CONST.CUSTOM_SETTINGS);
					} else if (CONST.HEADER_BTN_RIGHT == 3) {
						Skip.skipActivity(context, TYPE_CONST.CUSTOM, TYPE_CONST.CUSTOM_MAP);
					} else {
						Skip.skipActivity(context, TYPE_CONST.CUSTOM, TYPE_CONST.CUSTOM_PERSONAL);
					}
				}
			});
		}
		if (CONST.HEADER_BTN_LEFT != 0) {
			View leftBtn = view.findViewById(R.id.leftBtn);
			leftBtn.setVisibility(View.VISIBLE);
			leftBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (CONST.HEADER_BTN_LEFT == 1) {
						Skip.skipActivity(context, TYPE_CONST.CUSTOM, TYPE_CONST.CUSTOM_PERSONAL);
					} else if (CONST.HEADER_BTN_LEFT == 2) {
						Skip.skipActivity(context, TYPE_CONST.CUSTOM, TYPE_CONST.CUSTOM_SETTINGS);
					} else if (CONST.HEADER_BTN_LEFT == 3) {
						Skip.skipActivity(context, TYPE_CONST.CUSTOM, TYPE_CONST.CUSTOM_MAP);
					} else {
						Skip.skipActivity(context, TYPE_CONST.CUSTOM, TYPE_CONST.CUSTOM_PERSONAL);
					}
				}
			});
		}
	}
}
