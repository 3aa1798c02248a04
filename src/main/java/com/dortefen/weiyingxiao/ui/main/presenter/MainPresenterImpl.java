/*
 * Runs the main screen: it builds the home, top-news and mine tabs, routes push commands to a web
 * page or a tab, and keeps tab badges current from the top-news state and RxBus events. init must
 * come first: it creates the model, stores the launch intent, registers for bus events and builds
 * the tabs that indexOfTab needs. onCreate then handles the launch intent as a new intent and
 * queries the top-news badge state. Selecting the top-news tab marks it used and re-queries the
 * badge, and onDestroy unregisters from the bus.
 */
package com.dortefen.weiyingxiao.ui.main.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.dortefen.weiyingxiao.R;
import com.dortefen.weiyingxiao.tab.DaemonFragmentHolder;
import com.dortefen.weiyingxiao.tab.TabDescriptor;
import com.dortefen.weiyingxiao.model.AppStateModel;
import com.dortefen.weiyingxiao.receiver.push.ToPageCmd;
import com.dortefen.weiyingxiao.ui.main.contract.MainPresenter;
import com.dortefen.weiyingxiao.ui.main.contract.MainView;
import com.dortefen.weiyingxiao.ui.main.fragment.HomeFragment;
import com.dortefen.weiyingxiao.ui.main.fragment.MineFragment;
import com.dortefen.weiyingxiao.ui.main.fragment.TopNewsFragment;
import com.dortefen.weiyingxiao.utils.HotFixUtil;
import com.dortefen.weiyingxiao.utils.UpdateUtil;
import com.dortefen.wyxlib.libcommon.login.LoginInfoHelper;
import com.dortefen.wyxlib.libcommon.presenter.BaseActivityPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainPresenterImpl extends BaseActivityPresenter<MainView> implements MainPresenter {
  /**
   * Kept from init so onCreate can replay it through handleNewIntent.
   */
  private Intent launchIntent;
  private List<DaemonFragmentHolder> tabs;
  private AppStateModel topNewsApi;

  private void handleToPageCmd(ToPageCmd pageCMD) {
    // With the constant first, a null type matches neither branch, so missing or unknown types are
    // ignored.
    if ("h5".equals(pageCMD.getType())) {
      view.openWebView(pageCMD.getPath(), pageCMD.getTitle());
    } else if ("native".equals(pageCMD.getType())) {
      openNativePage(pageCMD.getPath(), pageCMD.getReload());
    }
  }

  /**
   * Paths map to tabs as follows: main/home is 0, main/rank is 1, and main/mine is 2. Any other
   * path leaves the current tab unchanged. These indices follow the order of the tabs built in
   * buildTabs.
   */
  private void openNativePage(String path, boolean reload) {
    int index = "main/home".equals(path)
            ? 0
            : "main/rank".equals(path)
            ? 1
            : "main/mine".equals(path)
            ? 2
            : -1;
    if (index != -1) {
      view.selectTab(index);
    }
  }

  private boolean isPushAction(String action) {
    return "weiyingxiao.action.pushhandle".equals(action);
  }

  /**
   * Tabs are matched by title. The title strings must equal the ones used in buildTabs.
   * Returns -1 when the tabs are not built yet or no title matches.
   */
  int indexOfTab(String title) {
    if (tabs == null || tabs.isEmpty()) {
      return -1;
    }

    // Linear scan where the first matching title wins; with the tabs from buildTabs, 头条 yields 1.
    for (int i = 0; i < tabs.size(); i++) {
      DaemonFragmentHolder holder = tabs.get(i);
      if (holder.getTab().getTitle().equals(title)) {
        return i;
      }
    }

    return -1;
  }

  private void handlePushIntent(Intent intent) {
    // A push without pushCMD carries no extras. The instanceof test also filters out null.
    Parcelable pushCmd = intent.getParcelableExtra("pushCMD");
    if (pushCmd != null && pushCmd instanceof ToPageCmd) {
      handleToPageCmd((ToPageCmd) pushCmd);
    }
  }

  private void buildTabs() {
    tabs = new ArrayList<>();
    // openNativePage, onTabSelected and the badge handlers rely on these positions and titles, so
    // adding or reordering tabs shifts the indices they use.
    DaemonFragmentHolder fragmentHolder = new DaemonFragmentHolder(TabDescriptor.create("首页", R.drawable.main_tab_icon_home), new HomeFragment());
    tabs.add(fragmentHolder);

    fragmentHolder = new DaemonFragmentHolder(TabDescriptor.create("头条", R.drawable.main_tab_icon_top_news), new TopNewsFragment());
    tabs.add(fragmentHolder);

    fragmentHolder = new DaemonFragmentHolder(TabDescriptor.create("我的", R.drawable.main_tab_icon_mine), new MineFragment());
    tabs.add(fragmentHolder);

    view.initAdapter(tabs);
  }

  final void subscribeUnreadStatus() {
    // Observed on the main thread because TopNewsUnreadSubscriber sets the badge on the view;
    // package-private so TopNewsUsedSubscriber can run it again.
    topNewsApi.fetchTopNewsUsed()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new TopNewsUnreadSubscriber(this));
  }

  private void markTopNewsRead() {
    // No observeOn here, since TopNewsUsedSubscriber only logs and calls subscribeUnreadStatus,
    // which moves the badge update to the main thread itself.
    topNewsApi.markTopNewsUsed()
            .subscribe(new TopNewsUsedSubscriber(this));
  }

  @Override
  public void onHostResume() {
    HotFixUtil.sendPatchCheck(context, false);
  }

  @Override
  public void onTabSelected(int selectedPosition) {
    // Only the top-news tab triggers marking; selecting any other tab does nothing here.
    if (selectedPosition == indexOfTab("头条")) {
      markTopNewsRead();
    }
  }

  @Override
  public void init(Context context, MainView view, Bundle savedInstanceState, Intent intent) {
    super.init(context, view, savedInstanceState, intent);
    topNewsApi = new AppStateModel();
    launchIntent = intent;
    // Registration lets the @Subscribe methods below receive api_error, unread_msg and need_login
    // events until onDestroy unregisters.
    RxBus.get().register(this);
    buildTabs();
  }


  @Override
  public void handleNewIntent(Intent intent) {
    // Only the push-handling action is processed; any other action, null included, is ignored.
    if (isPushAction(intent.getAction())) {
      handlePushIntent(intent);
    }
  }

  @Override
  public void checkUpdate() {
    // The check runs on an io thread and its result arrives on the main thread, where the dialog
    // is shown; errors go to UpdateErrorAction and are only logged.
    UpdateUtil.checkAndShowUpdateAlert(context)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new UpdateDialogAction(this),
                    new UpdateErrorAction(this)
            );
  }

  @Override
  public void switchAccount() {
    LoginInfoHelper.clearLoginInfo(context);
    view.restartApp();
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // The launch intent goes through the same push check as later intents, so a push that starts
    // the app also opens its target.
    handleNewIntent(launchIntent);
    subscribeUnreadStatus();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    RxBus.get().unregister(this);
  }

  @Subscribe(tags = {@Tag("api_error")}, thread = EventThread.MAIN_THREAD)
  public void onReceivedApiError(Boolean error) {
    view.showToast("请求出错");
  }

  @Subscribe(tags = {@Tag("unread_msg")}, thread = EventThread.MAIN_THREAD)
  public void onReceivedHasUnReadMsg(Boolean hasUnRead) {
    int index = indexOfTab("我的");
    if (index != -1) {
      // A true flag shows the badge on the mine tab and false hides it.
      view.setTabBadgeVisible(index, hasUnRead);
    }
  }

  @Subscribe(tags = {@Tag("need_login")}, thread = EventThread.MAIN_THREAD)
  public void onReceivedNeedLogin(Boolean needLogin) {
    // True asks the user first through the switch-account dialog; false clears login data and
    // restarts at once via switchAccount.
    if (needLogin) {
      view.showSwitchAccountDialog();
    } else {
      switchAccount();
    }
  }

  @Override
  public void selectMineTab() {
    int index = indexOfTab("我的");
    if (index != -1) {
      view.selectTab(index);
    }
  }
}
