/*
 * View contract the menu presenter drives: it shows or appends menu lists, the app version and
 * link pages, opens a developer tool, and shows mobile-data and download-confirmation dialogs.
 */
package com.dortefen.weiyingxiao.ui.main.contract;

import com.dortefen.weiyingxiao.vo.MenuVo;
import com.dortefen.wyxlib.libcommon.presenter.FragmentView;

import java.util.List;

/**
 * @Filename MenuView
 * @Description 菜单view
 */
public interface MenuView extends FragmentView{

    void openDevTool();

    void showMenus(List<MenuVo> menuVoList);

    void showAppVersion(String version);

    void showMobileDataDialog();

    void openMenuLink(String url, String title);

    void showDownloadConfirmDialog();

    void appendMenus(List<MenuVo> menuVoList);
}
