/*
 * Keeps bitmaps keyed by MD5 in a two-level memory cache and writes bitmaps and text blobs to
 * external storage. An access-ordered LinkedHashMap holds up to HARD_CACHE_CAPACITY bitmaps; past
 * that, its least recently accessed entry moves into a static map of soft references that the
 * garbage collector may clear. saveBitmap stores in memory, then either writes a new PNG and
 * records its path through DatabaseManager or only refreshes that record's use time. String reads
 * are handed to TaskManager as a CacheStringGetTask, and init must run before getInstance returns
 * anything but null.
 */
package tsou.datacache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tsou.database.DatabaseManager;
import tsou.task.Task;
import tsou.task.TaskManager;

public class DataCacheManager {

	private static final String TAG = "DataCacheManager";

	public TaskManager taskManager;
	private DatabaseManager databaseManager;

	/**
	 * Assigned only by init; each init call replaces it with a new manager.
	 */
	public static DataCacheManager INSTANCE;
	private Context context;

	public static String ADVERTISING_DATA = "advertisingdata";
	public static String CHANNEL_DATA = "channeldata";
	public static String PROMOTION_DATA = "promotiondata";

	/**
	 * Compared with CacheFileUtils.freeSpaceOnSd() and the image folder's file count in
	 * isNeedCleanCache.
	 */
	public static int MIN_SDCARD_CACHE_SPACE = 100; // MB
	public static int MAX_BITMAP_CACHE_COUNT = 200;

	private static final int HARD_CACHE_CAPACITY = 100;
	private static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 100; // MB

	/**
	 * Receives bitmaps evicted from the hard cache; this class puts no size limit on it, and its
	 * entries may lose their bitmap once the garbage collector clears the soft reference.
	 */
	private static final ConcurrentHashMap<String, SoftReference<Bitmap>> mSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
			HARD_CACHE_CAPACITY / 2);
	/**
	 * The third argument true makes iteration follow access order, so each get or put moves a key
	 * to the end and the eldest entry is the least recently accessed one.
	 */
	private final HashMap<String, Bitmap> mHardBitmapCache = new LinkedHashMap<String, Bitmap>(
			HARD_CACHE_CAPACITY / 2, 0.75f, true) {
		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			// Putting the 101st distinct key makes size() 101, so the eldest entry is copied into
			// the soft cache and dropped, leaving 100.
			if (size() > HARD_CACHE_CAPACITY) {
				mSoftBitmapCache.put(eldest.getKey(),
						new SoftReference<Bitmap>(eldest.getValue()));
				return true;
			} else
				return false;
		}
	};

	private DataCacheManager(Context context) {
		this.context = context;

		taskManager = TaskManager.getInstance();
		databaseManager = DatabaseManager.getInstance(context);
	}

	public static void init(final Context context) {
		INSTANCE = new DataCacheManager(context);
	}

	public static DataCacheManager getInstance() {
		return INSTANCE;
	}

	/**
	 * If the storage write fails the path is null and no database row is written, so the bitmap
	 * then lives only in memory.
	 */
	public void saveBitmap(String md5, Bitmap bitmap, boolean isNewFile) {
		saveBitmapToCache(md5, bitmap);
		if (isNewFile) {
			String filePath = saveBitmapToSdcard(md5, bitmap);
			if (null != filePath) {
				databaseManager.saveCacheBitmap(md5, filePath);
			}
		} else {
			databaseManager.updateCacheBitmapUseTime(md5);
		}
	}

	private void saveBitmapToCache(String md5, Bitmap bitmap) {
		mHardBitmapCache.put(md5, bitmap);
	}

	/**
	 * Returns the written file's path, or null when free space is below
	 * FREE_SD_SPACE_NEEDED_TO_CACHE, the card is unavailable, or an I/O error occurs; an
	 * unavailable card leaves hasError true, which nulls the path.
	 */
	public String saveBitmapToSdcard(String md5, Bitmap bitmap) {
		boolean hasError = true;
		FileOutputStream outStream = null;

		// 没有足够的剩余空间，放弃本次存储
		if (FREE_SD_SPACE_NEEDED_TO_CACHE > CacheFileUtils.freeSpaceOnSd()) {
			Log.w(TAG, "Low free space onsd, do not cache");
			return null;
		}

		String filePath = null;
		if (CacheFileUtils.isSDCardAvaiable()) {
			filePath = CacheFileUtils.getCacheImagePath(md5);
			File file = new File(filePath);

			try {
				if (!file.exists()) {
					file.createNewFile();
				}

				outStream = new FileOutputStream(file);
				// PNG is lossless, so Android ignores the quality value of 100 here.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				outStream.flush();
				outStream.close();
				hasError = false;

				Log.i(TAG, "Image saved to sd");
			} catch (FileNotFoundException e) {
				Log.w(TAG, "FileNotFoundException");
				hasError = true;
			} catch (IOException e) {
				Log.w(TAG, "IOException");
				hasError = true;
			}
		}

		if (hasError) {
			filePath = null;
		}

		return filePath;
	}
	
	/**
	 * Returns true when free space is at or below MIN_SDCARD_CACHE_SPACE or the image folder holds
	 * more than MAX_BITMAP_CACHE_COUNT files; for example 201 files gives true, while 200 files
	 * gives true only if space is low. A missing folder lists as null and counts as zero files.
	 */
	public static boolean isNeedCleanCache() {
		boolean isNeedCleanCache = false;
		
		String cacheRootPath = CacheFileUtils.getCacheImageRootPath();
		File cacheFolder = new File(cacheRootPath);

		String files[] = cacheFolder.list();
		int fileCount = 0;
		if (null != files) {
			fileCount = files.length;
		}

		int freeSpace = CacheFileUtils.freeSpaceOnSd();

		if (freeSpace <= DataCacheManager.MIN_SDCARD_CACHE_SPACE
				|| fileCount > DataCacheManager.MAX_BITMAP_CACHE_COUNT) {
			isNeedCleanCache = true;
		}
		
		return isNeedCleanCache;
	}

	/**
	 * Overwrites the named cache file with the content, or silently does nothing when space is low
	 * or the card is unavailable.
	 */
	public void saveCacheStr(String cacheName, String content) {
		Log.d(TAG, "saveCacheStr cacheName =  content = " + content);
		
		// 没有足够的剩余空间，放弃本次存储
		if (FREE_SD_SPACE_NEEDED_TO_CACHE > CacheFileUtils.freeSpaceOnSd()) {
			Log.w(TAG, "Low free space onsd, do not cache");
		} else {
			if (CacheFileUtils.isSDCardAvaiable()) {
				String filePath = CacheFileUtils.getCacheStrPath(cacheName);
				File file = new File(filePath);

				try {
					if (!file.exists()) {
						file.createNewFile();
					}

					FileOutputStream outStream = new FileOutputStream(file);
					
					// getBytes() encodes with the platform default charset, so reading the file
					// back must decode with that same charset.
					byte[] bytes = content.getBytes();
					try {
						outStream.write(bytes);
					} finally {
						outStream.close();
					}
					
					Log.i(TAG, "Image saved to sd");
				} catch (FileNotFoundException e) {
					Log.w(TAG, "FileNotFoundException");
				} catch (IOException e) {
					Log.w(TAG, "IOException");
				}
			}
		}
	}

	/**
	 * Returns at once; the result is not returned here, since the listener is passed to the task
	 * and the task runs under TaskManager.
	 */
	public void getCacheString(String name, StringCacheListener stringCacheListener) {
		CacheStringGetTask cacheStringGetTask = new CacheStringGetTask(context, Task.TASK_PRIORITY_NORMAL,
				name, stringCacheListener);
		taskManager.submit(cacheStringGetTask);
	}

}
