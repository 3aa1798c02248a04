/*
 * Dialog hooks: an action callback, start and end notifications, and view setup.
 */
package com.dortefen.weiyingxiao.update;

import android.view.View;

public interface DialogCallback {
    public void callBack();
    public void start();
    public void end();
    public View initView(View view);
}
