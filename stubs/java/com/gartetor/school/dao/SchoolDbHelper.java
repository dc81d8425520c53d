package com.gartetor.school.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one database file that holds the schools and areas tables.
 */
class SchoolDbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "school.db";
	private static final int DB_VERSION = 1;

	static final String TABLE_SCHOOLS = "schools";
	static final String TABLE_AREAS = "areas";

	private static SchoolDbHelper instance;
	private final Context context;

	private SchoolDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	/**
	 * One helper per application; a new application (as in each test run) gets a new helper.
	 */
	static synchronized SchoolDbHelper get(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.context != appContext) {
			if (instance != null) {
				instance.close();
			}
			instance = new SchoolDbHelper(appContext);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_SCHOOLS + " (id INTEGER PRIMARY KEY, name TEXT, domain TEXT, "
				+ "opac_url TEXT, login_note TEXT, logo TEXT, area_id INTEGER)");
		db.execSQL("CREATE TABLE " + TABLE_AREAS + " (id INTEGER PRIMARY KEY, name TEXT, domain TEXT, "
				+ "book_domain TEXT, eng_domain TEXT, jour_domain TEXT, logo TEXT, np_domain TEXT, "
				+ "qw_domain TEXT, wap_domain TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCHOOLS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_AREAS);
		onCreate(db);
	}

	boolean exist(String table, int id) {
		Cursor cursor = getReadableDatabase().query(table, new String[] { "id" }, "id = ?",
				new String[] { String.valueOf(id) }, null, null, null);
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}
}
