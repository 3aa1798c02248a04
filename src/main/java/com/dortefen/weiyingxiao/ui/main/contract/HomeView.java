/*
 * View contract for the home fragment: its presenter shows or hides loading, replaces or appends
 * content lists, sets the banner image and title, marks shared items and shows today's sharing
 * state.
 */
package com.dortefen.weiyingxiao.ui.main.contract;

import com.dortefen.weiyingxiao.vo.HomeContentVO;
import com.dortefen.wyxlib.libcommon.presenter.FragmentView;

import java.util.List;

/**
 * @Filename HomeView
 * @Description 主页view
 */
public interface HomeView extends FragmentView {

    void showLoading();

    void hideLoading();

    void showContent(List<HomeContentVO> list);

    void showBannerImage(String imageUrl);
    /**
     * 标记已分享的信息
     * @param infoId
     */
    void markInfoShared(long infoId);

    void showSharedToday(boolean sharedToday);

    void appendContent(List<HomeContentVO> list);

    /**
     * 设置标题
     * @param title
     */
    void showTitle(String title);

}
