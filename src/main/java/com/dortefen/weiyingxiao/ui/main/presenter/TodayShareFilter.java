package com.dortefen.weiyingxiao.ui.main.presenter;

import com.dortefen.weiyingxiao.vo.HomeCountVO;

import rx.functions.Func1;

/**
 * Despite the name, this passes every item through unchanged. Its only effect is on the view.
 */
class TodayShareFilter implements Func1<HomeCountVO, HomeCountVO> {
    private final HomePresenterImpl presenter;

    TodayShareFilter(HomePresenterImpl presenter) {
        this.presenter = presenter;
    }

    /**
     * Runs on the main thread because of the observeOn placed before map. A positive today-shared
     * count shows the shared-today text. Zero or less shows the countdown text.
     */
    public HomeCountVO checkTodayShared(HomeCountVO countVO) {
        if (countVO.getTodayShared() > 0) {
            presenter.view.showSharedToday(true);
        } else {
            presenter.view.showSharedToday(false);
        }

        return countVO;
    }

    @Override
    public HomeCountVO call(HomeCountVO homeCountVO) {
        return checkTodayShared(homeCountVO);
    }
}
