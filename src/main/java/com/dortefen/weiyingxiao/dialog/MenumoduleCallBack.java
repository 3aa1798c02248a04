/*
 * LeftAndRightIMenuModule calls both methods for every tap, so an implementer receives each choice
 * twice.
 */
package com.dortefen.weiyingxiao.dialog;

public interface MenumoduleCallBack {
    void callback(MenuCallbackEntity callbackEntity);
    void callback(MenuCallbackEntity callbackEntity, int token);
}
