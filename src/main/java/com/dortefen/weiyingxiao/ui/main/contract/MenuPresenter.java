/*
 * Contract for the menu fragment's presenter: it loads menus, handles, reports and opens menu
 * clicks, and downloads the video app after a network check.
 */
package com.dortefen.weiyingxiao.ui.main.contract;

import com.dortefen.weiyingxiao.vo.MenuVo;
import com.dortefen.wyxlib.libcommon.presenter.FragmentPresenter;

/**
 * @Filename MenuPresenter
 * @Description 菜单代理
 */
public interface MenuPresenter extends FragmentPresenter<MainPresenter, MenuView> {

    void openMenuPage(MenuVo menuVo);

    void onMenuClick(MenuVo menuVo);

    void reportMenuClick(MenuVo menuVo);

    void downloadVideoApp();

    /**
     * 加载菜单数据
     */
    void loadMenus();

    /**
     * 无网络时提示，非WIFI时先询问，再下载视频版
     */
    void checkNetworkAndDownload();


}
