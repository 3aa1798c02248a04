package com.dortefen.wyxlib.libcommon.ui.pulltozoom;

import android.support.v7.widget.RecyclerView;

/**
 * Object to keep track of headers and footers.
 * @param <V> the view holder
 */
public class ViewHolderEntry<V extends RecyclerView.ViewHolder> {

    /**
     * The adapter returns holder as is whenever this viewType is requested.
     */
    public final int viewType;
    public final V holder;

    public ViewHolderEntry(int viewType, V holder) {
        this.viewType = viewType;
        this.holder = holder;
    }

}
