/*
 * Holds a Context for subclasses and passes a daemon's death on to whichever strategy
 * DaemonManager has selected.
 */
package com.dortefen.wyxlib.libdaemon;

import android.content.Context;

/**
 * <pre>
 *   desc   : DaemonBase
 * </pre>
 */
public class DaemonBase {
    protected Context mContext;

    public DaemonBase(Context context) {
        this.mContext = context;
    }

    public void onDaemonDead() {
        DaemonManager.INSTANCE.getStrategy().onDaemonDead();
    }
}
