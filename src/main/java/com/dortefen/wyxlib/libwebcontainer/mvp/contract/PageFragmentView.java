package com.dortefen.wyxlib.libwebcontainer.mvp.contract;

import android.os.Bundle;

import com.dortefen.wyxlib.libcommon.presenter.FragmentView;

/**
 * Extends FragmentView; serves as PageFragmentPresenter's second type argument.
 */
public interface PageFragmentView extends FragmentView {
  void requestLocationPermission();
  void callbackWeb(String reqSN, Bundle bundle);
}
