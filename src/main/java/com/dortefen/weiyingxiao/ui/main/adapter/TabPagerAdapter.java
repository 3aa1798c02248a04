/*
 * Serves the main screen's tab pages from a caller's list of DaemonFragmentHolder entries, taking
 * each page's fragment and title from the same index. createTabView builds the matching tab header
 * from that entry's TabDescriptor, so tab headers and pages line up by index.
 */
package com.dortefen.weiyingxiao.ui.main.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.weiyingxiao.R;
import com.dortefen.weiyingxiao.tab.DaemonFragmentHolder;
import com.dortefen.weiyingxiao.tab.TabDescriptor;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    /**
     * Held by reference, not copied: changes the caller makes show up in getCount and getItem.
     */
    private List<DaemonFragmentHolder> tabs;

    public TabPagerAdapter(FragmentManager fm, Context context, List<DaemonFragmentHolder> tabs) {
        super(fm);
        this.context = context;
        this.tabs = tabs;

    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment for the position yet, so a
        // page already added is not replaced later.
        return tabs.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTab().getTitle();
    }

    /**
     * 创建Tab标题栏
     * 
     * @param index
     *            索引项目，一致对应为UI位置
     * @return 创建View
     */
    public View createTabView(int index) {
        TabDescriptor descriptor = tabs.get(index).getTab();
        // Inflated with no parent, so the layout params are set explicitly on the next line.
        View v = LayoutInflater.from(context).inflate(R.layout.view_main_tab, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                     ViewGroup.LayoutParams.MATCH_PARENT));
        // A descriptor type other than 1 or 2 leaves the icon the layout defines.
        ImageView icon = (ImageView) v.findViewById(R.id.label_icon);
        // type 1: local drawable resource, type 2: icon from a URI
        if (descriptor.getType() == 1) {
            icon.setImageResource(descriptor.getIconRes());
        } else if (descriptor.getType() == 2) {
            icon.setImageURI(Uri.parse(descriptor.getIconUri()));
        }

        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText(descriptor.getTitle());

        return v;
    }
}
