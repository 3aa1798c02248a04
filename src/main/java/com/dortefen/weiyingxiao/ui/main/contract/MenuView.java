package com.dortefen.weiyingxiao.ui.main.contract;

import com.dortefen.weiyingxiao.vo.MenuVo;
import com.dortefen.wyxlib.libcommon.presenter.FragmentView;

import java.util.List;

/**
 * @Filename MenuView
 * @Description 菜单view
 */
public interface MenuView extends FragmentView{

    /**
     * MenuPresenter is declared with this interface as its view type.
     */
    void showLoading();

    void showMenus(List<MenuVo> menuVoList);

    void showMenuError(String errorMessage);

    void showMenuEmpty();

    void openMenuLink(String url, String title);

    void hideMenuLoading();

    void appendMenus(List<MenuVo> menuVoList);
}
