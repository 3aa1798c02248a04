package com.dortefen.wyxlib.libwebcontainer.mvp.contract;

import com.dortefen.wyxlib.libcommon.entity.ShareInfo;
import com.dortefen.wyxlib.libcommon.presenter.ActivityPresenter;
import com.dortefen.wyxlib.libcommon.presenter.FragmentPresenter;

/**
 * Despite the name, this extends FragmentPresenter, typed by ActivityPresenter and PageController.
 */
public interface ShareView extends FragmentPresenter<ActivityPresenter, PageController> {
    void share(String view);
    void shareWith(String imgUrl, ShareInfo url);
}
