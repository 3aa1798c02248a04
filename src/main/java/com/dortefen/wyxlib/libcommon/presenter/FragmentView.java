/*
 * A minimal view for fragments: toast display and closing.
 */
package com.dortefen.wyxlib.libcommon.presenter;

public interface FragmentView extends PresenterView {
	 void showToast(String msg);
	 void closeView();
}
