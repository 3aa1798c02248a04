/*
 * Posted by HomeFragment.openDetail, it reads the HomeInfoVO tagged on the tapped view and starts
 * the detail activity with that id as a string, so id 42 becomes "42".
 */
package com.dortefen.weiyingxiao.ui.main.fragment;

import android.view.View;

import com.dortefen.weiyingxiao.R;
import com.dortefen.weiyingxiao.ui.vdetail.activity.VDetailActivity;
import com.dortefen.weiyingxiao.vo.HomeInfoVO;

class ShowDetailRunnable implements Runnable {
    final HomeFragment fragment;
    final View view;

    ShowDetailRunnable(HomeFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        HomeInfoVO info = (HomeInfoVO) view.getTag(R.id.home_count_item_key);
        VDetailActivity.start(fragment.getContext(), "" + info.getInfoId());
    }
}
