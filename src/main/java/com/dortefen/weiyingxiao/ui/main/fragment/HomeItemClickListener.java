/*
 * Set on HomeFragment's list, it writes the tapped row's position and id to the debug log under
 * the HomeFragment tag and takes no other action.
 */
package com.dortefen.weiyingxiao.ui.main.fragment;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class HomeItemClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment fragment;

    HomeItemClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        Log.d("HomeFragment", String.format("postion=%d,id=%d", position, id));
    }
}
