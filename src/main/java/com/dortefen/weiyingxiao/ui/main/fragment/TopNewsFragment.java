/*
 * Shows a single web page under a title bar: onCreateView adds a WebViewFragment to a child
 * container, and TopNewsPresenter supplies the address through loadUrl, which needs that fragment
 * to exist first.
 */
package com.dortefen.weiyingxiao.ui.main.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.weiyingxiao.R;
import com.dortefen.weiyingxiao.ui.main.contract.SettingsPresenter;
import com.dortefen.weiyingxiao.ui.main.contract.SettingsView;
import com.dortefen.weiyingxiao.ui.main.presenter.TopNewsPresenter;
import com.dortefen.wyxlib.libcommon.base.BaseFragment;
import com.dortefen.wyxlib.libcommon.presenter.FragmentPresenter;
import com.dortefen.wyxlib.libcommon.util.DisplayUtil;
import com.dortefen.wyxlib.libwebcontainer.webcontainer.WebViewFragment;

public class TopNewsFragment  extends BaseFragment implements SettingsView {
    private FrameLayout newsContainer;
    private TextView titleText;
    /**
     * The status bar height is measured once and reused when the view is rebuilt.
     */
    private int topOffset;
    private WebViewFragment webFragment;

    public SettingsPresenter createTopNewsPresenter() {
        return new TopNewsPresenter();
    }

    @Override
    public void loadUrl(String url) {
        webFragment.loadUrl(url);
    }

    @Override
    public FragmentPresenter createPresenter() {
        return createTopNewsPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_news, container, false);
        newsContainer = (FrameLayout) view.findViewById(R.id.fragment_topnews_container);
        titleText = (TextView) view.findViewById(R.id.fragment_news_title);
        // On Lollipop and later the title is as tall as the status bar plus 49dp: 72 plus 147
        // pixels at density 3 gives 219.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (topOffset == 0) {
                topOffset = DisplayUtil.getStatusBarHeight(getActivity());
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topOffset + DisplayUtil.dpToPx(49.0F));
            titleText.setLayoutParams(layoutParams);
        }
        // Created with no URL; the page appears once the presenter calls loadUrl.
        webFragment = WebViewFragment.newInstance(null, true);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.fragment_topnews_container, webFragment);
        // commit is scheduled rather than immediate, so the web fragment attaches after this
        // method returns.
        ft.commit();
        return view;
    }

}
