package com.dortefen.wyxlib.libwebcontainer.mvp.contract;

import android.os.Bundle;

import com.dortefen.wyxlib.libcommon.presenter.FragmentView;

/**
 * Extends FragmentView; serves as ShareView's second type argument.
 */
public interface PageController extends FragmentView {
  void showLoading();
  void callbackWeb(String view, Bundle bundle);
}
