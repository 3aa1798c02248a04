/*
 * Shows the SMS-code login screen and acts as the view for PhoneLoginService. Tapping send
 * requests a code, and a successful send starts a Timer countdown, reset to 60 and ticking every
 * 1000 ms, during which codeSent keeps the send button disabled. Tapping login sends the phone and
 * code, a captcha request opens a VerifyCodeDialogModule dialog, and success returns result code 1
 * with result=true to the activity that started this one. initContentView does the setup and
 * creates the service only after the views, the dialog and the text watchers are ready.
 */
package com.dortefen.weiyingxiao.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortefen.weiyingxiao.R;
import com.dortefen.weiyingxiao.dialog.DialogFragment;
import com.dortefen.weiyingxiao.login.service.PhoneLoginService;
import com.dortefen.weiyingxiao.login.ui.dialog.VerifyCodeDialogModule;
import com.dortefen.weiyingxiao.login.view.ValidCodeLoginView;
import com.dortefen.wyxlib.libcommon.base.BaseActivity;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.presenter.ActivityPresenter;
import com.dortefen.wyxlib.libcommon.ui.dialog.DialogUtil;

import java.util.Timer;

public class PhoneLoginActivity extends BaseActivity implements View.OnClickListener, ValidCodeLoginView {

    private FragmentManager fragmentManager;
    private ImageView headerImage = null;
    Button sendCodeButton = null;
    EditText phoneInput = null;
    EditText codeInput = null;
    PhoneLoginService loginService = null;
    private LinearLayout codeLayout = null;
    Button loginButton = null;
    DialogFragment dialog;
    /**
     * The current countdown; each startResendCountdown call replaces it, and onDestroy cancels it.
     */
    private Timer countdownTimer = null;
    int countdownSeconds = 60;
    /**
     * Volatile because the CountdownTimerTask built with this activity runs on the Timer's own
     * thread rather than the main thread.
     */
    volatile boolean codeSent = false;
    private VerifyCodeDialogModule dialogConfig;

    private void initDialog() {
        this.dialogConfig = new VerifyCodeDialogModule();
        this.dialogConfig.setListener(new PhoneLoginModuleListener(this));
    }

    private void initViews() {
        this.showNavBar();
        this.setTitleText("手机验证码登录");
        this.sendCodeButton = this.findViewById(R.id.sendCodeButton);
        this.phoneInput = this.findViewById(R.id.phoneInput);
        this.codeLayout = this.findViewById(R.id.codeLayout);
        this.codeInput = this.findViewById(R.id.codeInput);
        this.loginButton = this.findViewById(R.id.smsLoginButton);
    }

    private void bindTextWatchers() {
        this.phoneInput.addTextChangedListener(new PhoneNumberTextWatcher(this));
        this.codeInput.addTextChangedListener(new VerifyCodeTextWatcher(this));
    }

    private void cancelCountdown() {
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
        }
    }

    @Override
    public void showError(String error) {
        DialogUtil.show(this, error, 1, 2);
    }

    @Override
    public void setButtonsEnabled(boolean enabled) {
        // Once a code has been sent, the send button is left as the countdown set it; the login
        // button is never touched here.
        if (!codeSent)
            this.sendCodeButton.setEnabled(enabled);
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showValidCode(String url) {
        // Reuses a dialog that is still added, and loads the captcha url into the shared dialog
        // module on every call.
        if (this.dialog == null || !this.dialog.isAdded()) {
            this.dialog = DialogFragment.getInstance(this.dialogConfig, DialogFragment.GRAVITY_POSITION_MIDDLE, true);
            this.dialog.open(this.fragmentManager);
        }

        this.dialogConfig.loadCaptcha(url);
    }

    @Override
    public void hideEmptyView() {

    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void showValidCodeError() {
        DialogUtil.show(this, "验证码错误", 2, 2);
    }

    @Override
    public void showLoginSuccess() {
        Intent intent=new Intent();
        intent.putExtra("result",true);
        // Result code 1 and the result extra are exactly what LoginActivity.onActivityResult
        // checks before finishing itself.
        setResult(1, intent);
        this.finish();
    }

    @Override
    public void hideKeyboard() {

    }

    @Override
    public void showTooManyFailures() {

    }

    @Override
    public ActivityPresenter createPresenter() {
        return new PhoneLoginEventHandler(this);
    }

    @Override
    public void initContentView() {
        // Order matters: initViews finds the inputs that bindTextWatchers attaches to, and the
        // service is built last with this activity as both its view and its context.
        this.initViews();
        this.initDialog();
        this.bindTextWatchers();
        this.fragmentManager = this.getSupportFragmentManager();
        this.loginService = new PhoneLoginService(this, this);
    }

    @Override
    public void startResendCountdown() {
        // Set before the button is disabled, so later setButtonsEnabled calls cannot re-enable it
        // mid-countdown.
        codeSent = true;
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
        }
        this.sendCodeButton.setEnabled(false);
        // Timer(false) creates a non-daemon thread that keeps running until it is cancelled; the
        // task is also given this timer.
        Timer timer = new Timer(false);
        countdownTimer = timer;
        countdownSeconds = 60;
        // The first tick runs at once, then one tick follows every 1000 ms.
        timer.schedule(new CountdownTimerTask(this, timer), 0, 1000);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backButton) {
            WLog.info("PhoneLoginActivity", "click back");
            // Finishing here sets no result, so LoginActivity's resultCode check does not match.
            this.finish();
        } else if (id == R.id.sendCodeButton) {
            WLog.info("PhoneLoginActivity", "click ValidCode");
            // This button always sends an empty image code.
            this.loginService.sendSmsCode(this.phoneInput.getText().toString(), "");
        } else if (id == R.id.smsLoginButton) {
            WLog.info("PhoneLoginActivity", "click login");
            this.loginService.loginWithPhone(this.phoneInput.getText().toString(), this.codeInput.getText().toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phonelogin_activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the non-daemon Timer thread, which would otherwise outlive the activity.
        this.cancelCountdown();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
