/*
 * Hosts the account-and-password login screen and forwards user actions to WubaLoginService, which
 * calls back through the LoginView methods to toggle buttons, show progress and errors, and open
 * the captcha dialog. Password login goes straight to the service; when the service asks for a
 * captcha, a dialog opens whose listener retries the login with the typed code. WeChat tokens
 * arrive as EventBus LoginToken events, and QQ results come back through onActivityResult into the
 * Tencent SDK listener. Phone login runs in PhoneLoginActivity, and its success result finishes
 * this screen as well.
 */
package com.dortefen.weiyingxiao.login.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.dortefen.weiyingxiao.R;
import com.dortefen.weiyingxiao.dialog.DialogFragment;
import com.dortefen.weiyingxiao.login.ProgressButton;
import com.dortefen.weiyingxiao.login.service.WubaLoginService;
import com.dortefen.weiyingxiao.login.ui.dialog.AuthorizeDialogModule;
import com.dortefen.weiyingxiao.login.ui.dialog.VerifyCodeDialogModule;
import com.dortefen.weiyingxiao.login.userinfo.LoginToken;
import com.dortefen.weiyingxiao.login.view.LoginView;
import com.dortefen.weiyingxiao.receiver.HomeWatcherReceiver;
import com.dortefen.weiyingxiao.utils.AndroidUtil;
import com.dortefen.weiyingxiao.utils.HotFixUtil;
import com.dortefen.wyxlib.libcommon.activity.PermissionActivity;
import com.dortefen.wyxlib.libcommon.base.BaseActivity;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.login.LoginInfoHelper;
import com.dortefen.wyxlib.libcommon.presenter.ActivityPresenter;
import com.dortefen.wyxlib.libcommon.ui.dialog.DialogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class LoginActivity extends BaseActivity implements LoginView {


    EditText accountInput = null;
    EditText passwordInput = null;
    WubaLoginService loginService = null;
    private ProgressButton loginButton = null;
    private Button wxLoginButton = null;
    private Button qqLoginButton = null;
    private VerifyCodeDialogModule dialogConfig;
    private String tag = "LoginActivity";
    DialogFragment dialog;
    private FragmentManager fragmentManager;
    private int requestCode = 88;
    /**
     * Both storage permissions are checked together; if either is missing, PermissionActivity is
     * opened with the whole array.
     */
    private static String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The same listener instance is given to the service for QQ login and to the Tencent SDK in
     * onActivityResult.
     */
    private IUiListener qqListener = new QQLoginListener(this);

    private HomeWatcherReceiver homeReceiver = null;

    /**
     * Called from onCreate; a registration failure is only logged and does not stop the screen
     * from starting.
     */
    private void registerHomeReceiver(Context ctx) {
        try {
            Log.i("MainActivity", "registerHomeKeyReceiver");
            homeReceiver = new HomeWatcherReceiver();
            final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            ctx.registerReceiver(homeReceiver, homeFilter);
        } catch (Exception e) {
            Log.e(tag, "reg home receiver error", e);
        }
    }

    /**
     * Skips the call when no receiver was ever created, and logs rather than rethrows any failure
     * from the context.
     */
    private void unregisterHomeReceiver(Context ctx) {
        try {
            Log.i("MainActivity", "unregisterHomeKeyReceiver");
            if ((homeReceiver != null)) {
                ctx.unregisterReceiver(homeReceiver);
            }
        } catch (Exception e) {
            Log.e(tag, "un reg home receiver error", e);
        }
    }

    /**
     * Prefills the account field with the saved account id and puts the cursor at its end, so it
     * needs both loginService and accountInput to be set first.
     */
    private void fillSavedAccount() {
        String account = loginService.getAccountId();
        accountInput.setText(account);
        accountInput.setSelection(account.length());
    }


    private void initDialog() {
        this.dialogConfig = new VerifyCodeDialogModule();
        this.dialogConfig.setListener(new LoginDialogListener(this));
    }


    private void bindViews() {
        this.accountInput = findViewById(R.id.accountInput);
        this.passwordInput = findViewById(R.id.passwordInput);
        this.loginButton = findViewById(R.id.loginButton);
        this.wxLoginButton = findViewById(R.id.wxLoginButton);
        this.qqLoginButton = findViewById(R.id.qqLoginButton);
    }

    private void requestPermissions() {
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            PermissionActivity.start(this, permissions, "微营销需要将您的登录信息保存到手机上");
        }
    }

    @Override
    public void showError(String error) {
        DialogUtil.show(this, error, 2, 2);
    }

    /**
     * All three login buttons are switched together.
     */
    @Override
    public void setButtonsEnabled(boolean enabled) {
        this.loginButton.setEnabled(enabled);
        this.wxLoginButton.setEnabled(enabled);
        this.qqLoginButton.setEnabled(enabled);
    }

    @Override
    public void hideProgress() {
        loginButton.hideProgress();
    }

    @Override
    public void showValidCode(String url) {

        // Reuses a dialog that is still added, so repeated captcha requests reload the image in
        // place instead of stacking dialogs; a new one is built once LoginDialogListener has
        // cleared the field.
        if (this.dialog == null || !this.dialog.isAdded()) {
            this.dialog = DialogFragment.getInstance(this.dialogConfig, DialogFragment.GRAVITY_POSITION_MIDDLE, true);
            this.dialog.open(this.fragmentManager);
        }

        this.dialogConfig.loadCaptcha(url);
    }

    @Override
    public void hideEmptyView() {
        this.hideEmpty();
    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void showProgress() {
        loginButton.showProgress();
    }

    @Override
    public void showEmptyView() {
        this.showEmpty();
    }

    @Override
    public void showValidCodeError() {
        DialogUtil.show(this, "验证码错误", 2, 2);
    }

    @Override
    public void showLoginSuccess() {
        // When LoginInfoHelper has a return class, that screen is started first; this screen
        // finishes either way.
        if(LoginInfoHelper.getReturnClass()!=null){
            Class returnClass = LoginInfoHelper.getReturnClass();
            Intent intent=new Intent(this, returnClass);
            startActivity(intent);
        }
        this.finish();
    }

    @Override
    public void hideKeyboard() {

    }

    @Override
    public void showTooManyFailures() {
        // A fresh dialog is built on each call, and JumpToPhoneLoginListener is given that same
        // dialog instance along with this activity.
        DialogFragment alertDialog;
        AuthorizeDialogModule dialogModule = new AuthorizeDialogModule("手机验证","取消", "账号或密码错误!\n试试手机验证码登录");
        alertDialog = DialogFragment.getInstance(dialogModule, DialogFragment.GRAVITY_POSITION_MIDDLE);
        dialogModule.setOptionListener(new JumpToPhoneLoginListener(this, alertDialog));
        alertDialog.open(this.fragmentManager);

    }


    @Override
    public ActivityPresenter createPresenter() {
        return new LoginActivityCallback(this);
    }

    @Override
    public void initContentView() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ login and QQ app bar results are handed to the Tencent SDK
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 is what PhoneLoginActivity.showLoginSuccess sets, together with
        // result=true in the extras; that ends this screen through showLoginSuccess too. The check
        // looks at the result code only, not at the request code 1 used to start that screen.
        if (resultCode == 1) {
            if (data.getExtras().containsKey("result") && data.getExtras().getBoolean("result")) {
                showLoginSuccess();
            }

        }

    }

    /**
     * Dispatches by view id. The login button starts a password login with an empty captcha, and
     * the captcha dialog supplies one on a later retry.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.loginButton) {
            WLog.info(tag, "click login");
            String userName = this.accountInput.getText().toString();
            String password = this.passwordInput.getText().toString();
            loginService.loginWithAccount(userName, password, "");
        } else if (id == R.id.wxLoginButton) {
            //微信登录
            WLog.info(tag, "click wxlogin");
            loginService.loginWithWechat();
        } else if (id == R.id.phoneLoginButton) {
            //手机验证码登录
            WLog.info(tag, "click phonelogin");
            Intent phoneIntent = new Intent(this, PhoneLoginActivity.class);
            // Started for result so that a successful phone login comes back through
            // onActivityResult.
            this.startActivityForResult(phoneIntent, 1);
        } else if (id == R.id.qqLoginButton) {
            //QQ登录
            WLog.info(tag, "click qqlogin");
            this.loginService.loginWithQq(qqListener);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is chosen by whether the device has soft navigation keys.
        if (AndroidUtil.hasSoftKeys(this, getWindowManager())) {
            this.setContentView(R.layout.activity_login);
        } else {
            this.setContentView(R.layout.activity_login_nokey);

        }
        // Paired with unregisterHomeReceiver in onDestroy.
        registerHomeReceiver(this);
        this.bindViews();
        this.initDialog();
        this.loginService = new WubaLoginService(this, this);
        // Paired with the unregister in onDestroy; onWXLoginEvent receives events only between the
        // two calls.
        EventBus.getDefault().register(this);
        this.fragmentManager = this.getSupportFragmentManager();
        // Runs last because it needs both the bound views and the service created above.
        this.fillSavedAccount();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterHomeReceiver(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back ends the whole process with System.exit instead of finishing the activity, so
            // the super call below is not reached for that key.
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the permission screen reappears each time the activity becomes
        // visible while a permission is still missing.
        this.requestPermissions();
        HotFixUtil.sendPatchCheck(this, false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, so auth loading ends whenever the screen leaves the
        // foreground.
        this.loginService.stopAuthLoading();
    }

    /**
     * EventBus delivers this on the main thread; the token from the LoginToken event is passed to
     * loginWithAuthCode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXLoginEvent(LoginToken event) {
        String token = event.getToken();
        loginService.loginWithAuthCode(token);
    }
}
