/*
 * Builds the content view for an app-update prompt from an UpdateInfo and reports the user's
 * choice to a MenumoduleCallBack. initView inflates the layout, fills in the version and
 * description, and hides the decline button and its divider for forced updates. A click stores
 * UPDATE or NOUPDATE on one reused MenuCallbackEntity and passes it to the callback. It then
 * closes the controller given through setWindow, if one was set. The start, callBack and end hooks
 * do nothing.
 */
package com.dortefen.weiyingxiao.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortefen.weiyingxiao.R;
import com.dortefen.weiyingxiao.update.DialogCallback;
import com.dortefen.weiyingxiao.utils.UpdateInfo;

/**
 * Description: 版本更新对话框
 *
 */
public class NeedUpdateDialogModule implements IModule, View.OnClickListener, DialogCallback {

    /**
     * Position values carried by the callback entity: 0 means the user accepted the update, 1
     * means they declined.
     */
    public final static int UPDATE = 0;
    public final static int NOUPDATE = 1;


    private View dialogView;
    private TextView textUpdateVersion;
    private TextView textUpdateContent;
    private Button buttonUpdate;
    private Button buttonNoUpdate;
    private View viewButtonSplit;

    private UpdateInfo updateInfo;
    private IDialogController window;
    private MenumoduleCallBack menumoduleCallBack;
    /**
     * Created once in the constructor and reused for every click, so the receiver gets the same
     * object with its position overwritten each time.
     */
    private MenuCallbackEntity callbackEntity;


    public NeedUpdateDialogModule(UpdateInfo updateInfo, MenumoduleCallBack menumoduleCallBack) {
        this.menumoduleCallBack = menumoduleCallBack;
        this.updateInfo = updateInfo;
        this.callbackEntity = new MenuCallbackEntity();
    }

    @Override
    public View initView(View parentView) {
        // With attachToRoot false, the parent only supplies layout params and the caller attaches
        // the returned view. parentView must be a ViewGroup, or the cast throws
        // ClassCastException.
        dialogView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.dialog_updateinfo, (ViewGroup) parentView, false);

        textUpdateVersion = (TextView) dialogView.findViewById(R.id.tv_dialog_update_version);
        // %S upper-cases the argument, so version "1.2.0-beta" shows as "版本更新(1.2.0-BETA)".
        textUpdateVersion.setText(String.format("版本更新(%S)",updateInfo.getVersion()));
        textUpdateContent = (TextView) dialogView.findViewById(R.id.tv_dialog_update_content);
        textUpdateContent.setText(updateInfo.getDesc());

        buttonUpdate = (Button) dialogView.findViewById(R.id.btn_login_immediately);
        buttonNoUpdate = (Button) dialogView.findViewById(R.id.btn_reset);
        viewButtonSplit = dialogView.findViewById(R.id.button_split);
        // Update type 1 hides the "no update" button
        if(updateInfo.getUpdateType()==UpdateInfo.TYPE_FORCE){
            buttonNoUpdate.setVisibility(View.GONE);
            viewButtonSplit.setVisibility(View.GONE);
        }
        buttonUpdate.setOnClickListener(this);
        buttonNoUpdate.setOnClickListener(this);
        return this.dialogView;
    }

    @Override
    public void start() {

    }

    @Override
    public void callBack() {

    }

    @Override
    public void end() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_login_immediately:
                callbackEntity.setPosition(UPDATE);
                menumoduleCallBack.callback(callbackEntity);
                break;
            case R.id.btn_reset:
                callbackEntity.setPosition(NOUPDATE);
                menumoduleCallBack.callback(callbackEntity);
            default:

                break;
        }

        // This runs after every click, whether or not a callback was sent. The dialog stays open
        // only when no IDialogController was set.
        if (window != null) {
            window.close(null);
        }
    }

    @Override
    public void setWindow(Object window) {
        // Null and other types fail this check and leave any earlier controller in place.
        if (window instanceof IDialogController) {
            this.window = (IDialogController) window;
        }
    }

    public void setWindow(PopupWindow window) {

    }
}
