/*
 * Lazily created singleton wrapping an in-memory SQLite database whose province, city and area
 * tables are built in the constructor. Each select returns a Cursor of id and name rows, with city
 * and area rows filtered by their father column. The caller owns each Cursor and must close it.
 */
package tsou.lib.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 省市区查询。用空的内存数据库，查询结果为空
 */
public class DatabaseManager {

	private static DatabaseManager instance;
	private SQLiteDatabase mDb;

	private DatabaseManager(Context context) {
		mDb = SQLiteDatabase.create(null);
		mDb.execSQL("CREATE TABLE province (provinceID TEXT, province TEXT)");
		mDb.execSQL("CREATE TABLE city (cityID TEXT, city TEXT, father TEXT)");
		mDb.execSQL("CREATE TABLE area (areaID TEXT, area TEXT, father TEXT)");
	}

	public static synchronized DatabaseManager getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseManager(context);
		}
		return instance;
	}

	public Cursor province_select() {
		return mDb.rawQuery("SELECT provinceID, province FROM province", null);
	}

	public Cursor city_select(String provinceID) {
		// Column 0 is cityID and column 1 the name, whereas City's constructor takes the name
		// first.
		return mDb.rawQuery("SELECT cityID, city FROM city WHERE father = ?", new String[] { provinceID });
	}

	public Cursor area_select(String cityID) {
		return mDb.rawQuery("SELECT areaID, area FROM area WHERE father = ?", new String[] { cityID });
	}
}
