/*
 * Builds the personal tab: a title sized to sit under the status bar, two menu lists each with its
 * own MenuGridAdapter, logout and feedback actions, a version line and two confirmation dialogs. A
 * MinePresenter fills the lists and the version through the MenuView methods and asks for dialogs
 * or web links. Menus reload each time the visibility hint changes. Dialogs open on the child
 * fragment manager captured in onCreateView, so the dialog methods need the view to exist first.
 */
package com.dortefen.weiyingxiao.ui.main.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.dortefen.weiyingxiao.R;
import com.dortefen.weiyingxiao.dialog.DialogFragment;
import com.dortefen.weiyingxiao.login.ui.dialog.AuthorizeDialogModule;
import com.dortefen.weiyingxiao.ui.main.adapter.MenuGridAdapter;
import com.dortefen.weiyingxiao.ui.main.contract.MenuPresenter;
import com.dortefen.weiyingxiao.ui.main.contract.MenuView;
import com.dortefen.weiyingxiao.ui.main.presenter.MinePresenter;
import com.dortefen.weiyingxiao.vo.MenuVo;
import com.dortefen.wyxlib.libcommon.base.BaseFragment;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.presenter.FragmentPresenter;
import com.dortefen.wyxlib.libcommon.util.DisplayUtil;
import com.dortefen.wyxlib.libwebcontainer.webcontainer.WebViewActivity;

import java.util.List;

public class MineFragment extends BaseFragment implements View.OnClickListener, MenuView {
    private TextView titleText;
    private ListView settingsList;
    /**
     * Adapters and dialogs are package-private, so classes in this package, such as the item and
     * dialog listeners, can reach them.
     */
    MenuGridAdapter settingsAdapter;
    private AuthorizeDialogModule downloadConfirmContent;
    DialogFragment downloadConfirmDialog;
    private TextView logoutText;
    private ListView menuList;
    MenuGridAdapter menuAdapter;
    private TextView feedbackText;
    private TextView versionText;
    /**
     * Cached after the first lookup, so a recreated view reuses the measured status bar height.
     */
    private int statusBarHeight;

    private void initDialogs() {
        // Both dialogs are rebuilt every time onCreateView runs, each with its own option listener
        // holding this fragment.
        downloadConfirmContent = new AuthorizeDialogModule("确定", "取消", "开始下载微营销视频版?");
        downloadConfirmContent.setOptionListener(new MineExitDialogListener(this));
        downloadConfirmDialog = DialogFragment.getInstance(downloadConfirmContent, DialogFragment.GRAVITY_POSITION_MIDDLE);
        AuthorizeDialogModule mobileDataContent = new AuthorizeDialogModule("下载",
                "取消", "是否在非WIFI环境下下载?");
        mobileDataContent.setOptionListener(new MineClearDialogListener(this));
        mobileDataDialog = DialogFragment.getInstance(mobileDataContent, DialogFragment.GRAVITY_POSITION_MIDDLE);
    }

    DialogFragment mobileDataDialog;

    private FragmentManager childFragmentManager;

    @Override
    public void openDevTool() {
        Intent intent = new Intent();
        // Starts the activity by explicit package and class name, so it must be declared in the
        // app; otherwise startActivity throws ActivityNotFoundException.
        intent.setComponent(new ComponentName("com.dortefen.weiyingxiao", "com.dortefen.wyxlib.libdevtool.DevActivity"));
        startActivity(intent);
    }

    @Override
    public void showAppVersion(String version) {
        versionText.setText(version);
    }

    @Override
    public void openMenuLink(String link, String title) {
        startActivity(WebViewActivity.newIntent(getContext(), link, title, false, null, null, null, null, false, null));
    }

    @Override
    public void showMenus(List<MenuVo> menuVos) {
        // showMenus fills the first list and appendMenus the second; each replaces that adapter's
        // menus through setMenus.
        settingsAdapter.setMenus(menuVos);
    }

    @Override
    public void showDownloadConfirmDialog() {
        // The visibility check keeps a repeated request from opening the same dialog twice.
        if (!downloadConfirmDialog.isVisible())
            downloadConfirmDialog.open(childFragmentManager);
    }

    @Override
    public void appendMenus(List<MenuVo> list) {
        menuAdapter.setMenus(list);
    }

    @Override
    public void showMobileDataDialog() {
        if (!mobileDataDialog.isVisible())
            mobileDataDialog.open(childFragmentManager);
    }

    @Override
    public FragmentPresenter createPresenter() {
        return createMinePresenter();
    }

    public MenuPresenter createMinePresenter() {
        return new MinePresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_login_out_btn:
                WLog.trace("MineFragment", "click", "code", "changeacount");
                // Switching account is signalled on RxBus under the tag need_login rather than
                // handled here.
                RxBus.get().post("need_login", true);
                break;
            case R.id.mine_feedback_text:
                WLog.trace("MineFragment", "click", "code", "feedback");
                // Feedback opens in the shared web container with its own title.
                openMenuLink("http://wapp.example/mycenter/app-feedback", "意见反馈");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Captured before the dialogs are built; both dialog methods open on it.
        childFragmentManager = getChildFragmentManager();
        View contentView = inflater.inflate(R.layout.fragment_mine, container, false);
        titleText = (TextView) contentView.findViewById(R.id.mine_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (statusBarHeight == 0) {
                statusBarHeight = DisplayUtil.getStatusBarHeight(getActivity());
            }
            // On Lollipop and later the title is as tall as the status bar plus 49dp: a 72 pixel
            // status bar plus 147 pixels at density 3 gives 219 pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight + DisplayUtil.dpToPx(49.0F));
            titleText.setLayoutParams(layoutParams);
        }
        settingsList = (ListView) contentView.findViewById(R.id.mine_settings_list);
        settingsAdapter = new MenuGridAdapter(getContext());
        settingsList.setAdapter(settingsAdapter);
        // Each list has its own adapter and item listener, so clicks in the two lists are handled
        // separately.
        settingsList.setOnItemClickListener(new MineMenuItemClickListener(this));
        menuList = (ListView) contentView.findViewById(R.id.mine_menu_list);
        menuAdapter = new MenuGridAdapter(getContext());
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(new MineSecondMenuItemClickListener(this));
        logoutText = (TextView) contentView.findViewById(R.id.mine_login_out_btn);
        feedbackText = (TextView) contentView.findViewById(R.id.mine_feedback_text);
        versionText = (TextView) contentView.findViewById(R.id.mine_app_version);
        logoutText.setOnClickListener(this);
        versionText.setOnClickListener(this);
        feedbackText.setOnClickListener(this);
        initDialogs();

        return contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs when the tab is shown and when it is hidden, and is skipped until the base class
        // has a presenter; the cast relies on createPresenter having supplied a MenuPresenter.
        if (presenter != null)
            ((MenuPresenter) presenter).loadMenus();
    }

}
