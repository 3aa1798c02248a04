/*
 * Lazily created singleton opening baseinfo.db at version 1; onCreate builds the update table and
 * the user table the first time the database is opened, and onUpgrade changes nothing.
 */
package com.dortefen.wyxlib.libcommon.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * BaseInfoProvider 的数据库：更新信息表 t_update_info，登录信息表 t_user_info
 */
public class BaseInfoDatabaseHelper extends SQLiteOpenHelper {

	private static BaseInfoDatabaseHelper instance;

	private BaseInfoDatabaseHelper(Context context) {
		super(context, "baseinfo.db", null, 1);
	}

	/**
	 * synchronized so two threads calling first cannot each build a helper for the same file.
	 */
	public static synchronized BaseInfoDatabaseHelper getInstance(Context context) {
		if (instance == null) {
			// The application context keeps the single instance from holding an Activity.
			instance = new BaseInfoDatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE t_update_info(_id INTEGER PRIMARY KEY AUTOINCREMENT, version TEXT, apkpath TEXT, update_desc TEXT, update_type INTEGER)");
		db.execSQL("CREATE TABLE t_user_info(_id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, username TEXT, nick TEXT, logo TEXT, ppu TEXT, login_type TEXT, login_time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
