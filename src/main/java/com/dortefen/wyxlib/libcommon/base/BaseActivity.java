/*
 * Provides a base screen whose shared layout holds a nav bar above a content container, and whose
 * lifecycle is mirrored to a presenter of type T. onCreate installs that base layout, applies the
 * status bar style, creates the presenter, then looks up the nav views and builds the loading
 * dialog. A subclass then calls setContentView with its own layout, which is added into the
 * container before initContentView and the presenter's onCreate run. The ActivityView methods let
 * the presenter drive toasts, loading, the nav bar and closing.
 */
package com.dortefen.wyxlib.libcommon.base;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortefen.wyxlib.libcommon.R;
import com.dortefen.wyxlib.libcommon.dialog.LoadingDialog;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.presenter.ActivityPresenter;
import com.dortefen.wyxlib.libcommon.presenter.ActivityView;

public abstract class BaseActivity<T extends ActivityPresenter> extends AppCompatActivity implements ActivityView {

    /**
     * Public so a hosted BaseFragment can link its presenter to this one; null until onCreate runs
     * initPresenter.
     */
    public T presenter;

    private TextView titleView;

    private TextView shareButton;

    private ImageView backButton;

    private LoadingDialog loadingDialog;

    private FrameLayout contentContainer;

    private RelativeLayout navContainer;

    public abstract T createPresenter();

    /**
     * Runs right after the subclass layout is added to the container, so lookups on that layout
     * work here, and before the presenter's onCreate.
     */
    public abstract void initContentView();

    protected void initPresenter(Bundle savedInstanceState) {
        presenter =createPresenter();
        if (presenter == null) {
            throw new RuntimeException("presenter is null");
        }
        presenter.init(this, this, savedInstanceState, getIntent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass method directly because the override below adds into
        // contentContainer, which initNavBar only finds later.
        super.setContentView(R.layout.activity_base);
        setTheme(R.style.wyxstyle_activity_base);
        applyStatusBarStyle();
        // The presenter is created before initNavBar, so presenter init cannot rely on the nav
        // views or the loading dialog.
        initPresenter(savedInstanceState);
        initNavBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        // hideLoading logs rather than throws if dismissing fails here.
        hideLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }
    
    @Override
    public void closeView() {
        finish();
    }

    public void hideShareButton() {
        shareButton.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void showShareButton() {
        shareButton.setVisibility(View.VISIBLE);
    }
    
    /**
     * Read by applyStatusBarStyle; the setter re-applies the style at once.
     */
    private boolean fullScreenLayout = false;
    public void setFullScreenLayout(boolean fullScreen) {
        this.fullScreenLayout = fullScreen;
        applyStatusBarStyle();
    }
    
    public void setLightStatusBar(boolean light) {
        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // Only the light bit changes and other flags are kept; a later applyStatusBarStyle call
        // overwrites all flags and turns the light bit back on.
        decorView.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void hideNavBar() {
        navContainer.setVisibility(View.GONE);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * Back finishes only when the presenter is not blocking; share calls the presenter's onDetach;
     * other ids are ignored.
     */
    public final void baseActivityClickHandler(View v) {
        if (v.getId() == R.id.button_nav_back) {
            if (!presenter.isBlocking()) {
                finish();
            }
        } else if (v.getId() == R.id.button_nav_share) {
            presenter.onDetach();
        }
    }

    /**
     * Subclasses call this after super.onCreate; the layout is inflated without a parent and
     * appended to the container.
     */
    @Override
    public void setContentView(int layoutId) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View inflateView = layoutInflater.inflate(layoutId, null);
        contentContainer.addView(inflateView);
        initContentView();
        presenter.onCreate();
    }
    
    @Override
    public void showNavBar() {
        navContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        // The check keeps repeated calls from showing the dialog again.
        if(!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        try {
            if(loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            WLog.errorWithThrowable("BaseActivity", "hide loading error", e);
        }
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void hideLoadingDialog() {
        hideLoading();
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void hideEmpty() {
    }

    @Override
    public void onViewAttached() {
    }

    @SuppressLint("NewApi")
    protected void applyStatusBarStyle() {  
        Window window = getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { 
        }  

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With fullScreenLayout true the flags become light status bar plus layout fullscreen,
            // so content draws under the transparent bar; otherwise only the light flag is set,
            // replacing any other flags.
            int statusStyle = this.fullScreenLayout ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(statusStyle);
            window.setStatusBarColor(Color.TRANSPARENT);  
        }  
    }
    
    protected void initNavBar() {
        // These lookups target activity_base; an override must keep them, since setContentView,
        // the nav methods and loading calls use these fields.
        navContainer = (RelativeLayout) findViewById(R.id.container_nav);
        contentContainer = (FrameLayout) findViewById(R.id.container_childview);
        backButton = (ImageView) findViewById(R.id.button_nav_back);
        titleView = (TextView) findViewById(R.id.text_nav_title);
        shareButton = (TextView) findViewById(R.id.button_nav_share);
        loadingDialog = new LoadingDialog(this);
    }
}
