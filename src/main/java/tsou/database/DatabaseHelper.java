/*
 * Creates and seeds the app's SQLite database on first open: a bitmap cache table keyed by an MD5
 * text, a payment table keyed by user order id, and three region tables (province, city, area)
 * linked through their father columns. Table and column names are public static strings so other
 * code can build queries with the same names, along with SQL keyword fragments for string
 * concatenation. onCreate builds the tables in a fixed order and returns at the first failing
 * table; onUpgrade has an empty body, so raising the version leaves existing tables unchanged.
 */
package tsou.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import tsou.constant.CONST;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "DatabaseHelper";
    /**
     * Passed to the superclass, which compares it with the version stored in the database file to
     * decide whether onCreate or onUpgrade runs.
     */
    private static final int DB_VERSION = 1;
    /**
     * Padded with spaces so that "a" + SQL_KEY_AND + "b" yields "a and b"; SQL_KEY_EQUAL has no
     * padding.
     */
    public static String SQL_KEY_OR = " or ";
    public static String SQL_KEY_AND = " and ";
    public static String SQL_KEY_LIKE = " like ";
    public static String SQL_KEY_EQUAL = "=";
    public static String SQL_KEY_NOT_LIKE = " not like ";
    public static String TABLE_BITMAP_CACHE = "bitmpacache";
    public static String FIELD_BITMAP_MD5 = "bitmap_md5";
    public static String FIELD_BITMAP_RECENTLY_USED_TIME = "bitmap_recently_user_time";
    public static String FIELD_BITMAP_LOCAL_PATH = "bitmap_local_path";
    // 支付表
    public static String TABLE_PAY_INFO = "payinfo";
    public static String FIELD_PAY_USER_ORDER_ID = "pay_user_order_id";
    public static String FIELD_PAY_UNIT_PRICE = "pay_unitPrice";
    public static String FIELD_PAY_QUANTITY = "pay_quantity";
    public static String FIELD_PAY_GOODS_ID = "pay_goods_id";
    public static String FIELD_PAY_IS_SERVER_RECORD = "pay_is_server_record";
    public static String FIELD_PAY_LOTTERY_TYPE = "pay_lottery_type";
    public static String FIELD_PAY_IS_PAY_SUCC = "pay_is_succ";
    public static String FIELD_PAY_ERROR_CODE = "pay_error_code";
    public static String FIELD_PAY_TIME = "pay_time";
    public static String FIELD_PAY_SEND_TIMES = "pay_send_times";
    public static String FIELD_PAY_CHANNEL_TYPE = "pay_channel_type";

    /**
     * No database is opened here; SQLiteOpenHelper opens or creates the CONST.DB_NAME file on the
     * first getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseHelper(Context context) {
        super(context, CONST.DB_NAME, null, DB_VERSION);

    }


    /**
     * Called once, when the database file is first created, with db already open for writing.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 表图片缓存
        String bitmapSQL = "CREATE TABLE "
                + TABLE_BITMAP_CACHE + "(" + FIELD_BITMAP_MD5 + " text primary key, "
                + FIELD_BITMAP_RECENTLY_USED_TIME + " interger, "
                + FIELD_BITMAP_LOCAL_PATH + " text not null);";

        // If the bitmap table fails, the method returns here, so neither the payment table nor the
        // region tables are created.
        try {
            db.execSQL(bitmapSQL);
        } catch (SQLException e) {
            Log.e(TAG, "onCreate " + TABLE_BITMAP_CACHE + "Error" + e.toString());
            return;
        }
        // 支付表
        String paySQL = "CREATE TABLE "
                + TABLE_PAY_INFO + "("
                + FIELD_PAY_USER_ORDER_ID + " text primary key, "
                + FIELD_PAY_TIME + " interger, "
                + FIELD_PAY_UNIT_PRICE + " interger, "
                + FIELD_PAY_QUANTITY + " interger, "
                + FIELD_PAY_GOODS_ID + " text not null, "
                + FIELD_PAY_LOTTERY_TYPE + " interger, "
                + FIELD_PAY_IS_SERVER_RECORD + " interger, "
                + FIELD_PAY_ERROR_CODE + " text not null, "
                + FIELD_PAY_SEND_TIMES + " interger, "
                + FIELD_PAY_CHANNEL_TYPE + " interger, "
                + FIELD_PAY_IS_PAY_SUCC + " interger);";
        // _id INTEGER PRIMARY KEY aliases the rowid, so the inserts in Insertdata omit it and
        // SQLite assigns 1, 2, 3 and so on.
        String hat_area = "create table hat_area (_id INTEGER PRIMARY KEY   NOT NULL,areaID varchar(50) not NULL,  area varchar(60) not NULL, father varchar(6) not NULL)";
        String hat_city = "create table hat_city (_id INTEGER PRIMARY KEY   NOT NULL, cityID varchar(50) not NULL,  city  varchar(60) not NULL, father varchar(6) not NULL)";
        String hat_province = "create table hat_province (_id INTEGER PRIMARY KEY  NOT NULL, provinceID varchar(50) not NULL, province varchar(60) not NULL)";
        try {
            db.execSQL(paySQL);

        } catch (SQLException e) {
            Log.e(TAG, "onCreate " + TABLE_BITMAP_CACHE + "Error" + e.toString());
            return;
        }
        // All three region tables and their data share one try block: if hat_city fails,
        // hat_province and the seed rows are skipped, and the error is only logged.
        try {
            db.execSQL(hat_area);
            db.execSQL(hat_city);
            db.execSQL(hat_province);
            // Must run after the three CREATE statements because it inserts into all three tables.
            Insertdata(db);
        } catch (SQLException e) {
            Log.e(TAG, "onCreate " + TABLE_BITMAP_CACHE + "Error" + e.toString());
        }
    }


    /**
     * 填充省、市、区数据（hat_province / hat_city / hat_area，编码按 GB/T 2260）
     */
    private void Insertdata(SQLiteDatabase db) {
        // Each row's last element is the parent code: city 320500 has father 320000, which matches
        // provinceID 320000, and area 320506 has father 320500.
        String[][] provinces = {
                {"310000", "上海市"}, {"320000", "江苏省"}, {"330000", "浙江省"}};
        // cityID, city, father(provinceID)
        String[][] cities = {
                {"310100", "上海市", "310000"}, {"310200", "县", "310000"},
                {"320100", "南京市", "320000"}, {"320500", "苏州市", "320000"},
                {"330100", "杭州市", "330000"}, {"330200", "宁波市", "330000"}};
        // areaID, area, father(cityID)
        String[][] areas = {
                {"310101", "黄浦区", "310100"}, {"310104", "徐汇区", "310100"}, {"310113", "宝山区", "310100"},
                {"310230", "崇明县", "310200"},
                {"320102", "玄武区", "320100"}, {"320106", "鼓楼区", "320100"}, {"320115", "江宁区", "320100"},
                {"320506", "吴中区", "320500"}, {"320508", "姑苏区", "320500"},
                {"330102", "上城区", "330100"}, {"330106", "西湖区", "330100"}, {"330108", "滨江区", "330100"},
                {"330203", "海曙区", "330200"}, {"330206", "北仑区", "330200"}};
        // The row array fills the ? placeholders in order, so each province row needs exactly two
        // elements and each city or area row needs three.
        for (String[] p : provinces) {
            db.execSQL("insert into hat_province (provinceID, province) values (?, ?)", p);
        }
        for (String[] c : cities) {
            db.execSQL("insert into hat_city (cityID, city, father) values (?, ?, ?)", c);
        }
        for (String[] a : areas) {
            db.execSQL("insert into hat_area (areaID, area, father) values (?, ?, ?)", a);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
