/*
 * Shows the home tab: a pull-to-zoom list with a zoomable header holding a banner, a title and a
 * refresh indicator, and content rows from HomeAdapter below it. onCreateView builds the view
 * through initViews. The presenter, created lazily by getPresenter, pushes titles, the banner,
 * content and loading state back through the HomeView methods, and clicks routed from the adapter
 * go to onClick. HomeScrollListener works on the fragment's package-private fields: it fades
 * titleBar, drives refreshLoading and sets refreshPending during a pull. A share-result receiver
 * lives from onCreate to onDestroy and forwards successful shares to the presenter.
 */
package com.dortefen.weiyingxiao.ui.main.fragment;

import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.weiyingxiao.R;
import com.dortefen.weiyingxiao.ui.main.adapter.HomeAdapter;
import com.dortefen.weiyingxiao.ui.main.contract.HomePresenter;
import com.dortefen.weiyingxiao.ui.main.contract.HomeView;
import com.dortefen.weiyingxiao.ui.main.presenter.HomePresenterImpl;
import com.dortefen.weiyingxiao.vo.HomeContentVO;
import com.dortefen.weiyingxiao.vo.HomeCountVO;
import com.dortefen.wyxlib.libcommon.base.BaseActivity;
import com.dortefen.wyxlib.libcommon.base.BaseFragment;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.entity.ShareInfo;
import com.dortefen.wyxlib.libcommon.presenter.FragmentPresenter;
import com.dortefen.wyxlib.libcommon.ui.pulltozoom.PullToZoomRecyclerViewEx;
import com.dortefen.wyxlib.libcommon.ui.pulltozoom.RefreshLoading;
import com.dortefen.wyxlib.libcommon.util.AppUtil;
import com.dortefen.wyxlib.libcommon.util.DisplayUtil;
import com.dortefen.wyxlib.libwebcontainer.webcontainer.WebViewActivity;

import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener, HomeView {

    private static final String TAG = "HomeFragment";

    PullToZoomRecyclerViewEx pullToZoomList;
    /**
     * Read by HomeScrollListener, which shows, hides and fades this bar as the header scrolls.
     */
    RelativeLayout titleBar;

    private View headerView;
    private View zoomView;

    /**
     * Package-private and read directly by HomeScrollListener and ShareResultReceiver; it stays
     * null until getPresenter or createPresenter has run.
     */
    HomePresenter homePresenter;
    private HomeAdapter contentAdapter;

    private SimpleDraweeView bannerImage;
    private TextView stickyTitle;
    private TextView followText;
    /**
     * Also driven by HomeScrollListener, which sets its visibility and move distances from the
     * pull amount.
     */
    RefreshLoading refreshLoading;
    /**
     * Holds the zoom view itself, cast in initHeader, not a child found inside the header.
     */
    private SimpleDraweeView headerImage;
    private TextView titleText;

    private ShareResultReceiver shareReceiver;

    /**
     * Bound to the looper of the thread that constructs the fragment; openDetail posts onto it.
     */
    private Handler handler = new Handler(Looper.myLooper());

    /**
     * Set by HomeScrollListener.onStateChange when a pull goes past 200 pixels, and read in its
     * onStart to choose between a full refresh and hiding the indicator.
     */
    boolean refreshPending = false;

    private void initViews(LayoutInflater inflater, View parent) {
        titleBar = (RelativeLayout) parent.findViewById(R.id.title_bar);
        titleText = (TextView) parent.findViewById(R.id.home_title);
        pullToZoomList = (PullToZoomRecyclerViewEx) parent.findViewById(R.id.pull_to_zoom_view);
        // Both views are inflated with no parent; zoomView must exist before initHeader runs,
        // because initHeader casts it to headerImage.
        headerView = inflater.inflate(R.layout.fragment_home_header, null, false);
        zoomView = inflater.inflate(R.layout.fragment_home_zoom, null, false);
        initHeader(headerView);
        pullToZoomList.setHeaderView(headerView);
        pullToZoomList.setZoomView(zoomView);
        // The fragment is passed in as the click listener, so rows route their clicks to onClick.
        contentAdapter = new HomeAdapter(getActivity(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pullToZoomList.setAdapterAndLayoutManager(contentAdapter, layoutManager);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // The header keeps a 1125:510 width-to-height ratio; on a 1080 pixel wide screen this
        // gives 1080 * 510 / 1125 = 489.6, truncated to 489.
        int height = (int) (screenWidth * 510f / 1125f * 1f);
        int fadeDistance = DisplayUtil.dpToPx(49.0F);
        AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(screenWidth, height);
        pullToZoomList.setHeaderLayoutParams(headerParams);
        // The header height is the fade end and 49dp is the fade range, so the title bar fades in
        // over the last 49dp before the header scrolls out; at density 3 that runs from offset 342
        // to 489.
        pullToZoomList.setOnScrollListener(new HomeScrollListener(this, height, fadeDistance));
        pullToZoomList.setOnItemClickListener(new HomeItemClickListener(this));
    }

    private void initHeader(View view) {
        headerImage = (SimpleDraweeView) zoomView;
        bannerImage = (SimpleDraweeView) view.findViewById(R.id.home_banner_image);
        stickyTitle = (TextView) view.findViewById(R.id.home_title);

        followText = (TextView) view.findViewById(R.id.home_banner_alert);
        refreshLoading = (RefreshLoading) view.findViewById(R.id.home_banner_loading);
        // Starts idle, not animating and at status 1, the same state hideLoading restores.
        refreshLoading.setRunnable(false);
        refreshLoading.setStatus(1);
    }

    private void openDetail(View item) {
        // Posting defers starting the detail activity until this click returns, so the loading
        // dialog shown next appears first; onResume or onStop hides it again.
        handler.post(new ShowDetailRunnable(this, item));
        showLoadingDialog();
    }

    private void share(View item) {
        // The share payload travels as a view tag under home_share_key and goes to the presenter
        // as found.
        ShareInfo info = (ShareInfo) item.getTag(R.id.home_share_key);
        homePresenter.shareAndRecord(info);
    }

    private void openRank(View view) {
        HomeCountVO vo = (HomeCountVO) view.getTag(R.id.home_count_item_key);
        // A row without a count tag opens nothing.
        if (vo != null) {
            openWebPage(vo.getRankUrl());
        }
    }

    private void openWebPage(String url) {
        startActivity(WebViewActivity.newIntent(getContext(), url, null, false, null, null, null, null, false, null));
    }

    private void showLoadingDialog() {
        FragmentActivity activity = getActivity();
        // Only a BaseActivity host can show the dialog; any other host, or a null activity, is
        // skipped.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog();
        }
    }

    private void hideLoadingDialog() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideLoadingDialog();
        }
    }

    private void onNoticeClick() {
        homePresenter.openMineTab();
    }

    private void openSysMsg() {
        openWebPage("http://wapp.example/mycenter/sysmsglist?type=zan");
    }

    private void registerShareReceiver() {
        try {
            // Unregistering the earlier receiver first keeps a repeated call from leaving two
            // receivers registered.
            if (shareReceiver != null) {
                getContext().unregisterReceiver(shareReceiver);
            }
            shareReceiver = new ShareResultReceiver(this);
            IntentFilter intentFilter = new IntentFilter("action_share_success");
            getContext().registerReceiver(shareReceiver, intentFilter);
        } catch (Exception e) {
            android.util.Log.e(TAG, "reg share result receiver error", e);
        }
    }

    private void unregisterShareReceiver() {
        try {
            if (shareReceiver != null) {
                getContext().unregisterReceiver(shareReceiver);
            }
        } catch (Exception e) {
            android.util.Log.e(TAG, "unReg share result receiver error", e);
        }
    }

    @Override
    public void showLoading() {
        // Status 2 with the animation running marks an active load; hideLoading reverses all three
        // settings.
        refreshLoading.setVisibility(View.VISIBLE);
        refreshLoading.setRunnable(true);
        refreshLoading.setStatus(2);
    }

    @Override
    public void markInfoShared(long infoId) {
        contentAdapter.markInfoShared(infoId);
    }

    @Override
    public void showTitle(String title) {
        stickyTitle.setText(title);
        titleText.setText(title);
    }

    @Override
    public void showContent(List<HomeContentVO> contents) {
        contentAdapter.setItems(contents);
    }

    @Override
    public void showSharedToday(boolean sharedToday) {
        if (sharedToday) {
            followText.setText(AppUtil.getInstance().getString(R.string.next_countdown_zero_text));
        } else {
            followText.setText(AppUtil.getInstance().getString(R.string.next_countdown_text));
        }
    }

    @Override
    public void hideLoading() {
        refreshLoading.setVisibility(View.GONE);
        refreshLoading.setRunnable(false);
        refreshLoading.setStatus(1);
    }

    @Override
    public void showBannerImage(String imageUrl) {
        bannerImage.setImageURI(Uri.parse(imageUrl));
    }

    @Override
    public void appendContent(List<HomeContentVO> list) {
        contentAdapter.addItems(list);
    }

    public HomePresenter getPresenter() {
        // Creates the presenter once, so createPresenter and later calls share the same instance.
        if (homePresenter == null) {
            homePresenter = new HomePresenterImpl();
        }
        return homePresenter;
    }

    @Override
    public FragmentPresenter createPresenter() {
        return getPresenter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each case opens its target and then records a trace event; the two share buttons run
            // the same code and differ only in the traced label.
            case R.id.rank_layout:
                openRank(view);
                WLog.trace(TAG, "ranktitleclick");
                break;
            case R.id.notice_layout:
                onNoticeClick();
                WLog.trace(TAG, "noticetitleclick");
                break;
            case R.id.container:
                openSysMsg();
                break;
            case R.id.share_button:
                share(view);
                WLog.trace(TAG, "click", "button", "homeMainShareBtn");
                break;
            case R.id.share_btn:
                share(view);
                WLog.trace(TAG, "click", "button", "homeSmallShareBtn");
                break;
            // Both the row container and its text open the detail page.
            case R.id.infoContainer:
            case R.id.info_text:
                openDetail(view);
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initViews(inflater, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the loading dialog left by openDetail once the user comes back to this screen.
        hideLoadingDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Also hidden on stop, so the dialog from openDetail is cleared whichever of these
        // callbacks runs first.
        hideLoadingDialog();
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Registered in onCreate and removed in onDestroy, so share results still arrive while the
        // view is destroyed and recreated.
        registerShareReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterShareReceiver();
    }
}
