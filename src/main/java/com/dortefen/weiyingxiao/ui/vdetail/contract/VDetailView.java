package com.dortefen.weiyingxiao.ui.vdetail.contract;

import com.dortefen.weiyingxiao.ui.vdetail.model.VDetailPage;
import com.dortefen.wyxlib.libcommon.presenter.ActivityView;

import java.util.List;

/**
 * View side: showPages builds the tabs; sharePage shares one tab's page to WeChat timeline.
 */
public interface VDetailView extends ActivityView {

    void showPages(List<VDetailPage> pages);

    void sharePage(int tabIndex);

    void showError();

}
