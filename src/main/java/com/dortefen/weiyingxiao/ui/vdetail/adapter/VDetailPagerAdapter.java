/*
 * Pager adapter that turns a list of detail pages into web fragments, one per page, kept in two
 * lists of equal length after setPages; getCount reads the page list and getItem reads the
 * fragment list.
 */
package com.dortefen.weiyingxiao.ui.vdetail.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import com.dortefen.weiyingxiao.ui.vdetail.model.VDetailPage;
import com.dortefen.wyxlib.libwebcontainer.webcontainer.WebViewFragment;

import java.util.ArrayList;
import java.util.List;

public class VDetailPagerAdapter extends FragmentPagerAdapter {

    private List<VDetailPage> items;
    private Context context;

    private List<Fragment> fragments;

    public VDetailPagerAdapter(Context context,FragmentManager manager) {
        super(manager);
        this.context = context;
        items = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    /**
     * Each page becomes a WebViewFragment for its URL, which is why sharePage can cast getItem's
     * result to WebViewFragment.
     */
    private Fragment createFragment(VDetailPage item) {
        return WebViewFragment.newInstance(item.getUrl(), true);
    }

    @Override
    public Fragment getItem(int position) {
        if(fragments == null || fragments.isEmpty()){
            return null;
        }
        // A position outside 0 to fragments.size() minus 1 throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Equal to the fragment count once setPages has run, since both lists are rebuilt from the
        // same input.
        return items.size();
    }

    /**
     * A null list is ignored and keeps the current pages. Both lists are rebuilt before notifyDataSetChanged() runs.
     */
    public void setPages(List<VDetailPage> items) {

        if(items == null){
            return;
        }

        this.items.clear();
        this.items.addAll(items);

        fragments.clear();
        for(VDetailPage page : items){
            fragments.add(createFragment(page));
        }

        notifyDataSetChanged();
    }
}
