package com.gartetor.school.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.school.document.AreaInfo;

/**
 * The areas table of the school database.
 */
public class SqliteAreaDao {

	private static SqliteAreaDao instance;
	private final Context context;

	private SqliteAreaDao(Context context) {
		this.context = context;
	}

	public static synchronized SqliteAreaDao getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.context != appContext) {
			instance = new SqliteAreaDao(appContext);
		}
		return instance;
	}

	public boolean exist(int id) {
		return SchoolDbHelper.get(context).exist(SchoolDbHelper.TABLE_AREAS, id);
	}

	/**
	 * Adds the area, or replaces the row with the same id. Returns false on failure.
	 */
	public boolean insert(AreaInfo area) {
		ContentValues values = new ContentValues();
		values.put("id", area.getId());
		values.put("name", area.getName());
		values.put("domain", area.getDomain());
		values.put("book_domain", area.getBookDomain());
		values.put("eng_domain", area.getEngDomain());
		values.put("jour_domain", area.getJourDomain());
		values.put("logo", area.getLogo());
		values.put("np_domain", area.getNpDomain());
		values.put("qw_domain", area.getQwDomain());
		values.put("wap_domain", area.getWapDomain());
		SQLiteDatabase db = SchoolDbHelper.get(context).getWritableDatabase();
		return db.insertWithOnConflict(SchoolDbHelper.TABLE_AREAS, null, values,
				SQLiteDatabase.CONFLICT_REPLACE) != -1;
	}

	/**
	 * Returns the area with this id, or null.
	 */
	public AreaInfo get(int id) {
		SQLiteDatabase db = SchoolDbHelper.get(context).getReadableDatabase();
		Cursor cursor = db.query(SchoolDbHelper.TABLE_AREAS, new String[] { "id", "name", "domain",
				"book_domain", "eng_domain", "jour_domain", "logo", "np_domain", "qw_domain", "wap_domain" },
				"id = ?", new String[] { String.valueOf(id) }, null, null, null);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			AreaInfo area = new AreaInfo();
			area.setId(cursor.getInt(0));
			area.setName(cursor.getString(1));
			area.setDomain(cursor.getString(2));
			area.setBookDomain(cursor.getString(3));
			area.setEngDomain(cursor.getString(4));
			area.setJourDomain(cursor.getString(5));
			area.setLogo(cursor.getString(6));
			area.setNpDomain(cursor.getString(7));
			area.setQwDomain(cursor.getString(8));
			area.setWapDomain(cursor.getString(9));
			return area;
		} finally {
			cursor.close();
		}
	}
}
