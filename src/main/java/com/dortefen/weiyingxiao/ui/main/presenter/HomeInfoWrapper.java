/*
 * Wraps each HomeInfoVO of a fetched page in its own HomeContentVO with only the info part set, so
 * page items share one content type with the header entry.
 */
package com.dortefen.weiyingxiao.ui.main.presenter;

import com.dortefen.weiyingxiao.vo.HomeContentVO;
import com.dortefen.weiyingxiao.vo.HomeInfoVO;

import rx.functions.Func1;

class HomeInfoWrapper implements Func1<HomeInfoVO, HomeContentVO> {
   private final HomeInfoListMapper parent;

   HomeInfoWrapper(HomeInfoListMapper parent) {
      this.parent = parent;
   }

   public HomeContentVO wrapContent(HomeInfoVO infoVO) {
      HomeContentVO contentVO = new HomeContentVO();
      contentVO.setHomeInfoVO(infoVO);
      return contentVO;
   }

   @Override
   public HomeContentVO call(HomeInfoVO homeInfoVO) {
      return wrapContent(homeInfoVO);
   }
}
