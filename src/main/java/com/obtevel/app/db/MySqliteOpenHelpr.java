/*
 * Opens the local database app.db at version 1 and, when the file is first created, builds the
 * watch-list table mytb and the personal message table my_notice.
 */
package com.obtevel.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 自选（mytb）和个人消息（my_notice）两张表
 */
public class MySqliteOpenHelpr extends SQLiteOpenHelper {

	public MySqliteOpenHelpr(Context context) {
		super(context, "app.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// itemid is UNIQUE, so inserting a second row with an existing item id fails; change that
		// row with an update instead.
		db.execSQL("create table mytb(name TEXT, code TEXT, price REAL, buyprice INTEGER, floatvalue REAL, floatrate REAL, itemid TEXT UNIQUE, minfloat TEXT, ratio REAL, goodstype INTEGER, updatetime TEXT)");
		db.execSQL("create table my_notice(content TEXT, notice_type TEXT, notice_time TEXT, curtime TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
