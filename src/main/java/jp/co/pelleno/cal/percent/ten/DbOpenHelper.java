/*
 * Creates and migrates the SQLite database cal_db, which holds a key/value table saveInfo and a
 * history table. The history table's two later columns are added by separate ALTER steps. onCreate
 * runs createHistory and both ALTER steps in the same order that onUpgrade applies them, so a
 * fresh install and an upgraded one end with the same columns.
 */
package jp.co.pelleno.cal.percent.ten;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper{

	private static final String DB_NAME = "cal_db";

	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade with the version stored on the
	 * device.
	 */
	private static final int DB_VERSION = 4;

	public DbOpenHelper(Context context){
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db){
		String sql;
		sql = "create table IF NOT EXISTS saveInfo (" +
				"	saveKey text," +
				"saveValue text" +
				")";
		db.execSQL(sql);
		createHistory(db);
		// The CREATE statement above has no percent_off_num or zeiritsu_idx column, so a fresh
		// database gets them here, exactly as an upgraded one does.
		addPercentOffColumnToHistory(db);
		addZeiritsuIdxColumnToHistory(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){

		// The checks are cumulative, not exclusive. A database at version 1 runs all three steps,
		// while one at version 3 only gains zeiritsu_idx.
		if (oldVersion < 2) {
			createHistory(db);
		}

		if (oldVersion < 3) {
			addPercentOffColumnToHistory(db);
		}

		if (oldVersion < 4) {
			addZeiritsuIdxColumnToHistory(db);
		}

	}


	private void createHistory(SQLiteDatabase db) {
		String sql;
		sql = "create table IF NOT EXISTS history (" +
				"	seqnum integer primary key autoincrement," +
				"	shiki text," +
				"	zeinuki text," +
				"	zeikomi text," +
				"	zeigaku text," +
				"	memo text," +
				"	midashi text," +
				"	createdatetime integer," +
				"	createdatetimestr text," +
				"	updatedatetime integer," +
				"	updatedatetimestr text" +
				")";
		db.execSQL(sql);
	}

	private void addPercentOffColumnToHistory(SQLiteDatabase db) {
		String sql;
		sql = "alter table history add column percent_off_num text";
		db.execSQL(sql);
	}

	private void addZeiritsuIdxColumnToHistory(SQLiteDatabase db) {
		String sql;
		sql = "alter table history add column zeiritsu_idx integer";
		db.execSQL(sql);
	}

}
