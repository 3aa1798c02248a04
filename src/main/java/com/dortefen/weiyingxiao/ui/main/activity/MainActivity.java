/*
 * Main tabbed screen: a ViewPager paired with a TabLayout, built from tab holders the presenter
 * passes to initAdapter, with custom tab views that can show an update badge. Logic lives in a
 * lazily created MainPresenterImpl. Lifecycle calls, new intents and tab taps feed that presenter,
 * and it drives the screen back through the MainView methods: selecting tabs, showing the
 * account-switch and update dialogs, opening web pages, or restarting into login. Back only sends
 * the task to the background, a home-key receiver lives from onCreate to onDestroy, and storage
 * and phone-state permissions are checked on each start.
 */
package com.dortefen.weiyingxiao.ui.main.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dortefen.weiyingxiao.R;
import com.dortefen.weiyingxiao.dialog.DialogFragment;
import com.dortefen.weiyingxiao.login.ui.dialog.AuthorizeDialogModule;
import com.dortefen.weiyingxiao.receiver.HomeWatcherReceiver;
import com.dortefen.weiyingxiao.tab.DaemonFragmentHolder;
import com.dortefen.weiyingxiao.ui.main.adapter.TabPagerAdapter;
import com.dortefen.weiyingxiao.ui.main.contract.MainPresenter;
import com.dortefen.weiyingxiao.ui.main.contract.MainView;
import com.dortefen.weiyingxiao.ui.main.presenter.MainPresenterImpl;
import com.dortefen.weiyingxiao.update.UpdateDialogHelper;
import com.dortefen.weiyingxiao.utils.AndroidUtil;
import com.dortefen.weiyingxiao.utils.UpdateInfo;
import com.dortefen.wyxlib.libcommon.activity.PermissionActivity;
import com.dortefen.wyxlib.libcommon.base.BaseActivity;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.login.LoginInfoHelper;
import com.dortefen.wyxlib.libcommon.presenter.ActivityPresenter;
import com.dortefen.wyxlib.libwebcontainer.webcontainer.WebViewActivity;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * @Filename MainActivity
 * @Description 主页面
 */
public class MainActivity extends BaseActivity implements MainView {

    /**
     * These are checked together on every onStart; hasPermissions is true only when all three are
     * granted, so one missing permission launches the request screen.
     */
    private static String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    ViewPager viewPager;
    private TabLayout tabLayout;
    private FragmentManager fragmentManager;
    private TabPagerAdapter adapter;
    private AuthorizeDialogModule switchAccountDialog;
    private DialogFragment confirmDialog;//切换账号时确认的弹框
    private DialogFragment updateDialog;//更新提示弹窗
    MainPresenter mainPresenter;
    /**
     * This is assigned before registerReceiver runs, so it is non-null even when registration
     * throws.
     */
    private HomeWatcherReceiver mHomeKeyReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        registerHomeKeyReceiver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // so the error is only logged and destruction continues.
            unregisterHomeKeyReceiver(this);
        } catch (Exception ex) {
            Log.e("MainActivity", "un reg home receiver error", ex);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the whole task to the background instead of finishing, so the activity and
        // its tabs survive; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mainPresenter.handleNewIntent(intent);
    }

    private void registerHomeKeyReceiver(Context context) {
        try {
            Log.i("MainActivity", "registerHomeKeyReceiver");
            mHomeKeyReceiver = new HomeWatcherReceiver();
            // ACTION_CLOSE_SYSTEM_DIALOGS is also broadcast when the home key is pressed, so the
            // receiver hears home-key presses.
            final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(mHomeKeyReceiver, homeFilter);
        } catch (Exception ex) {
            Log.e("MainActivity", "reg home receiver error", ex);
        }
    }

    private void unregisterHomeKeyReceiver(Context context) {
        Log.i("MainActivity", "unregisterHomeKeyReceiver");
        if (null != mHomeKeyReceiver) {
            context.unregisterReceiver(mHomeKeyReceiver);
        }
    }

    @Override
    public void initContentView() {
        setLightStatusBar(true);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        createSwitchDialog();
        // Tabs appear only if initAdapter has already assigned adapter; with a null adapter the
        // pager gets no pages and the tab loop runs zero times.
        setupTabs();
    }

    @Override
    public ActivityPresenter createPresenter() {
        return getPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the update check runs each time the activity returns to the
        // foreground.
        mainPresenter.onHostResume();
        mainPresenter.checkUpdate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so returning from PermissionActivity rechecks and relaunches
        // it while any permission is still missing.
        checkPermissions();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public MainPresenter getPresenter() {
        if (mainPresenter == null) {
            mainPresenter = new MainPresenterImpl();
        }
        return this.mainPresenter;
    }

    @Override
    public void restartApp() {
        // Login starts only while the app is in the foreground, passing this activity's class; the
        // activity finishes in both cases.
        if (AndroidUtil.isAppOnForeground()) {
            LoginInfoHelper.startLogin(this, MainActivity.class);
        }
        finish();
    }

    @Override
    public void setTabBadgeVisible(int position, boolean isVisible) {
        // getTabAt returns null for an out-of-range position, and tabs without a custom view are
        // skipped, so such calls do nothing.
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            View tabView = tab.getCustomView();
            if (tabView != null) {
                ImageView imgUpdate = (ImageView) tabView.findViewById(R.id.img_update);
                if (isVisible) {
                    imgUpdate.setVisibility(View.VISIBLE);
                } else {
                    imgUpdate.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void showSwitchAccountDialog() {
        // The isAdded guard stops the same fragment instance from being added twice, which
        // FragmentManager rejects with an exception.
        if (!confirmDialog.isAdded()) {
            confirmDialog.open(fragmentManager);
        }
    }

    @Override
    public void showUpdateDialog(final UpdateInfo newVersion) {
        // 弹出更新安装窗口
        if (updateDialog == null) {
            // The first call builds and shows the dialog through the helper, and its
            // UpdateCallback keeps this call's UpdateInfo.
            updateDialog = UpdateDialogHelper.showUpdateDialog(fragmentManager, newVersion, new UpdateCallback(this, newVersion));
        } else if (!updateDialog.isVisible()) {
            // Later calls reopen that same dialog when it is not visible, so the UpdateInfo from
            // the first call is the one installed.
            updateDialog.open(fragmentManager);
        }
    }

    @Override
    public void openWebView(String url, String title) {
        startActivity(WebViewActivity.newIntent(this, url, title, false, null, null, null, null, false, null));
    }

    @Override
    public void initAdapter(List<DaemonFragmentHolder> holders) {
        // Besides the adapter, this supplies the fragment manager that both dialogs open with, so
        // it must run before either one is shown.
        fragmentManager = getSupportFragmentManager();
        adapter = new TabPagerAdapter(fragmentManager, this, holders);
    }

    @Override
    public void selectTab(int position) {
        WLog.trace("MainActivity", "TabChangeEvent", "position", position + "");
        // Passing false jumps to the page without animation; setupWithViewPager makes the tab
        // strip follow.
        viewPager.setCurrentItem(position, false);
    }

    private void createSwitchDialog() {
        switchAccountDialog = new AuthorizeDialogModule("\u786e\u5b9a", "\u53d6\u6d88", "\u786e\u5b9a\u8981\u5207\u6362\u8d26\u53f7\u5417?");
        switchAccountDialog.setOptionListener(new AccountSwitchCallback(this));
        confirmDialog = DialogFragment.getInstance(switchAccountDialog, DialogFragment.GRAVITY_POSITION_MIDDLE);
    }

    private void setupTabs() {
        viewPager.setAdapter(adapter);
        // Two pages on each side of the current one stay alive, so switching between nearby tabs
        // does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(adapter.createTabView(i));
            }
        }
        tabLayout.setOnTabSelectedListener(new MainTabSelectedListener(this));
        // The current page's custom view is marked selected so that it shows the selected state
        // from the start.
        TabLayout.Tab tabAt = tabLayout.getTabAt(viewPager.getCurrentItem());
        if (tabAt != null) {
            View tabView = tabAt.getCustomView();
            if (tabView != null) {
                tabView.setSelected(true);
            }
        }
    }

    private void checkPermissions() {
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            PermissionActivity.start(this, permissions, getString(R.string.permission_hint));
        }
    }
}
