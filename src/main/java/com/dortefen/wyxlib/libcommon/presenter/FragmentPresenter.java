/*
 * A presenter for a Fragment view that can be given its Activity's presenter.
 */
package com.dortefen.wyxlib.libcommon.presenter;

/**
 * Presenter接口
 * 
 * 
 */
public interface FragmentPresenter<FP, T extends FragmentView> extends Presenter<T> {
	 void setActivityPresenter(FP activityPresenter);
}
