package com.dortefen.wyxlib.libwebcontainer.mvp.contract;

import com.dortefen.wyxlib.libcommon.entity.ShareInfo;
import com.dortefen.wyxlib.libcommon.presenter.ActivityPresenter;
import com.dortefen.wyxlib.libcommon.presenter.FragmentPresenter;

/**
 * Presenter contract of the fragment page: a FragmentPresenter typed by ActivityPresenter and
 * PageFragmentView.
 */
public interface PageFragmentPresenter extends FragmentPresenter<ActivityPresenter, PageFragmentView> {
    void requestLocation(String callbackId);
    void shareWith(String callbackId, ShareInfo info);
}
