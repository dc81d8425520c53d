package com.gartetor.school.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.school.document.SchoolInfo;

/**
 * The schools table of the school database.
 */
public class SqliteSchoolsDao {

	private static SqliteSchoolsDao instance;
	private final Context context;

	private SqliteSchoolsDao(Context context) {
		this.context = context;
	}

	public static synchronized SqliteSchoolsDao getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.context != appContext) {
			instance = new SqliteSchoolsDao(appContext);
		}
		return instance;
	}

	public boolean exist(int id) {
		return SchoolDbHelper.get(context).exist(SchoolDbHelper.TABLE_SCHOOLS, id);
	}

	/**
	 * Adds the school, or replaces the row with the same id. Returns false on failure.
	 */
	public boolean insert(SchoolInfo school) {
		ContentValues values = new ContentValues();
		values.put("id", school.getId());
		values.put("name", school.getName());
		values.put("domain", school.getDomain());
		values.put("opac_url", school.getOpacUrl());
		values.put("login_note", school.getLoginNote());
		values.put("logo", school.getLogo());
		values.put("area_id", school.getAreaId());
		SQLiteDatabase db = SchoolDbHelper.get(context).getWritableDatabase();
		return db.insertWithOnConflict(SchoolDbHelper.TABLE_SCHOOLS, null, values,
				SQLiteDatabase.CONFLICT_REPLACE) != -1;
	}

	/**
	 * Returns the school with this id, or null.
	 */
	public SchoolInfo get(int id) {
		SQLiteDatabase db = SchoolDbHelper.get(context).getReadableDatabase();
		Cursor cursor = db.query(SchoolDbHelper.TABLE_SCHOOLS, new String[] { "id", "name", "domain",
				"opac_url", "login_note", "logo", "area_id" }, "id = ?", new String[] { String.valueOf(id) },
				null, null, null);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			SchoolInfo school = new SchoolInfo();
			school.setId(cursor.getInt(0));
			school.setName(cursor.getString(1));
			school.setDomain(cursor.getString(2));
			school.setOpacUrl(cursor.getString(3));
			school.setLoginNote(cursor.getString(4));
			school.setLogo(cursor.getString(5));
			school.setAreaId(cursor.getInt(6));
			return school;
		} finally {
			cursor.close();
		}
	}
}
