/*
 * Routes taps on the fragment's settings list to its presenter: the tapped entry is read from
 * settingsAdapter as a MenuVo, logged, and passed to the presenter cast to MenuPresenter.
 */
package com.dortefen.weiyingxiao.ui.main.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dortefen.weiyingxiao.ui.main.contract.MenuPresenter;
import com.dortefen.weiyingxiao.vo.MenuVo;
import com.dortefen.wyxlib.libcommon.log.WLog;

class MineMenuItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final MineFragment mineFragment;

    MineMenuItemClickListener(MineFragment fragment) {
        this.mineFragment = fragment;
    }

    /**
     * The adapter must hold MenuVo items; any other type makes the cast throw before the log or
     * presenter calls run.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // Logs the tapped menu code, then calls onMenuClick before reportMenuClick.
        MenuVo menu = (MenuVo) mineFragment.settingsAdapter.getItem(position);
        WLog.trace("MineFragment", "click", "code", menu.getCode());
        ((MenuPresenter) mineFragment.presenter).onMenuClick(menu);
        ((MenuPresenter) mineFragment.presenter).reportMenuClick(menu);
    }
}
