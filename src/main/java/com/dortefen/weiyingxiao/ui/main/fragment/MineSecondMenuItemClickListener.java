/*
 * Routes taps on the fragment's second menu list to its presenter: the entry is read from
 * menuAdapter as a MenuVo, logged, and passed to MenuPresenter so its page opens.
 */
package com.dortefen.weiyingxiao.ui.main.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dortefen.weiyingxiao.ui.main.contract.MenuPresenter;
import com.dortefen.weiyingxiao.vo.MenuVo;
import com.dortefen.wyxlib.libcommon.log.WLog;

class MineSecondMenuItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final MineFragment mineFragment;

    MineSecondMenuItemClickListener(MineFragment fragment) {
        this.mineFragment = fragment;
    }

    /**
     * menuAdapter must hold MenuVo items, or the cast throws before anything is logged or the
     * presenter is called.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // Logs the tapped menu code, then calls openMenuPage before reportMenuClick.
        MenuVo menu = (MenuVo) mineFragment.menuAdapter.getItem(position);
        WLog.trace("MineFragment", "click", "code", menu.getCode());
        ((MenuPresenter) mineFragment.presenter).openMenuPage(menu);
        ((MenuPresenter) mineFragment.presenter).reportMenuClick(menu);
    }
}
