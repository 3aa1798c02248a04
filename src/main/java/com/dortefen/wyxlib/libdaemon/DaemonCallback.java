/*
 * Callback contract told when a daemon dies and when it attaches to a Context.
 */
package com.dortefen.wyxlib.libdaemon;

import android.content.Context;

/**
 * <pre>
 *   desc   : DaemonCallback
 * </pre>
 */
public interface DaemonCallback {
    void onDaemonDead();

    void onAttach(Context context);
}
