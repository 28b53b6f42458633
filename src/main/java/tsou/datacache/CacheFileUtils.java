package tsou.datacache;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * SD卡缓存文件工具：字符串缓存放在 <sd>/shangqiu/files，图片缓存放在 <sd>/shangqiu/images
 */
public class CacheFileUtils {
	private static final int MB = 1024 * 1024;

	/** SD卡是否可用 */
	public static boolean isSDCardAvaiable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** SD卡剩余空间（MB） */
	public static int freeSpaceOnSd() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return (int) (stat.getAvailableBytes() / MB);
	}

	public static float getFileSizeForMB(long size) {
		return (float) size / MB;
	}

	/** 图片缓存目录 */
	public static String getCacheImageRootPath() {
		return getCacheFolder(ConfigManager.BITMAP_CACHE_FOLDER).getAbsolutePath();
	}

	/** 图片缓存文件路径 */
	public static String getCacheImagePath(String md5) {
		return new File(getCacheImageRootPath(), md5).getAbsolutePath();
	}

	/** 字符串缓存文件路径 */
	public static String getCacheStrPath(String name) {
		return new File(getCacheFolder(ConfigManager.BITMAP_CACHE_FILE), name).getAbsolutePath();
	}

	/** 读取缓存的字符串，没有缓存时返回 null */
	public static String readLocalCacheStr(Context context, String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		FileInputStream inStream = null;
		try {
			inStream = new FileInputStream(file);
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			return new String(outStream.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static boolean deleteLocalCacheImage(File file) {
		return file.delete();
	}

	/** 计算图片解码的缩放比例（取2的幂） */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128
				: (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		if (upperBound < lowerBound) {
			return lowerBound;
		}
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	private static File getCacheFolder(String folderName) {
		File folder = new File(Environment.getExternalStorageDirectory(),
				ConfigManager.APP_FOLDER + File.separator + folderName);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return folder;
	}
}
