package com.dortefen.weiyingxiao.tab;

import android.support.v4.app.Fragment;

/**
 * Pairs a tab descriptor with the fragment shown for it. Both are set once in the constructor.
 */
public class DaemonFragmentHolder {
    private TabDescriptor daemon;
    private Fragment fragment;

    public DaemonFragmentHolder(TabDescriptor daemon, Fragment fragment) {
        this.daemon = daemon;
        this.fragment = fragment;
    }

    public TabDescriptor getDaemon() {
        return daemon;
    }

    public Fragment getFragment() {
        return fragment;
    }

}
