package com.dortefen.weiyingxiao.ui.vdetail.activity;

import android.support.design.widget.TabLayout;

/**
 * Keeps the pager in step with the tabs. Only onTabSelected reacts; the other two callbacks do nothing.
 */
class VDetailTabSelectedListener implements TabLayout.OnTabSelectedListener {

    final VDetailActivity activity;

    VDetailTabSelectedListener(VDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Jumps straight to the index given by tab.getPosition(), without smooth scrolling.
        activity.viewPager.setCurrentItem(tab.getPosition(), false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
