package com.dortefen.wyxlib.libdaemon;

import android.content.Context;

/**
 * <pre>
 *   desc   : StartListener
 * </pre>
 */
public interface StartListener {
    /**
     * DaemonChecker starts the daemon work for the current process here.
     */
    void onStart(Context context);
}
