/*
 * Reads a cached string by name from the SD card, if one is available, and passes the result to
 * the listener as a prioritised Task.
 */
package tsou.datacache;

import android.content.Context;
import android.util.Log;

import tsou.task.Task;

public class CacheStringGetTask extends Task {
	private static String TAG = "BitmapGetTask";
	private Context context;
	private StringCacheListener stringCacheListener;
	private String name;
	
	public CacheStringGetTask(Context context, int priority, String name, StringCacheListener stringCacheListener) {
		super(priority);
		this.context = context;
		this.name = name;
		this.stringCacheListener = stringCacheListener;
	}

	public void doTask() {
		// Stays null when the SD card is unavailable, so the listener is still called, with null
		// meaning nothing was read.
		String cacheStr = null;
		
		if (CacheFileUtils.isSDCardAvaiable()) {
			String cachePath = CacheFileUtils.getCacheStrPath(name);
			cacheStr = CacheFileUtils.readLocalCacheStr(context, cachePath);
		}
		
		Log.v(TAG, "name = " + name + " cacheStr = " + cacheStr);
		
		stringCacheListener.onFinish(cacheStr);
	}
	
}
