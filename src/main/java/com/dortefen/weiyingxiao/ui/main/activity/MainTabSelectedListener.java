/*
 * Tab listener that jumps the ViewPager to the tapped tab without animation, tells the activity's
 * presenter the new position and logs the tap; unselect and reselect are ignored.
 */
package com.dortefen.weiyingxiao.ui.main.activity;

import android.support.design.widget.TabLayout;

import com.dortefen.weiyingxiao.ui.main.contract.MainPresenter;
import com.dortefen.wyxlib.libcommon.log.WLog;

class MainTabSelectedListener implements TabLayout.OnTabSelectedListener {
    final MainActivity activity;
    MainTabSelectedListener(final MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.viewPager.setCurrentItem(tab.getPosition(), false);
        ((MainPresenter) activity.presenter).onTabSelected(tab.getPosition());
        WLog.debug("MainActivity", "click " + tab.getPosition());
        WLog.trace("MainActivity", "mainTabClick", "position", tab.getPosition() + "");
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
