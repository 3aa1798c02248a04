/*
 * Exposes two SQLite tables, t_update_info and t_user_info, through a content provider whose
 * UriMatcher maps the updateinfo path to code 0 and the userinfo path to code 1. Each of query,
 * insert, delete and getType switches on that code to pick a table or type. The projection maps
 * from UpdateInfoColumns and UserInfoColumns translate client column names for queries. The
 * database helper is fetched in onCreate, so the data methods depend on it having run first, and
 * successful writes notify observers through the ContentResolver.
 */
package com.dortefen.wyxlib.libcommon.providers;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.wyxlib.libcommon.util.BaseInfoDatabaseHelper;

public class BaseInfoProvider extends ContentProvider {
	
	/**
	 * 数据库辅助类
	 */
	private BaseInfoDatabaseHelper dbHelper;

	/**
	 * URI_MATCHER 路由
	 */
	public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	
	static {
		URI_MATCHER.addURI("com.dortefen.weiyingxiao.providers.BaseInfoProvider", "updateinfo", 0);
		URI_MATCHER.addURI("com.dortefen.weiyingxiao.providers.BaseInfoProvider", "userinfo", 1);
	}
	
	private String logTag = "BaseInfoProvider";
	
	

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Log.d(logTag,"delete,uri=" + uri);
		// Only code 1 is handled, and it clears the whole table; selection and selectionArgs are
		// not used, and the method returns 1 whatever number of rows was removed. Any other URI
		// returns 0 without touching the database.
		switch (URI_MATCHER.match(uri)) {
		case 1:
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL("DELETE FROM t_user_info");
			// Observers are notified on the user-info URI with id 1 appended, not on the bare
			// table URI.
			Uri noteUri = ContentUris.withAppendedId(UserInfoColumns.CONTENT_URI, 1);
			ContentResolver resolver = getContext().getContentResolver();
			if (null != resolver) {
				resolver.notifyChange(noteUri, null);
			}
			Log.d(logTag,"clear userinfo table success");
			return 1;
		default: // 删除未被识别
			break;
		}
		
		return 0;
	}
	


	@Override
	public String getType(Uri uri) {
		Log.d(logTag,"get type,uri=" + uri.toString());
		String type = null;
		// Unlike insert and query, which return null for an unknown URI, getType throws
		// IllegalArgumentException.
		switch (URI_MATCHER.match(uri)) {
			case 0: // 选择数据表(t_update_info)
				type = "vnd.android.cursor.item/com.dortefen.ctype.updateinfo";
				break;
			case 1: // 选择数据表(t_user_info)
				type = "vnd.android.cursor.item/com.dortefen.ctype.userinfo";
				break;
			default:
	             throw new IllegalArgumentException("illegal uri");
		}
        
		return type;
	}
	
	
	
	
	

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Log.d(logTag,"insert,uri=" + uri);
		Uri noteUri = null;
		switch (URI_MATCHER.match(uri)) {
			case 0: // 选择数据表(t_update_info)
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				// SQLiteDatabase.insert returns the new row id, or -1 on failure, so only a
				// positive id counts as success.
				long updateId = db.insert("t_update_info", null, values);
				//如果insert成功
				if (updateId > 0) {
					// For example, an updateId of 7 gives the updateinfo URI with /7 appended,
					// which is both notified and returned.
					noteUri = ContentUris.withAppendedId(UpdateInfoColumns.CONTENT_URI, updateId);
					ContentResolver resolver = getContext().getContentResolver();
					if (null != resolver) {
						resolver.notifyChange(noteUri, null);
					}
					//返回插入记录的Uri
					return noteUri;
				}else{
					Log.e(logTag, "insert updateinfo error,uri=" + uri);
				}

				break;
			case 1: // 选择数据表(t_user_info)
				SQLiteDatabase userDb = dbHelper.getWritableDatabase();
				long userId = userDb.insert("t_user_info", null, values);
				if(userId>0){
					noteUri = ContentUris.withAppendedId(UserInfoColumns.CONTENT_URI, userId);
					ContentResolver userResolver = getContext().getContentResolver();
					if (null != userResolver) {
						userResolver.notifyChange(noteUri, null);
					}
					Log.e(logTag, "insert userinfo success,uri=" + uri);
					 return noteUri;
				}else{
					Log.e(logTag, "insert userinfo error,uri=" + uri);
				}
				
				break;
			default: // 插入的Uri不能被识别
				Log.e(logTag, "insert uri illagel");
				break;
		}
		// Reached on a failed insert or an unrecognised URI, so callers must treat null as
		// failure.
		return null;
	}

	@Override
	public boolean onCreate() {
		// Only the helper is stored here; each data method requests its own readable or writable
		// database when called.
		dbHelper = BaseInfoDatabaseHelper.getInstance(this.getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Log.d(logTag,"query uri=" + uri.toString());
		String orderBy = null;
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (URI_MATCHER.match(uri)) {
		case 0: // 数据表：t_update_info
			qb.setTables("t_update_info");
			// The map turns requested client names into table columns. A null projection selects
			// every mapped column, and a name missing from the map makes SQLiteQueryBuilder reject
			// the query.
			qb.setProjectionMap(UpdateInfoColumns.PROJECTION_MAP);
			// An empty or null sortOrder falls back to the highest _id first.
			orderBy = TextUtils.isEmpty(sortOrder) ? "_id desc" : sortOrder;
			
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			return qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
		case 1: //t_user_info
			qb.setTables("t_user_info");
			qb.setProjectionMap(UserInfoColumns.PROJECTION_MAP);
			orderBy = TextUtils.isEmpty(sortOrder) ? "_id desc" : sortOrder;
			
			SQLiteDatabase userDb = dbHelper.getReadableDatabase();
			return qb.query(userDb, projection, selection, selectionArgs, null, null, orderBy);
			
		default: // 查询的Uri不能被识别
			break;
		}
		
		// An unknown URI yields null rather than a cursor or an exception.
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

}
