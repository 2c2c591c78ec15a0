/*
 * Keeps string and boolean settings as key/value rows in one SQLite table behind a single shared
 * instance. Every read or write opens the database through the inner helper, runs its query,
 * insert or update on the settings table, and closes it again, so callers never call open or close
 * themselves. Booleans are stored as the strings "true" and "false" on top of the string methods.
 */
package com.umeng.newxp.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.umeng.common.Log;

@Deprecated
public class Preferences {
	private static final String TAG = "Preferences";
	public static final String KEY_ROWID = "_id";
	public static final String KEY_KEY = "key";
	public static final String KEY_VALUE = "value";
	private static final String DATABASE_NAME = "data";
	private static final String DATABASE_TABLE = "settings";
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_CREATE = "create table settings (_id integer primary key autoincrement, "
			+ "key text not null, value text not null);";
	private Context context = null;
	private static Preferences instance = null;

	private PrefsDatabaseHelper mPrefsData;
	private SQLiteDatabase mDb;

	private class PrefsDatabaseHelper extends SQLiteOpenHelper {
		public PrefsDatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			// Upgrading drops the table and recreates it, so every stored setting is lost.
			db.execSQL("DROP TABLE IF EXISTS settings");
			onCreate(db);
		}
	}

	private Preferences(Context context) {
		this.context = context;
	}

	/**
	 * A new helper is built on each call, and getString and putString call this at their start and
	 * close at their end.
	 */
	public Preferences open() throws SQLException {
		mPrefsData = new PrefsDatabaseHelper(context);
		mDb = mPrefsData.getWritableDatabase();
		return this;
	}

	public void close() {
		mPrefsData.close();
	}

	public String getString(String key) {
		String temp = null;
		this.open();
		Cursor mCursor = mDb.query(DATABASE_TABLE, new String[] { KEY_KEY,
				KEY_VALUE }, KEY_KEY + "=?", new String[] { key }, null, null,
				null);
		// With no matching row the result stays null; if several rows share the key, the first row
		// returned gives the value.
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			temp = mCursor.getString(1);
			mCursor.close();
		} else if (mCursor != null) {
			mCursor.close();
		}
		this.close();
		return temp;
	}

	public String getString(String key, String def) {
		String string = this.getString(key);
		// An empty stored value counts as missing, so both null and "" return def.
		return string == null || "".equals(string) ? new String(def) : string;
	}

	public boolean putString(String key, String value) {
		this.open();
		boolean result = true;
		Cursor mCursor = mDb.query(DATABASE_TABLE, new String[] { KEY_KEY,
				KEY_VALUE }, KEY_KEY + "=?", new String[] { key }, null, null,
				null);

		// An existing key is updated in place (every row with that key), otherwise a row is
		// inserted; false means the update changed no rows or the insert returned -1.
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.close();
			mCursor = null;

			ContentValues args = new ContentValues();
			args.put(KEY_KEY, key);
			args.put(KEY_VALUE, value);
			int updateNos = mDb.update(DATABASE_TABLE, args, KEY_KEY + "= ?",
					new String[] { key });
			if (updateNos <= 0) {
				result = false;
			}

		} else {
			if (mCursor != null) {
				mCursor.close();
			}
			ContentValues args = new ContentValues();
			args.put(KEY_KEY, key);
			args.put(KEY_VALUE, value);
			long insertId = mDb.insert(DATABASE_TABLE, null, args);
			if (insertId == -1) {
				result = false;
			}
		}
		this.close();
		return result;
	}

	public boolean getBoolean(String key, boolean def) {
		String temp = this.getString(key);
		if (temp != null) {
			// Any stored text other than exactly "true" reads as false, e.g. "TRUE" gives false;
			// def survives only when no row exists.
			def = "true".equals(temp);
		}
		return def;
	}

	public boolean getBoolean(String key) {
		return "true".equals(this.getString(key));
	}

	public boolean putBoolean(String key, boolean value) {
		return this.putString(key, value ? "true" : "false");
	}

	public static Preferences getInstance(Context context) {
		if (instance == null) {
			// Only the first call's context counts, and its application context is kept rather
			// than the one passed in.
			instance = new Preferences(context.getApplicationContext());
		}
		return instance;
	}

}
