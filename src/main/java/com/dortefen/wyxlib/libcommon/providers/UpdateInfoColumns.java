/*
 * Holds the content URI for the updateinfo path and a projection map from the names clients pass
 * to query to the real t_update_info columns. For example, apkPath maps to apkpath and updateType
 * maps to update_type.
 */
package com.dortefen.wyxlib.libcommon.providers;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

/**
 * UpdateInfoColumns 更新信息表
 */
public final class UpdateInfoColumns implements BaseColumns {

	/**
	 * 内容地址
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.dortefen.weiyingxiao.providers.BaseInfoProvider/updateinfo");

	/**
	 * Map 对象
	 */
	public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
	static {
		PROJECTION_MAP.put(UpdateInfoColumns._ID, UpdateInfoColumns._ID);
		PROJECTION_MAP.put("version", "version");
		PROJECTION_MAP.put("apkPath", "apkpath");
		
		//desc is keyword,cann't use
		PROJECTION_MAP.put("desc", "update_desc");
		PROJECTION_MAP.put("updateType", "update_type");
	}
}
