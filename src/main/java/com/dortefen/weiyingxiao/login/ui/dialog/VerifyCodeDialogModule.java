/*
 * A captcha dialog body with an image loaded from a URL, a code input and a confirm button. Taps
 * are forwarded to a VerifyCodeDialogListener. loadCaptcha may come before or after initView: the
 * URL is stored, and the image loads once its view exists. end reports closing to the listener. A
 * listener must be set before the image is tapped or the dialog ends, because those paths do not
 * check for null.
 */
package com.dortefen.weiyingxiao.login.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dortefen.weiyingxiao.R;
import com.dortefen.weiyingxiao.dialog.IDialogController;
import com.dortefen.weiyingxiao.dialog.IModule;
import com.dortefen.weiyingxiao.login.ImageLoader;
import com.dortefen.weiyingxiao.update.DialogCallback;
import com.dortefen.weiyingxiao.utils.StringUtil;

public class VerifyCodeDialogModule implements View.OnClickListener, IModule, DialogCallback {
    private ImageView imageView;
    private EditText codeInput;
    Button confirmButton;
    private IDialogController dialogController;
    private VerifyCodeDialogListener listener;

    private String captchaUrl;

    /**
     * Returns an empty string until initView has created the input.
     */
    public String getInputText(){
        return codeInput == null ? "" : codeInput.getText().toString();
    }

    public void setListener(VerifyCodeDialogListener listener) {
        this.listener = listener;
    }

    public void loadCaptcha(String url){
        captchaUrl = url;
        // Before initView the URL is only stored, and initView loads it later.
        if(imageView != null){
            new ImageLoader(imageView, captchaUrl).load();
        }
    }

    @Override
    public void callBack() {

    }

    @Override
    public void end() {
        listener.onClose();
    }

    @Override
    public View initView(View contentView) {
        View dialogView = LayoutInflater.from(contentView.getContext()).inflate(R.layout.dialog_verify_code, null);
        imageView = dialogView.findViewById(R.id.captcha_image);
        imageView.setOnClickListener(this);
        confirmButton = dialogView.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this);
        codeInput = dialogView.findViewById(R.id.captcha_code_input);
        codeInput.addTextChangedListener(new CaptchaTextWatcher(this));
        // This picks up a URL given to loadCaptcha before the view existed.
        if(StringUtil.isNotEmpty(captchaUrl)){
            new ImageLoader(imageView, captchaUrl).load();
        }
        return dialogView;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.confirm_button){
            // Only the confirm path checks for a missing listener.
            if(listener != null){
                listener.onConfirm(this);
            }
        }else if(view.getId() == R.id.captcha_image){
            listener.onRefresh();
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
