/*
 * Drives the personal menu screen. onCreate shows the app version and fetches the dev-tool flag;
 * when the flag arrives, MineRefreshAction triggers loading of the common and recruitment menus on
 * the main thread. Common menus are buffered by CommonMenuSubscriber and shown on completion,
 * which also posts the unread badge state, while recruitment menus are appended as they arrive. A
 * click on the video-app menu either installs an already downloaded APK or, after network checks
 * and user confirmation, queues a DownloadManager job whose id is kept in preferences so
 * DownloadCompleteReceiver can start the install.
 */
package com.dortefen.weiyingxiao.ui.main.presenter;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import com.hwangjr.rxbus.RxBus;
import com.dortefen.weiyingxiao.model.DevToolModel;
import com.dortefen.weiyingxiao.model.MenuModel;
import com.dortefen.weiyingxiao.ui.main.contract.MainPresenter;
import com.dortefen.weiyingxiao.ui.main.contract.MenuPresenter;
import com.dortefen.weiyingxiao.ui.main.contract.MenuView;
import com.dortefen.weiyingxiao.vo.MenuVo;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.presenter.BaseFragmentPresenter;
import com.dortefen.wyxlib.libcommon.ui.dialog.DialogUtil;
import com.dortefen.wyxlib.libcommon.util.AppUtil;
import com.dortefen.wyxlib.libcommon.util.PrefsHelper;
import com.dortefen.wyxlib.libcommon.util.SettingsNavigator;
import com.dortefen.wyxlib.libcommon.util.SystemUtil;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class MinePresenter extends BaseFragmentPresenter<MainPresenter, MenuView> implements MenuPresenter {
    private static final String TAG = "MinePresenter";
    /**
     * Preference key shared with DownloadCompleteReceiver; it holds the id of the queued video-app
     * download.
     */
    static final String VIDEO_DOWNLOAD_ID = "VIDEO_DOWNLOAD_TASKID";
    private MenuModel menuRepository;
    private DevToolModel devToolRepository;
    /**
     * Kept so onDestroy can unsubscribe; each load replaces the previous reference.
     */
    private Subscriber<List<MenuVo>> commonMenuSubscriber;
    private Subscriber<List<MenuVo>> recruitmentMenuSubscriber;
    /**
     * Set by MineRefreshAction from the fetched dev-tool flag just before the menus load.
     */
    boolean devToolEnabled;
    /**
     * Remembered from the clicked video menu so that a download confirmed later knows what to
     * fetch.
     */
    private String videoUrl;
    private DownloadCompleteReceiver downloadReceiver;

    @Override
    public void onCreate() {
        super.onCreate();

        showAppVersion();

        // init must have run first, since it creates this repository. The menus load only after
        // this flag arrives, so the flag is always set before any menu is shown.
        Observable<Boolean> devToolObservable = devToolRepository.fetchDevToolEnabled(context);
        devToolObservable.subscribe(new MineRefreshAction(this));
    }

    /**
     * 显示APP当前版本号
     */
    private void showAppVersion() {
        String versionText = "微营销V" + AppUtil.getInstance().getAppVersionName(context);
        view.showAppVersion(versionText);
    }

    /**
     * Counts menus whose desc is "1" and posts one boolean on the unread_msg bus event. For descs
     * "1", "0", "1" the count is 2 and true is posted; if every desc is "0", false is posted. A
     * null or empty list posts nothing, leaving the previous badge state.
     */
    void postUnreadStatus(List<MenuVo> menus) {
        if (menus == null || menus.size() == 0) {
            return;
        }

        int unread = 0;
        for (MenuVo menu : menus) {
            if ("1".equals(menu.getDesc())) {
                WLog.debug(TAG, "find unread menu item");
                unread++;
            }
        }

        if (unread != 0) {
            RxBus.get().post("unread_msg", true);
        } else {
            RxBus.get().post("unread_msg", false);
        }
    }

    private void loadCommonMenu() {
        Observable<List<MenuVo>> publicMenuObservable = menuRepository.fetchCommonMenus();
        commonMenuSubscriber = new CommonMenuSubscriber(this);

        publicMenuObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(commonMenuSubscriber);
    }

    private void loadRecruitmentMenu() {
        Observable<List<MenuVo>> recruitmentMenuObservable = menuRepository.fetchMineMenus();
        recruitmentMenuSubscriber = new RecruitmentMenuSubscriber(this);

        recruitmentMenuObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(recruitmentMenuSubscriber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unsubscribeMenus();
        unregisterDownloadReceiver();
    }

    private void unsubscribeMenus() {
        if (commonMenuSubscriber != null) {
            commonMenuSubscriber.unsubscribe();
        }
        if (recruitmentMenuSubscriber != null) {
            recruitmentMenuSubscriber.unsubscribe();
        }
    }

    @Override
    public void init(Context context, MenuView view, Bundle savedInstanceState, Intent intent) {
        super.init(context, view, savedInstanceState, intent);
        menuRepository = new MenuModel();
        devToolRepository = new DevToolModel();
    }

    @Override
    public void loadMenus() {
        WLog.debug(TAG, "refresh me center menu");
        loadCommonMenu();

        loadRecruitmentMenu();
    }

    @Override
    public void onMenuClick(MenuVo menu) {
        // Clears the "1" marker that postUnreadStatus counts as unread.
        menu.setDesc("0");

        String link = menu.getUrl();
        String alias = menu.getAlias();
        String name = menu.getName();

        if ("dev://".equals(link)) {
            view.openDevTool();
        } else if ("wvideo".equals(alias)) {
            videoUrl = menu.getUrl();
            prepareVideoApp();
        } else {
            view.openMenuLink(link, name);
        }
    }

    private void prepareVideoApp() {
        // An APK left from an earlier download is installed directly; the user is asked to
        // download only when none exists.
        boolean installSuccess = installVideoApk();
        if (!installSuccess) {
            view.showDownloadConfirmDialog();
        }
    }

    @Override
    public void openMenuPage(MenuVo menu) {
        String menuTitle = menu.getName();
        String url = menu.getUrl();

        view.openMenuLink(url, menuTitle);
    }

    @Override
    public void reportMenuClick(MenuVo menu) {
        if (menu != null) {
            Observable<Boolean> resultObservable = menuRepository.clickMenu(menu.getAlias());
            resultObservable.subscribe(new ReportClickSubscriber(this));
        }
    }

    @Override
    public void downloadVideoApp() {
        // The temp folder must exist and match the path installVideoApk checks, since the request
        // saves to temp/videoapp.apk under the same external files dir.
        String path = String.valueOf(context.getExternalFilesDir(""));
        path = path + "/temp";
        File targetDir = new File(path);
        targetDir.mkdirs();

        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoUrl));

        // off WiFi the user has agreed to download over mobile data
        request.setAllowedNetworkTypes(SystemUtil.getInstance().isWifiConnected() ? DownloadManager.Request.NETWORK_WIFI
                : DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setTitle("微营销视频版");
        request.setDescription("正在为您下载微营销视频版");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(false);

        request.setDestinationInExternalFilesDir(context, "temp", "videoapp.apk");
        // The receiver is registered before enqueueing so the completion broadcast cannot arrive
        // before anything listens for it.
        registerDownloadReceiver();

        long taskId = dm.enqueue(request);

        // Storing the id lets DownloadCompleteReceiver ignore completions of other downloads.
        PrefsHelper.getInstance(context, PrefsHelper.DEFAULT_NAME)
                .putLong(VIDEO_DOWNLOAD_ID, taskId);

        DialogUtil.show(context, "开始下载", 1, 2);
    }

    @Override
    public void checkNetworkAndDownload() {
        // No network shows an error dialog, mobile data first asks the user through the view, and
        // only WiFi downloads at once.
        SystemUtil.NetState netState = SystemUtil.getInstance().getNetState();
        if (netState == SystemUtil.NetState.NET_NO) {
            DialogUtil.show(context, "无网络连接", 2, 2);
        } else if (netState != SystemUtil.NetState.NET_WIFI) {
            view.showMobileDataDialog();
        } else {
            downloadVideoApp();
        }
    }

    /**
     * Returns false with no side effects when the APK is absent, so callers can fall back to
     * offering a download; true means SettingsNavigator.installApk was called.
     */
    final boolean installVideoApk() {
        String path = String.valueOf(context.getExternalFilesDir(""));
        path = path + "/temp/videoapp.apk";
        File apkFile = new File(path);
        if (!apkFile.exists()) {
            return false;
        }

        SettingsNavigator.installApk(context, path);

        return true;
    }

    private void registerDownloadReceiver() {
        // The same receiver instance is reused so unregisterDownloadReceiver can remove it by
        // reference.
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadCompleteReceiver(this);
        }
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(downloadReceiver, intentFilter);
    }

    private void unregisterDownloadReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch keeps onDestroy from failing in that case.
        try {
            if (downloadReceiver != null) {
                context.unregisterReceiver(downloadReceiver);
                // Clearing the field makes a second call a no-op.
                downloadReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
