/*
 * Shows a two-tab ranking screen, each tab backed by its own WebViewFragment in a child container.
 * The presenter decides what appears: hideTabs removes both tabs, while showFirstTab and
 * showSecondTab set a title, load a URL and reveal that tab. Taps go through onClick, which
 * restyles the tabs via selectTab and logs the current URL. currentTab tells the share button
 * which web page to share.
 */
package com.dortefen.weiyingxiao.ui.main.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.weiyingxiao.R;
import com.dortefen.weiyingxiao.ui.main.contract.LoginPresenter;
import com.dortefen.weiyingxiao.ui.main.contract.LoginView;
import com.dortefen.weiyingxiao.ui.main.presenter.RankingPresenter;
import com.dortefen.wyxlib.libcommon.base.BaseFragment;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.presenter.FragmentPresenter;
import com.dortefen.wyxlib.libcommon.util.AppUtil;
import com.dortefen.wyxlib.libwebcontainer.webcontainer.WebViewFragment;

public class RankingsFragment extends BaseFragment implements View.OnClickListener, LoginView {

    private TextView shareText;
    private LinearLayout tab1Layout;
    private TextView tab1Text;
    private View tab1Indicator;
    private LinearLayout tab2Layout;
    private TextView tab2Text;
    private View tab2Indicator;
    private RelativeLayout tab1Content;
    private RelativeLayout tab2Content;

    /**
     * Holds 1 or 2 for the selected tab, or -1 after hideTabs.
     */
    private int currentTab = 1;
    private WebViewFragment tab1Web;
    private WebViewFragment tab2Web;

    private void selectTab(int tab) {
        // Swaps text colours, indicator colours and content visibility between the two tabs; any
        // other value changes no view but is still stored in currentTab.
        switch (tab) {
            case 2:
                tab2Text.setTextColor(AppUtil.getInstance().getColor(R.color.header_color));
                tab2Indicator.setBackgroundColor(AppUtil.getInstance().getColor(R.color.rank_selected_color));
                tab1Text.setTextColor(AppUtil.getInstance().getColor(R.color.rank_unselected_color));
                tab1Indicator.setBackgroundColor(AppUtil.getInstance().getColor(R.color.unselect_indicator_color));
                tab2Content.setVisibility(View.VISIBLE);
                tab1Content.setVisibility(View.GONE);
                break;
            case 1:
                tab1Text.setTextColor(AppUtil.getInstance().getColor(R.color.header_color));
                tab1Indicator.setBackgroundColor(AppUtil.getInstance().getColor(R.color.rank_selected_color));
                tab2Text.setTextColor(AppUtil.getInstance().getColor(R.color.rank_unselected_color));
                tab2Indicator.setBackgroundColor(AppUtil.getInstance().getColor(R.color.unselect_indicator_color));
                tab1Content.setVisibility(View.VISIBLE);
                tab2Content.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        currentTab = tab;
    }

    @Override
    public FragmentPresenter createPresenter() {
        return createRankingPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rank_tab1_btn:
                selectTab(1);
                // Trace events record the URL of the tab's web page at the moment of the tap.
                WLog.trace("RankingsFragment", "click", "code", "tab1", "url", tab1Web.getUrl());
                break;
            case R.id.rank_tab2_btn:
                selectTab(2);
                WLog.trace("RankingsFragment", "click", "code", "tab2", "url", tab2Web.getUrl());
                break;
            case R.id.share_btn:
                // Any value other than 1 shares tab two, including -1 after hideTabs.
                if (currentTab == 1) {
                    tab1Web.share();
                    WLog.trace("RankingsFragment", "click", "code", "share", "url", tab1Web.getUrl());
                } else {
                    tab2Web.share();
                    WLog.trace("RankingsFragment", "click", "code", "share", "url", tab2Web.getUrl());
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rankings, container, false);
        tab1Layout = (LinearLayout) view.findViewById(R.id.rank_tab1_btn);
        tab1Text = (TextView)view.findViewById(R.id.rank_tab1_text);
        tab1Indicator = view.findViewById(R.id.rank_tab1_indicator);
        tab2Layout = (LinearLayout) view.findViewById(R.id.rank_tab2_btn);
        tab2Text = (TextView)view.findViewById(R.id.rank_tab2_text);
        tab2Indicator = view.findViewById(R.id.rank_tab2_indicator);
        shareText = (TextView) view.findViewById(R.id.share_btn);
        tab1Content = (RelativeLayout) view.findViewById(R.id.rank_tab1_content);
        tab2Content = (RelativeLayout) view.findViewById(R.id.rank_tab2_content);
        // Both web fragments start with no URL and load pages only when the presenter calls
        // showFirstTab or showSecondTab.
        tab1Web = WebViewFragment.newInstance(null, true);
        tab2Web = WebViewFragment.newInstance(null, true);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.rank_tab1_content, tab1Web);
        ft.add(R.id.rank_tab2_content, tab2Web);
        // commit schedules the transaction, so the web fragments are attached after onCreateView
        // returns rather than during it.
        ft.commit();
        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);
        shareText.setOnClickListener(this);
        return view;
    }

    @Override
    public void hideTabs() {
        // Marks no tab as selected and hides both headers and both contents.
        currentTab = -1;
        tab1Layout.setVisibility(View.GONE);
        tab2Layout.setVisibility(View.GONE);
        tab1Content.setVisibility(View.GONE);
        tab2Content.setVisibility(View.GONE);
    }

    @Override
    public void showFirstTab(String title, String url) {
        // Resets the selection to tab one but does not restyle the headers; selectTab does that
        // when a tab is tapped.
        currentTab = 1;
        tab1Text.setText(title);
        tab1Web.loadUrl(url);
        tab1Layout.setVisibility(View.VISIBLE);
        tab1Content.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSecondTab(String title, String url) {
        // Leaves currentTab as it is and shows tab two's content without hiding tab one's; only
        // selectTab makes the two contents exclusive.
        tab2Text.setText(title);
        tab2Web.loadUrl(url);
        tab2Layout.setVisibility(View.VISIBLE);
        tab2Content.setVisibility(View.VISIBLE);
    }

    public LoginPresenter createRankingPresenter() {
        return new RankingPresenter();
    }
}
