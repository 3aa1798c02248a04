package com.dortefen.weiyingxiao.ui.vdetail.contract;

import com.dortefen.weiyingxiao.ui.vdetail.model.VDetailPage;
import com.dortefen.wyxlib.libcommon.presenter.ActivityView;

import java.util.List;

/**
 * View side: showPages builds the tabs; reloadPage refreshes one tab.
 */
public interface VDetailView extends ActivityView {

    void showPages(List<VDetailPage> pages);

    void reloadPage(int tabIndex);

}
