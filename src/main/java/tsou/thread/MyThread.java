/*
 * Keeps process-wide state in one lazily created instance that callers reach through getMyThread
 * and then read or write through its public fields. It also holds fixed menu data as paired arrays
 * of drawable ids and titles.
 */
package tsou.thread;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tsou.activity.hand.zsbaoshan.R;
import tsou.weather.WeatherBean;

public class MyThread {
	public String g2UpdateName;
	
	public int g2ValueCode;

	/**
	 * Maps string keys to Bitmaps; nothing here removes entries, so they live as long as the
	 * shared instance.
	 */
	public HashMap<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();

	public List<String> urls = new ArrayList<String>();
	public WeatherBean weatherBean = new WeatherBean();

	public int id = 0;
	public int isColum = 0;
	public int isColumSave = 0;
	public int isGetDateTime = 0;
	/**
	 * Starts at 1, unlike the other int flags here, which start at 0.
	 */
	public int isOneOrTwoLinerPoint = 1;
	
	public String helpid;
	public String helpStr;

	public  int mainPageNume = 0;
	private static MyThread mMyThread;

	// Lazily created shared instance
	public static MyThread getMyThread() {
		if (mMyThread == null) {
			mMyThread = new MyThread();
		}
		return mMyThread;
	}
	
	public int isBtnEn_Ch = 0;

	/**
	 * Each iamgesN array has the same length as its titlesN partner (12, 6, 3, 3 and 0), so a
	 * change to one needs a matching change to the other.
	 */
	public int[] iamges1 = new int[] { R.drawable.home_icon,
			R.drawable.home_icon, R.drawable.home_icon, R.drawable.home_icon,
			R.drawable.home_icon, R.drawable.home_icon, R.drawable.home_icon,
			R.drawable.home_icon, R.drawable.home_icon, R.drawable.home_icon,
			R.drawable.home_icon, R.drawable.home_icon };
	public String[] titles1 = new String[] { "通讯录", "联系人", "拨号器", "短  息",
			"短  息", "短  息", "短  息", "短  息", "短  息", "短  息", "短  息",
			"短息短息" };

	public int[] iamges2 = new int[] { R.drawable.home_icon,
			R.drawable.home_icon, R.drawable.home_icon, R.drawable.home_icon,
			R.drawable.home_icon, R.drawable.home_icon };

	public String[] titles2 = new String[] { "音乐播放器", "视频播放器", "录  音", "录  像", "相  机",
			"图片浏览" };

	public int[] iamges3 = new int[] { R.drawable.home_icon,
			R.drawable.home_icon, R.drawable.home_icon };
	public String[] titles3 = new String[] { "下载器", "上传器", "UIDEMO", };

	public int[] iamges4 = new int[] { R.drawable.home_icon,
			R.drawable.home_icon, R.drawable.home_icon };
	public String[] titles4 = new String[] { "下载器", "上传器", "UIDEMO", };

	public int[] iamges5 = new int[] {};

	public String[] titles5 = new String[] {};

}
