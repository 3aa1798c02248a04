/*
 * The root view interface that every presenter view extends, with one attach callback.
 */
package com.dortefen.wyxlib.libcommon.presenter;

/**
 * View接口
 * 
 * 
 */
public interface PresenterView {
	void onViewAttached();
}
