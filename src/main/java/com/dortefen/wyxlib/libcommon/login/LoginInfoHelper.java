/*
 * Keeps the signed-in user's record in static state copied from the user-info content provider.
 * init stores the login Activity class and registers a UserInfoObserver on the provider URI, so
 * each provider change calls loadLoginInfo on the main looper. loadLoginInfo reads the first row
 * and either publishes it into userInfo with loggedOut false, or resets both. saveLoginInfo
 * inserts a row and then reloads, while clearLoginInfo deletes rows. startLogin needs init to have
 * run first, because it launches the stored Activity class.
 */
package com.dortefen.wyxlib.libcommon.login;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.entity.LoginInfo;
import com.dortefen.wyxlib.libcommon.entity.LoginType;
import com.dortefen.wyxlib.libcommon.providers.UserInfoColumns;

import java.util.Date;

/**
 * 获取或修改登录信息助手类
 * 目前到provider进行读写，并用了Observable
 * 
 * 1.提供了登录信息的各种获取接口
 * 2.DB操作获取登录信息数据
 * 3.喇叭模式获取登录信息，采用观察者模式 ，完成当UserInfo Provider表数据发生变化时，具体数据的变化立刻同步
 * 
 */
public class LoginInfoHelper {

	/**
	 * Set by startLogin and read back through getReturnClass; null until startLogin runs.
	 */
	private static Class returnClass;
	private static Class mainClass;
	private static boolean loggedOut;
	private static ContentObserver observer;
	private static LoginInfo userInfo;

	static {
		// Starts as logged out, so isLoggedOut reports true until loadLoginInfo accepts a row.
		loggedOut = true;
	}

	public static Class getReturnClass() {
		return returnClass;
	}

	/**
	 * 初始化信息
	 * 
	 * @param context
	 *            上下文
	 * @param clazz
	 *            登录时启动的Activity类
	 */
	public static void init(Context context, Class clazz) {
		try {
			mainClass = clazz;
			// A Handler on the main looper makes onChange, and so the reload, run on the main
			// thread.
			observer = new UserInfoObserver(context, new Handler(Looper.getMainLooper()));
			// notifyForDescendants is true, so changes to URIs below CONTENT_URI also trigger a
			// reload. Any failure here is only logged, which leaves automatic reloads off.
			context.getContentResolver().registerContentObserver(UserInfoColumns.CONTENT_URI, true, observer);
		} catch (Exception e) {
			WLog.errorWithThrowable("LoginInfoHelper", "init error", e);
		}
	}

	/**
	 * 加载登录信息
	 * @param context
	 *            上下文
	 * @return 取到登录信息的标志
	 */
	public static boolean loadLoginInfo(Context context) {
		Cursor cursor = null;
		ContentResolver resolver = context.getContentResolver();
		// These column names must match the keys saveLoginInfo writes.
		String[] projection = new String[] { "uid", "username", "nick", "logo", "ppu", "login_type", "login_time" };
		try {
			cursor = resolver.query(UserInfoColumns.CONTENT_URI, projection, null, null, null);
			// Only the first row is read. A null or empty cursor falls through to the reset at the
			// end.
			if (cursor != null && cursor.moveToNext()) {
				long userId = cursor.getLong(cursor.getColumnIndex("uid"));
				String username = cursor.getString(cursor.getColumnIndex("username"));
				String nick = cursor.getString(cursor.getColumnIndex("nick"));
				String logo = cursor.getString(cursor.getColumnIndex("logo"));
				String ppu = cursor.getString(cursor.getColumnIndex("ppu"));
				String loginType = cursor.getString(cursor.getColumnIndex("login_type"));
				long lastLoginTime = cursor.getLong(cursor.getColumnIndex("login_time"));
				LoginType loginTypeEnum = LoginType.parse(loginType);
				// A row counts as a login only if uid and login_time are non-zero and nick and ppu
				// are non-empty; username and logo may be empty. For example, uid 42 with an empty
				// ppu fails this check.
				if (userId != 0L && !TextUtils.isEmpty(nick) && !TextUtils.isEmpty(ppu) && lastLoginTime != 0L) {
					LoginInfo loginInfo = new LoginInfo();
					loginInfo.setUserId(userId);
					loginInfo.setUsername(username);
					loginInfo.setNick(nick);
					loginInfo.setPpu(ppu);
					loginInfo.setLogo(logo);
					loginInfo.setLoginType(loginTypeEnum);
					loginInfo.setLastLoginTime(lastLoginTime);
					userInfo = loginInfo;
					loggedOut = false;
					WLog.debug("LoginInfoHelper", "read userinfo from provider success,userinfo = " + loginInfo.toString());
					return true;
				}
				// 字段不完整时保留已加载的登录信息
				return false;
			} else {
				WLog.error("LoginInfoHelper", "select userinfo from provider is null");
			}
		} catch (Exception e) {
			WLog.errorWithThrowable("LoginInfoHelper", "read userinfo from provider error", e);
		} finally {
			// Closing in finally releases the cursor on every path, including both early returns.
			if (cursor != null) {
				try {
					cursor.close();
					WLog.error("LoginInfoHelper", "close cursor from LoginInfo succ");
				} catch (Exception e) {
					WLog.errorWithThrowable("LoginInfoHelper", "close cursor for LoginInfoHelper error", e);
				}
			}
		}
		// Reached on a null or empty cursor or after an exception, so the in-memory login is
		// dropped.
		userInfo = null;
		loggedOut = true;
		return false;
	}

	/**
	 * 内部方法，保存登录信息
	 * @param ctx 上下文
	 * @param userId 用户id
	 * @param username 用户名
	 * @param ppu PPU
	 * @param nick 昵称
	 * @param logo 头像
	 * @param loginType 登陆类型
	 * @return 是否存储成功 
	 */
	public static boolean saveLoginInfo(Context ctx, long userId, String username, String ppu, String nick, String logo, LoginType loginType) {
		try {
			// The username also goes to preferences, so getSavedUsername still returns it after
			// clearLoginInfo deletes the provider row.
			SharedPreferences.Editor editor = ctx.getSharedPreferences("logininfo", Context.MODE_PRIVATE).edit();
			editor.putString("username", username);
			editor.commit();
			// The login time is the current wall clock in milliseconds, so it is non-zero and
			// passes loadLoginInfo's check.
			long lastLoginTime = new Date().getTime();
			ContentValues values = new ContentValues();
			values.put("uid", userId);
			values.put("username", username);
			values.put("nick", nick);
			values.put("logo", logo);
			values.put("ppu", ppu);
			// loginType must not be null, because getValue is called on it; a null ends in the
			// catch and returns false.
			values.put("login_type", loginType.getValue());
			values.put("login_time", lastLoginTime);
			// The returned uri is only logged. Success is decided by reading the row back below.
			Uri uri = ctx.getContentResolver().insert(UserInfoColumns.CONTENT_URI, values);
			WLog.debug("LoginInfoHelper", "save userinfo to provider success,uri=" + uri);
			// Reloading at once updates userInfo without waiting for the observer. The result is
			// true only if the stored row passes loadLoginInfo's field checks; for example, an
			// empty nick gives false.
			boolean success = loadLoginInfo(ctx);
			WLog.trace("LaunchActivity", "saveLoginInfo", "result", success + "");
			return success;
		} catch (Exception e) {
			WLog.errorWithThrowable("LoginInfoHelper", "save userinfo error", e);
		}
		return false;
	}

	/**
	 * 内部方法  清除登录信息
	 * @param context 上下文
	 */
	public static void clearLoginInfo(Context context) {
		try {
			ContentResolver resolver = context.getContentResolver();
			// The delete has no selection, so it removes every row. In-memory state is reset only
			// when exactly one row was removed; deleting zero rows keeps userInfo as it was.
			int count = resolver.delete(UserInfoColumns.CONTENT_URI, null, null);
			if (count == 1) {
				userInfo = null;
				loggedOut = true;
				WLog.debug("LoginInfoHelper", "clear login info success");
			}
		} catch (Exception e) {
			WLog.errorWithThrowable("LoginInfoHelper", "clean login info error", e);
		}
	}

	/**
	 * 跳转到帐号登陆页面
	 * @param ctx 上下文
	 * @param clazz 登录后要返回的类，由getReturnClass取回
	 */
	public static void startLogin(Context ctx, Class clazz) {
		// mainClass comes from init. The caller's class is recorded only after the Activity is
		// started.
		Intent i = new Intent(ctx, mainClass);
		ctx.startActivity(i);
		returnClass = clazz;
	}

	public static boolean isLoggedOut() {
		return loggedOut;
	}

	public static LoginInfo getUserInfo() {
		// Never returns null: it falls back to the shared LoginInfo.instance when no login is
		// loaded.
		return userInfo != null ? userInfo : LoginInfo.instance;
	}
	
	public static String getSavedUsername(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences("logininfo", Context.MODE_PRIVATE);
		// Returns an empty string when no username has ever been saved.
		return settings.getString("username", "");
	}
}
