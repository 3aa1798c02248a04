/*
 * A presenter for an Activity view, adding detach and blocking queries.
 */
package com.dortefen.wyxlib.libcommon.presenter;

/**
 * Presenter接口
 * 
 * 
 */
public interface ActivityPresenter<T extends ActivityView> extends Presenter<T> {
	 void onDetach();
	 boolean isBlocking(); //是否阻塞。
}
