/*
 * RecyclerView view holder that wraps the given view and keeps a reference to the owning
 * PullToZoomRecyclerViewEx; toString adds nothing to the superclass.
 */
package com.dortefen.wyxlib.libcommon.ui.pulltozoom;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FooterViewHolder extends RecyclerView.ViewHolder {

    final PullToZoomRecyclerViewEx host;

    FooterViewHolder(PullToZoomRecyclerViewEx pullToZoomRecyclerViewEx, final View view) {
        super(view);
        host = pullToZoomRecyclerViewEx;
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
