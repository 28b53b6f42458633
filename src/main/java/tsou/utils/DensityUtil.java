package tsou.utils;

import android.content.Context;

/**
 * dp 与 px 的换算
 */
public class DensityUtil {
	/** 屏幕密度 dpi，由 TsouApplication 设置 */
	public static int densityDpi;

	private static DensityUtil sInstance;

	private float mScale;

	private DensityUtil(Context context) {
		mScale = context.getResources().getDisplayMetrics().density;
	}

	public static void initInstance(Context context) {
		sInstance = new DensityUtil(context);
	}

	public static DensityUtil getInstance() {
		return sInstance;
	}

	/** dp 转为 px */
	public int dip2px(float dpValue) {
		return (int) (dpValue * mScale + 0.5f);
	}
}
