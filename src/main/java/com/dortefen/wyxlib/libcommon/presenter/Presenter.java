package com.dortefen.wyxlib.libcommon.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Presenter接口
 * 
 * 
 */
public interface Presenter<T extends PresenterView> {
	 /**
	  * 初始化代理类。
	  *
	  * @param context
	  *            上下文。
	  * @param view
	  *            视图。
	  * @param data
	  *            启动参数。
	  */
	 void init(Context context, T view, Bundle data, Intent intent);
	 /**
	  * The base presenters create their share delegate in init, so init must run before these
	  * hooks.
	  */
	 void onCreate();
	 void onResume();
	 void onPause();
	 void onStart();
	 void onStop();
	 
	 void onDestroy();
}
