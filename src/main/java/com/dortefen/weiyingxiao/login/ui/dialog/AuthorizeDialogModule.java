/*
 * A two-button message body for the dialog framework. initView inflates the layout and applies the
 * three texts given at construction. setWindow keeps the controller, and clicks go to the
 * DialogOptionListener as 1 for positive and 2 for negative. Only the negative path closes the
 * dialog itself, so the positive listener must close it. setOptionListener must be called before
 * any click, because onClick calls the listener without a null check.
 */
package com.dortefen.weiyingxiao.login.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dortefen.weiyingxiao.R;
import com.dortefen.weiyingxiao.dialog.IDialogController;
import com.dortefen.weiyingxiao.dialog.IModule;
import com.dortefen.weiyingxiao.update.DialogCallback;

public class AuthorizeDialogModule implements View.OnClickListener, IModule, DialogCallback {
    private Button positiveButton;
    private Button negativeButton;
    private TextView messageView;
    private IDialogController dialogController;
    private DialogOptionListener optionListener;
    private String positiveText;
    private String negativeText;
    private String messageText;

    public AuthorizeDialogModule(String positiveText, String negativeText, String messageText){
        super();
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.messageText = messageText;
    }

    public void setOptionListener(DialogOptionListener optionListener) {
        this.optionListener = optionListener;
    }

    /**
     * The DialogCallback hook and the start and end lifecycle hooks are left empty.
     */
    @Override
    public void callBack() {

    }

    @Override
    public void end() {

    }

    @Override
    public View initView(View contentView) {
        // contentView only supplies the Context. The layout is inflated without a parent and
        // returned.
        View dialogView = LayoutInflater.from(contentView.getContext()).inflate(R.layout.dialog_update_tip, null);
        positiveButton = dialogView.findViewById(R.id.positive_button);
        negativeButton = dialogView.findViewById(R.id.negative_button);
        messageView = dialogView.findViewById(R.id.message);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
        messageView.setText(messageText);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        return dialogView;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.positive_button){
            optionListener.onOptionSelected(1);
        }else if(view.getId() == R.id.negative_button){
            optionListener.onOptionSelected(2);
            if(dialogController != null){
                // The controller exists only if setWindow received an IDialogController. Without
                // one, the negative button leaves the dialog open after notifying the listener.
                dialogController.close(null);
            }
        }
    }



    @Override
    public void setWindow(Object window) {
        if(window instanceof IDialogController){
            dialogController = (IDialogController)window;
        }
    }

    @Override
    public void start() {

    }
}
