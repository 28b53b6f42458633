package tsou.constant;

import android.support.v4.view.ViewPager;

/**
 * 界面相关的运行时常量
 */
public class ACTIVITY_CONST {
	/** 屏幕宽高，由MainActivity启动时赋值 */
	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;
	/** 应用商店中本软件的编号，下载新版本时使用 */
	public static String ACCESS_TAG = "zsbaoshan";
	/** 当前MenuActivity的ViewPager，供广告栏拦截滑动 */
	public static ViewPager sViewPager;
}
