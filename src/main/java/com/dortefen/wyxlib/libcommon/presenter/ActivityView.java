/*
 * Screen actions a presenter drives: toast, loading, empty state, closing, share button,
 * navigation bar.
 */
package com.dortefen.wyxlib.libcommon.presenter;

/**
 * View接口
 * 
 * 
 */
public interface ActivityView extends PresenterView {
	 void showToast(String msg);
	 void showLoading();
	 void hideLoading();
	 void showEmpty();
	 void hideEmpty();
	 void closeView();
	 void showShareButton();
	 void showNavBar();
}
