/*
 * Receives the update dialog's menu result. When the chosen position equals
 * NeedUpdateDialogModule.UPDATE, it installs the APK from the path in the UpdateInfo captured at
 * construction, and any other choice does nothing.
 */
package com.dortefen.weiyingxiao.ui.main.activity;

import com.dortefen.weiyingxiao.dialog.MenuCallbackEntity;
import com.dortefen.weiyingxiao.dialog.MenumoduleCallBack;
import com.dortefen.weiyingxiao.dialog.NeedUpdateDialogModule;
import com.dortefen.weiyingxiao.utils.AndroidUtil;
import com.dortefen.weiyingxiao.utils.UpdateInfo;

/**
 * @Filename UpdateCallback
 * @Description 更新回调
 */
class UpdateCallback implements MenumoduleCallBack {
    final MainActivity mainActivity;
    final UpdateInfo updateInfo;

    UpdateCallback(final MainActivity mainActivity, final UpdateInfo updateInfo) {
        this.mainActivity = mainActivity;
        this.updateInfo = updateInfo;
    }

    @Override
    public void callback(MenuCallbackEntity entity) {
        if(entity.getPosition() == NeedUpdateDialogModule.UPDATE){
            AndroidUtil.installApk(updateInfo.getApkPath());
        }
    }

    /**
     * The token variant is empty, so only the single-argument callback acts.
     */
    @Override
    public void callback(MenuCallbackEntity entity, int token) {

    }
}
