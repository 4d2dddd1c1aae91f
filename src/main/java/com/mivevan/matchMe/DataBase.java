/*
 * Wraps SQLiteOpenHelper so that each file name passed to the constructor becomes its own score
 * database, with the Score table created the first time it opens.
 */
package com.mivevan.matchMe;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One high-score file: the table Score with the single column highscore.
 */
public class DataBase extends SQLiteOpenHelper {

	public DataBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the file does not exist yet, so the table is made once per file.
		db.execSQL("create table Score(highscore integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
