/*
 * Holds the userinfo content URI and the projection map that BaseInfoProvider.query applies to
 * t_user_info. Every key maps to an identical column name, so the map only limits queries to these
 * eight columns.
 */
package com.dortefen.wyxlib.libcommon.providers;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.Hashtable;
import java.util.Map;

public final class UserInfoColumns implements BaseColumns {

		/**
		 * The content:// style URL for this table.
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://com.dortefen.weiyingxiao.providers.BaseInfoProvider/userinfo");
		

		public static final Map<String, String> PROJECTION_MAP = new Hashtable<String,String>();
		static {
			PROJECTION_MAP.put(_ID, _ID);
			PROJECTION_MAP.put("uid", "uid");
			PROJECTION_MAP.put("username", "username");
			PROJECTION_MAP.put("nick", "nick");
			PROJECTION_MAP.put("logo", "logo");
			PROJECTION_MAP.put("ppu", "ppu");
			PROJECTION_MAP.put("login_type", "login_type");
			PROJECTION_MAP.put("login_time", "login_time");
		}
	}
