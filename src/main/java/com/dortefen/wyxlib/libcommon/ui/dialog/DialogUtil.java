package com.dortefen.wyxlib.libcommon.ui.dialog;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类，以 Toast 显示消息
 */
public class DialogUtil {

    /**
     * @param type     1 提示, 2 错误
     * @param duration 2 长时间显示，其他短时间显示
     */
    public static void show(Context context, String msg, int type, int duration) {
        // context 可能为 null（fragment 已 detach）
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, duration == 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
