/*
 * A ContentObserver that reloads LoginInfoHelper's static login state from the provider whenever
 * the watched user-info URI reports a change. Both onChange overloads perform the same reload.
 */
package com.dortefen.wyxlib.libcommon.login;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.dortefen.wyxlib.libcommon.log.WLog;

class UserInfoObserver extends ContentObserver {
	/**
	 * The same context is reused for every reload.
	 */
	private Context context;

	public UserInfoObserver(Context context, Handler handler) {
		super(handler);
		this.context = context;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		LoginInfoHelper.loadLoginInfo(context);
		WLog.debug("LoginInfoHelper", "user info change ,reload");
	}

	@Override
	public void onChange(boolean selfChange, Uri uri) {
		super.onChange(selfChange, uri);
		LoginInfoHelper.loadLoginInfo(context);
		WLog.debug("LoginInfoHelper", "user info change ,reload");
	}
}
