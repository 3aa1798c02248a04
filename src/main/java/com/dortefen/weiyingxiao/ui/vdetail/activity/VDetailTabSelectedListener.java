package com.dortefen.weiyingxiao.ui.vdetail.activity;

import android.support.design.widget.bq;
import android.support.design.widget.bu;

/**
 * Keeps the pager in step with the tabs. Only a(bu) reacts; the other two callbacks do nothing.
 */
class VDetailTabSelectedListener implements bq {

    final VDetailActivity activity;

    VDetailTabSelectedListener(VDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(bu tab) {
        // Jumps straight to the index given by tab.c(), without smooth scrolling.
        activity.viewPager.setCurrentItem(tab.c(), false);
    }

    @Override
    public void b(bu tab) {

    }

    @Override
    public void c(bu tab) {

    }
}
