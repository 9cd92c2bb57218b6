package com.cynoria.myoface;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saved avatars. A record is a JSONObject with "id", "type" (1 man, 2 woman, 3 to 5 the double
 * modes 0 to 2), "count" (1 or 2 people), "personTagA" and, for two people, "personTagB". They
 * live in a SQLite table, so they outlast a restart.
 */
public class RecordHelper extends SQLiteOpenHelper {

	private static final String TABLE = "record";

	public RecordHelper(BasicDataApplication app) {
		// Schema version 1. onUpgrade does nothing, so raising the version leaves the old table as
		// it is.
		super(app, "myoface.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " type INTEGER, count INTEGER, personA TEXT, personB TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void init() {
		// Opening the database once up front creates the table before the first read or write.
		getWritableDatabase();
	}

	/** Adds a one-person record of the given type; the mode repeats the type at every caller. */
	public long addRecord1(int mode, int type, JSONObject person) {
		// The mode is not stored; only the type and count are.
		return add(type, 1, person, null);
	}

	public long addRecord2(int mode, int type, JSONObject personA, JSONObject personB) {
		return add(type, 2, personA, personB);
	}

	private long add(int type, int count, JSONObject personA, JSONObject personB) {
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("count", count);
		// personA must be non-null, and so must personB for two-person records.
		values.put("personA", personA.toString());
		values.put("personB", personB == null ? null : personB.toString());
		// Returns the new row id, or -1 if the insert fails.
		return getWritableDatabase().insert(TABLE, null, values);
	}

	/** All records, newest first; its toString() is a JavaScript array of the record objects. */
	public List<JSONObject> getList() {
		List<JSONObject> list = new ArrayList<JSONObject>();
		// AUTOINCREMENT ids only grow, so descending id means newest first.
		Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "id DESC");
		try {
			while (c.moveToNext()) {
				list.add(toJSONObject(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** The record with that id, or an empty object when there is none. */
	public JSONObject getJSONObjectById(int id) {
		Cursor c = getReadableDatabase().query(TABLE, null, "id = ?",
				new String[] { String.valueOf(id) }, null, null, null);
		try {
			// An unknown id gives an empty object, never null.
			return c.moveToFirst() ? toJSONObject(c) : new JSONObject();
		} finally {
			c.close();
		}
	}

	public void delRecord(int id) {
		// An unknown id deletes nothing.
		getWritableDatabase().delete(TABLE, "id = ?", new String[] { String.valueOf(id) });
	}

	private JSONObject toJSONObject(Cursor c) {
		JSONObject record = new JSONObject();
		try {
			record.put("id", c.getInt(c.getColumnIndexOrThrow("id")));
			record.put("type", c.getInt(c.getColumnIndexOrThrow("type")));
			record.put("count", c.getInt(c.getColumnIndexOrThrow("count")));
			record.put("personTagA", new JSONObject(c.getString(c.getColumnIndexOrThrow("personA"))));
			String personB = c.getString(c.getColumnIndexOrThrow("personB"));
			if (personB != null) {
				record.put("personTagB", new JSONObject(personB));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return record;
	}
}
