/*
 * Callbacks for a RecyclerView going idle and for each scroll delta.
 */
package com.dortefen.wyxlib.libcommon.ui.pulltozoom;

import android.support.v7.widget.RecyclerView;

public interface RcvScrollListener {

    void onScrollIdle();

    void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
