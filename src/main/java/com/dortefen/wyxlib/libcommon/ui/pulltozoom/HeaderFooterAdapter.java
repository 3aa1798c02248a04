/*
 * Base RecyclerView adapter that lays out its rows as the header entries, then getDataCount data
 * items, then the footer entries. Subclasses supply the data rows through createItem and bindItem,
 * and bindItem receives the data index with the header count subtracted. Header and footer rows
 * reuse the single holder stored in their ViewHolderEntry, which onCreateViewHolder finds by view
 * type. Each entry's viewType must therefore differ from the data types 2, 3 and 4 and from every
 * other entry's. Only data rows are bound.
 */
package com.dortefen.wyxlib.libcommon.ui.pulltozoom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderFooterAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
    private final Context context;
    private final List<ViewHolderEntry> headers;
    private final List<ViewHolderEntry> footers;
    private View emptyView;

    public HeaderFooterAdapter(Context context) {
        this.context = context;
        headers = new ArrayList<>();
        footers = new ArrayList<>();
    }

    @Override
    public final int getItemCount() {
        // Each count also updates the empty view's visibility, showing it only while there are no
        // data items.
        int headerFooterCount = headers.size() + getDataCount() + footers.size();
        if (emptyView != null) {
            emptyView.setVisibility(getDataCount() == 0 ? View.VISIBLE : View.GONE);
        }
        return headerFooterCount;
    }

    public abstract V createItem(ViewGroup parent, int viewType);

    public void addHeader(ViewHolderEntry entry) {
        headers.add(entry);
        // The new header is appended last among the headers, so its adapter position is the new
        // header count minus one.
        notifyItemInserted(headers.size() - 1);
    }

    public abstract void bindItem(V holder, int position);

    /**
     * Number of data items in this adapter
     */
    public abstract int getDataCount();

    public int getHeaderCount() {
        return headers.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Each header and footer reports its entry's viewType. The first two data positions report
        // 2 and 3, and the rest report 4.
        if (position < headers.size())
            return headers.get(position).viewType;
        // Footers take the last footers.size() positions; with 1 header, 3 items and 2 footers,
        // positions 4 and 5 map to footer indexes 0 and 1.
        if (position >= getItemCount() - footers.size())
            return footers.get(position - (getItemCount() - footers.size())).viewType;

        if (position == headers.size())
            return 2;

        if (position == headers.size() + 1)
            return 3;

        return 4;
    }

    @Override
    public final V onCreateViewHolder(ViewGroup parent, int viewType) {
        for (ViewHolderEntry entry : headers) {
            if (viewType == entry.viewType)
                //noinspection unchecked
                return (V) entry.holder;
        }

        for (ViewHolderEntry entry : footers) {
            if (viewType == entry.viewType)
                //noinspection unchecked
                return (V) entry.holder;
        }

        return createItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(V holder, int position) {
        if (position < headers.size()) {
            // Headers are not bound.
        } else if (position - headers.size() >= getDataCount()) {
            // Footers are not bound.
        } else {
            //noinspection unchecked
            bindItem((V) holder, position - headers.size());
        }
    }

    public void clearHeaders() {
        // Removing from the end keeps each notified position equal to that header's current
        // adapter position.
        while (headers.size() > 0) {
            int position = headers.size() - 1;
            headers.remove(position);
            notifyItemRemoved(position);
        }
    }

}
