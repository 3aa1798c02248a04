/*
 * Holds one HomeCountVO and one HomeInfoVO together; both stay null until set, and the getters
 * return the stored references.
 */
package com.dortefen.weiyingxiao.vo;

public class HomeContentVO {

    private HomeCountVO   homeCountVO;
    private HomeInfoVO    homeInfoVO;

    public HomeCountVO getHomeCountVO() {
        return homeCountVO;
    }

    public HomeInfoVO getHomeInfoVO() {
        return homeInfoVO;
    }

    public void setHomeCountVO(HomeCountVO homeCountVO) {
        this.homeCountVO = homeCountVO;
    }

    public void setHomeInfoVO(HomeInfoVO homeInfoVO) {
        this.homeInfoVO = homeInfoVO;
    }
}
