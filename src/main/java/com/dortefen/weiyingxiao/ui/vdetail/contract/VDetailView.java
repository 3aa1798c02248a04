package com.dortefen.weiyingxiao.ui.vdetail.contract;

import com.dortefen.weiyingxiao.ui.vdetail.model.VDetailPage;
import com.dortefen.wyxlib.libcommon.presenter.ActivityView;

import java.util.List;

/**
 * View side: showPages builds the tabs; reloadPage shares one tab's page to WeChat timeline.
 */
public interface VDetailView extends ActivityView {

    void showPages(List<VDetailPage> pages);

    void reloadPage(int tabIndex);

    void showError();

}
