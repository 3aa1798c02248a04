package com.dortefen.weiyingxiao.ui.main.contract;

import com.dortefen.weiyingxiao.vo.HomeContentVO;
import com.dortefen.wyxlib.libcommon.presenter.FragmentView;

import java.util.List;

/**
 * @Filename HomeView
 * @Description 主页view
 */
public interface HomeView extends FragmentView {

    /**
     * HomePresenter is declared with this interface as its view type, so all of these are
     * reachable from it.
     */
    void showLoading();

    void hideLoading();

    void showContent(List<HomeContentVO> list);

    void showError(String msg);
    /**
     * 设置上次更新时间
     * @param time
     */
    void setLastUpdateTime(long time);

    void setRefreshing(boolean isRefreshing);

    void appendContent(List<HomeContentVO> list);

    /**
     * 提示信息
     * @param msg
     */
    void showMessage(String msg);

}
