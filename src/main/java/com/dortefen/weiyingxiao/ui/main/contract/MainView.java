/*
 * Contract that MainActivity implements so the main presenter can drive the screen: tab setup,
 * selection and badges, the update and account-switch dialogs, web pages, and restarting into
 * login.
 */
package com.dortefen.weiyingxiao.ui.main.contract;

import com.dortefen.weiyingxiao.tab.DaemonFragmentHolder;
import com.dortefen.weiyingxiao.utils.UpdateInfo;
import com.dortefen.wyxlib.libcommon.presenter.ActivityView;

import java.util.List;

/**
 * @Filename MainView
 * @Description 主页面
 */
public interface MainView extends ActivityView {

    void setTabBadgeVisible(int index, boolean visible);

    void showUpdateDialog(UpdateInfo info);

    void openWebView(String url, String title);

    void initAdapter(List<DaemonFragmentHolder> tabs);

    void selectTab(int position);

    void showSwitchAccountDialog();

    void restartApp();

}
