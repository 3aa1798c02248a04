package com.dortefen.weiyingxiao.ui.main.contract;

import com.dortefen.wyxlib.libcommon.presenter.FragmentPresenter;

/**
 * @Filename SettingsPresenter
 * @Description 设置代理
 */
public interface SettingsPresenter extends FragmentPresenter<MainPresenter, SettingsView>{

}
