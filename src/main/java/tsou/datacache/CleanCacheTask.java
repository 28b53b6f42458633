/*
 * Trims the on-card image cache when DataCacheManager reports that a clean is needed and the SD
 * card is available. The first pass deletes each file in the image root folder whose absolute path
 * has no database record. The second pass walks the database records in list order and deletes
 * each record's file and record. It stops once both the free-space shortfall and the excess over
 * the file-count limit are covered, or when the records run out.
 */
package tsou.datacache;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.List;

import tsou.database.DatabaseManager;
import tsou.task.Task;

public class CleanCacheTask extends Task {
	private static String TAG = "CleanCacheTask";
	private Context context;

	public CleanCacheTask(int priority, Context context) {
		super(priority);
		this.context = context;
	}

	public void doTask() {
		if (DataCacheManager.isNeedCleanCache()) {
			if (CacheFileUtils.isSDCardAvaiable()) {
				doClean();
			}
		}
	}

	private void doClean() {
		DatabaseManager databaseManager= DatabaseManager.getInstance(context);;
		List<CacheFIleInfo> dbFiles = databaseManager.getAllChacheBitmap();

		// 遍历本地文件夹，删除数据库中没有记录的文件
		String rootPath = CacheFileUtils.getCacheImageRootPath();
		
		File tempFile;
		File rootFolder = new File(rootPath);
		File[] files = rootFolder.listFiles();
		// Starts at the folder size and drops by one per orphan deleted, so the count limit is
		// checked against the files that remain.
		int localFileCount = files.length;
		String tempFilePath;
		for (int i = 0; i < files.length; i++) {
			tempFile = files[i];
			tempFilePath = tempFile.getAbsolutePath();

			if (!isFileInList(dbFiles, tempFilePath)) {
				Log.d(TAG, "delete no record in db file path = " + tempFilePath);
				
				CacheFileUtils.deleteLocalCacheImage(tempFile);
				localFileCount--;
			}
		}

		// 统计SD卡最少需要清理的空间
		int needCleanSpaceMB = DataCacheManager.MIN_SDCARD_CACHE_SPACE
				- CacheFileUtils.freeSpaceOnSd();
		// 需要清理的最少文件个数
		int needCleanFileCount = localFileCount
				- DataCacheManager.MAX_BITMAP_CACHE_COUNT;

		// 便利清理文件
		float cleanedSpace = 0;
		int cleanedFilecound = 0;
		int deleteIndex = 0;
		CacheFIleInfo fIleInfo;
		int dbFileCount = dbFiles.size();
		long deleteFileSize = 0;

		// Continues while either target is unmet, so a large count excess can delete files even
		// when space is already sufficient.
		while (cleanedSpace < needCleanSpaceMB
				|| cleanedFilecound < needCleanFileCount) {
			if (deleteIndex < dbFileCount) {
				fIleInfo = dbFiles.get(deleteIndex);

				tempFile = new File(fIleInfo.path);
				if (tempFile != null) {
					// The length is read before the delete, since a deleted file reports length 0.
					deleteFileSize = deleteFileSize + tempFile.length();
					cleanedSpace = CacheFileUtils
							.getFileSizeForMB(deleteFileSize);

					deleteIndex++;
					cleanedFilecound++;
					
					CacheFileUtils.deleteLocalCacheImage(tempFile);
					databaseManager.deleteCacheBitmap(fIleInfo.md5);
					Log.d(TAG, "delete local file path = " + fIleInfo.path);
				}
			} else {
				break;
			}
		}
	}

	/**
	 * Linear scan with exact string equality, so paths must match character for character,
	 * including case.
	 */
	private boolean isFileInList(List<CacheFIleInfo> files, String filePath) {
		boolean isIn = false;
		String existPath;
		CacheFIleInfo fileInfo;

		int size = files.size();
		for (int i = 0; i < size; i++) {
			fileInfo = files.get(i);
			existPath = fileInfo.path;

			if (existPath.equals(filePath)) {
				isIn = true;
				break;
			}
		}
		
		return isIn;
	}
}
