/*
 * Shows the update-required dialog. It wraps the update info and callback in a
 * NeedUpdateDialogModule and builds a middle-positioned DialogFragment. It then turns off closing
 * by a background tap, opens the dialog with the given FragmentManager and returns it so the
 * caller can keep a handle on it.
 */
package com.dortefen.weiyingxiao.update;

import android.support.v4.app.FragmentManager;

import com.dortefen.weiyingxiao.dialog.DialogFragment;
import com.dortefen.weiyingxiao.dialog.MenumoduleCallBack;
import com.dortefen.weiyingxiao.dialog.NeedUpdateDialogModule;
import com.dortefen.weiyingxiao.utils.UpdateInfo;

public class UpdateDialogHelper {
    public static DialogFragment showUpdateDialog(FragmentManager fragmentManager, UpdateInfo info, MenumoduleCallBack callBack) {
        DialogFragment fragment = DialogFragment.getInstance(new NeedUpdateDialogModule(info, callBack), DialogFragment.GRAVITY_POSITION_MIDDLE);
        fragment.setCanCloseByClickBg(false);
        if (fragment == null) {
            return null;
        }
        fragment.open(fragmentManager);
        return fragment;
    }
}
