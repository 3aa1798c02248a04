/*
 * Pairs a TabDescriptor with its Fragment. Both are set in the constructor and, in this class,
 * only read afterwards.
 */
package com.dortefen.weiyingxiao.tab;

import android.support.v4.app.Fragment;

public class DaemonFragmentHolder {
    private TabDescriptor tab;
    private Fragment fragment;

    public DaemonFragmentHolder(TabDescriptor tab, Fragment fragment) {
        this.tab = tab;
        this.fragment = fragment;
    }

    public TabDescriptor getTab() {
        return tab;
    }

    public Fragment getFragment() {
        return fragment;
    }

}
