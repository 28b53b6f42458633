/*
 * Wraps one SQLite helper behind a lazily created singleton and offers two groups of operations:
 * cursor queries over the province, city and area tables, and upkeep of a bitmap cache table keyed
 * by an MD5 string that stores a local file path and a last-used time in whole seconds. The
 * bitmap-cache and pay-info methods each take the static lock synckey, open the database, query or
 * write, and close the database before releasing the lock, so these callers run one at a time. The
 * region queries take no lock and hand back open cursors without closing anything.
 */
package tsou.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import tsou.datacache.CacheFIleInfo;

public class DatabaseManager {

	private static final String TAG = "DatabaseManager";

	private DatabaseHelper mOpenHelper;

	private static DatabaseManager mInstance;
	/**
	 * Zero-length array used only as a monitor; it is static, so every bitmap-cache and pay-info
	 * method shares it from opening the database until closing it.
	 */
	private static byte[] synckey = new byte[0];

	private Context mContext;

	private DatabaseManager(Context context) {
		mContext = context;
		mOpenHelper = new DatabaseHelper(mContext);
	}

	/**
	 * The first call builds the instance from its context; later calls ignore their argument and
	 * return that same instance.
	 */
	public static DatabaseManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DatabaseManager(context);
		}

		return mInstance;
	}

	/**
	 * 查询省份
	 */
	public Cursor province_select() {
		// The cursor is returned open and the database is not closed here, so the caller owns the
		// cursor and must close it.
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		return db.query("hat_province", null, null, null, null, null, null);
	}

	/**
	 * 查询城市
	 */
	public Cursor city_select(String father) {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		// The parent key is bound through the "?" placeholder rather than joined into the SQL
		// text, so any characters in it are matched literally.
		return db.query("hat_city", null, "father = ?",
				new String[] { father }, null, null, null);
	}

	/**
	 * 查询地区
	 */
	public Cursor area_select(String father) {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		return db.query("hat_area", null, "father = ?",
				new String[] { father }, null, null, null);
	}

	/**
	 * Looks up the stored path for an MD5 and, if a row exists, also stamps its last-used time
	 * with the current second, so reading an entry counts as using it; returns null when no row
	 * matches or the query throws.
	 */
	public String getBitmapLocal(String md5) {
		boolean isRecordExist = false;
		String images_local_path = null;
		int recently_used_time;
		String[] columns = { DatabaseHelper.FIELD_BITMAP_LOCAL_PATH };
		StringBuffer whereBuffer = new StringBuffer();
		whereBuffer.append(DatabaseHelper.FIELD_BITMAP_MD5).append(" = ?");
		
		synchronized (synckey) {
			SQLiteDatabase db = mOpenHelper.getReadableDatabase();
			
			try {
				Cursor cursor = db.query(DatabaseHelper.TABLE_BITMAP_CACHE, columns,
						whereBuffer.toString(), new String[] { md5 }, null, null, null);
				if (cursor != null && cursor.getCount() > 0) {
					// With duplicate MD5 rows only the first row's path is read, though the update
					// below touches every matching row.
					cursor.moveToFirst();
					images_local_path = cursor.getString(0);

					isRecordExist = true;
				}
				if (cursor != null) {
					cursor.close();
				}	
			} catch (SQLException e) {
				Log.e(TAG, "getFolderFileCount" + e.toString());
			}	
			
			if (isRecordExist) {
				// Milliseconds divided by 1000 and cast to int, the same value getCurrentIntTime
				// produces; for example 5,000 ms gives 5.
				recently_used_time = (int) (System.currentTimeMillis() / 1000);

				ContentValues cv = new ContentValues();
				cv.put(DatabaseHelper.FIELD_BITMAP_RECENTLY_USED_TIME, recently_used_time);
				db.update(DatabaseHelper.TABLE_BITMAP_CACHE, cv, whereBuffer.toString(), new String[] { md5 });
			}
			
			db.close();
		}
		
		return images_local_path;		
	}
	
	/**
	 * Removes only the database row for this MD5; any image file on storage is left where it is.
	 */
	public void deleteCacheBitmap(String fileMd5) {
		Log.d(TAG, "deleteCacheBitmap fileMd5 = " + fileMd5);
		
		StringBuffer whereBuffer = new StringBuffer();
		whereBuffer.append(DatabaseHelper.FIELD_BITMAP_MD5).append(" = ?");
		
		synchronized (synckey) {
			SQLiteDatabase db = mOpenHelper.getReadableDatabase();
			
			try {
				db.delete(DatabaseHelper.TABLE_BITMAP_CACHE, whereBuffer.toString(), new String[] { fileMd5 });		
			} catch (SQLException e) {
				Log.e(TAG, "deleteCacheBitmap" + e.toString());
			}	
			
			db.close();
		}		
	}
	
	/**
	 * Returns every cached bitmap row sorted by last-used time, least recently used first; returns
	 * null if no database is obtained, and an empty list when the table is empty or the query
	 * throws.
	 */
	public List<CacheFIleInfo> getAllChacheBitmap() {
		List<CacheFIleInfo> fileInfos = new ArrayList<CacheFIleInfo>();
		String[] columns = { DatabaseHelper.FIELD_BITMAP_LOCAL_PATH, DatabaseHelper.FIELD_BITMAP_MD5,
				DatabaseHelper.FIELD_BITMAP_RECENTLY_USED_TIME };
		SQLiteDatabase db;
		Cursor cursor = null;

		synchronized (synckey) {
			db = mOpenHelper.getReadableDatabase();
			if (db == null) {
				fileInfos = null;
			} else {
				try {
					// With no ASC or DESC keyword SQLite sorts ascending, so the oldest timestamps
					// come first.
					String orderby = DatabaseHelper.FIELD_BITMAP_RECENTLY_USED_TIME;
					cursor = db.query(DatabaseHelper.TABLE_BITMAP_CACHE, columns, null, null, null, null, orderby);
				} catch (SQLException e) {
					Log.e(TAG, "getFiles " + e.toString());
				}

				if (cursor != null) {
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						try {
							while (!cursor.isAfterLast()) {
								CacheFIleInfo cacheFIleInfo = new CacheFIleInfo();
								cacheFIleInfo.path = cursor.getString(0);
								cacheFIleInfo.md5 = cursor.getString(1);
								// The time is read as int because writers store seconds as int
								// through getCurrentIntTime.
								cacheFIleInfo.usedTime = cursor.getInt(2);
								fileInfos.add(cacheFIleInfo);
								cursor.moveToNext();
							}
						} catch (Exception e) {
							Log.e(TAG, "getFiles " + e.toString());
							cursor.close();
							db.close();
							return fileInfos;
						}
					}
					cursor.close();
				}
				db.close();
			}
		}
		return fileInfos;
	}

	/**
	 * Inserts or updates: if a row for this MD5 exists its path and time are overwritten,
	 * otherwise a new row is inserted; if the lookup query throws, the method takes the insert
	 * branch.
	 */
	public void saveCacheBitmap(String md5, String filePath) {
		boolean isRecordExist = false;
		String[] columns = { DatabaseHelper.FIELD_BITMAP_LOCAL_PATH };
		StringBuffer whereBuffer = new StringBuffer();
		whereBuffer.append(DatabaseHelper.FIELD_BITMAP_MD5).append(" = ?");
		
		synchronized (synckey) {
			SQLiteDatabase db = mOpenHelper.getReadableDatabase();
			
			try {
				Cursor cursor = db.query(DatabaseHelper.TABLE_BITMAP_CACHE, columns,
						whereBuffer.toString(), new String[] { md5 }, null, null, null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					isRecordExist = true;
				}
				if (cursor != null) {
					cursor.close();
				}	
			} catch (SQLException e) {
				Log.e(TAG, "getFolderFileCount" + e.toString());
			}	
			
			// One timestamp is taken before branching, so both the update and the insert record
			// the same second.
			int currentTime = getCurrentIntTime();
			if (isRecordExist) {
				ContentValues cv = new ContentValues();
				cv.put(DatabaseHelper.FIELD_BITMAP_LOCAL_PATH, filePath);
				cv.put(DatabaseHelper.FIELD_BITMAP_RECENTLY_USED_TIME, currentTime);
				db.update(DatabaseHelper.TABLE_BITMAP_CACHE, cv, whereBuffer.toString(), new String[] { md5 });
			} else {
				ContentValues cv = new ContentValues();
				cv.put(DatabaseHelper.FIELD_BITMAP_MD5, md5);
				cv.put(DatabaseHelper.FIELD_BITMAP_LOCAL_PATH, filePath);
				cv.put(DatabaseHelper.FIELD_BITMAP_RECENTLY_USED_TIME, currentTime);
				db.insert(DatabaseHelper.TABLE_BITMAP_CACHE, null, cv);
			}

			db.close();
		}
	}
	
	/**
	 * Seconds since the epoch truncated to int; for example 1,234,567 ms gives 1,234.
	 */
	private int getCurrentIntTime() {
		return (int) (System.currentTimeMillis() / 1000);
	}
	
	/**
	 * Deletes every row whose order id matches; the logged count is 0 when nothing matched.
	 */
	public void deletePayInfo(String orderId) {
		Log.d(TAG, "deletePayInfo orderId = " + orderId);
		
		StringBuffer whereBuffer = new StringBuffer();
		whereBuffer.append(DatabaseHelper.FIELD_PAY_USER_ORDER_ID).append(" = ?");
		
		synchronized (synckey) {
			SQLiteDatabase db = mOpenHelper.getReadableDatabase();
			
			try {
				int deleteCount = db.delete(DatabaseHelper.TABLE_PAY_INFO, whereBuffer.toString(),
						new String[] { orderId });
				Log.d(TAG, "deletePayInfo deleteCount = " + deleteCount);
			} catch (SQLException e) {
				Log.e(TAG, "deletePayInfo" + e.toString());
			}	
			
			db.close();
		}
	}
	
	/**
	 * Refreshes only the last-used time and only when a row for this MD5 already exists; unlike
	 * saveCacheBitmap it never inserts.
	 */
	public void updateCacheBitmapUseTime(String md5) {
		boolean isRecordExist = false;
		String[] columns = { DatabaseHelper.FIELD_BITMAP_LOCAL_PATH };
		StringBuffer whereBuffer = new StringBuffer();
		whereBuffer.append(DatabaseHelper.FIELD_BITMAP_MD5).append(" = ?");
		
		synchronized (synckey) {
			SQLiteDatabase db = mOpenHelper.getReadableDatabase();
			
			try {
				Cursor cursor = db.query(DatabaseHelper.TABLE_BITMAP_CACHE, columns,
						whereBuffer.toString(), new String[] { md5 }, null, null, null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					isRecordExist = true;
				}
				if (cursor != null) {
					cursor.close();
				}	
			} catch (SQLException e) {
				Log.e(TAG, "getFolderFileCount" + e.toString());
			}			
			
			int currentTime = getCurrentIntTime();
			if (isRecordExist) {
				ContentValues cv = new ContentValues();
				cv.put(DatabaseHelper.FIELD_BITMAP_RECENTLY_USED_TIME, currentTime);
				db.update(DatabaseHelper.TABLE_BITMAP_CACHE, cv, whereBuffer.toString(), new String[] { md5 });
			}

			db.close();
		}
	}
}
