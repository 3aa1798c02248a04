/*
 * Loads and parses home-screen figures. loadUserData and loadRankMenu POST to their endpoints on
 * Schedulers.io() and flatMap each result through a mapper holding this model. parseHomeCount and
 * parseRankInfo turn JSON strings into HomeCountVO values. Counts of ten thousand or more are
 * shown in units of ten thousand, and a matching flag tells the view to show the unit. Share title
 * and image come from the logged-in user's info.
 */
package com.dortefen.weiyingxiao.model;

import android.text.TextUtils;

import com.dortefen.weiyingxiao.utils.StringUtil;
import com.dortefen.weiyingxiao.vo.HomeCountVO;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.login.LoginInfoHelper;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.schedulers.Schedulers;

public class HomeCountModel extends BaseModel {

  /**
   * A missing title, url or rank key throws JSONException.
   */
  HomeCountVO parseRankInfo(String rankInfo) throws JSONException{
      JSONObject obj = new JSONObject(rankInfo);
      HomeCountVO vo = new HomeCountVO();
      vo.setRankTitle(obj.getString("title"));
      vo.setRankUrl(obj.getString("url"));
      int rank = obj.getInt("rank");
      String rankStr = "";
      // Rank 5 shows as 第5名, rank 1000 as 第999+名, and zero or a negative rank as 未上榜.
      if(rank > 0){
        rankStr = rank > 999 ? "第999+名" : "第"+rank+"名";
      }else {
        rankStr = "未上榜";
      }
      vo.setRanking(rankStr);
    return vo;
  }

  //格式化访客量等，万以上显示为xx.x
  private String formatCount(int count) {
    String countStr = String.valueOf(count);
    if (count < 10000) {
      return countStr;
    } else {
      try {
        // 12345 becomes 1.2 (1.2345 to one decimal). String.format uses the default locale, so the
        // decimal separator can differ. If formatting fails, the plain digits are kept.
        countStr = String.format("%.1f", count / 10000.0d);
      }catch (Exception e){

      }
      return countStr;
    }
  }

  /**
   * Every key read here must be present or JSONException is thrown. rankTitle and rankNumber are
   * read only for that check and for tracing.
   */
  HomeCountVO parseHomeCount(String homeCount) throws JSONException {
    HomeCountVO vo = new HomeCountVO();
    JSONObject obj = new JSONObject(homeCount);
    int sharedCount = obj.getInt("shared");
    int totalVisitorCount = obj.getInt("totalVisitorCount");
    int lastVisitorCount = obj.getInt("lastVisitorCount");
    int todayVisitorCount = obj.getInt("todayVisitorCount");
    int praiseCount = obj.getInt("totalZanCount");
    String rankTitleOfMe = obj.getString("rankTitle");
    if(!StringUtil.isNotEmpty(rankTitleOfMe) || !rankTitleOfMe.equals("null")){
      WLog.trace("HomeCountModel", "rankTitleShow");
    }
    // rankNumber is required in the response but not used
    obj.getInt("rankNumber");
    String notice = obj.getString("noticeTitle");
    // A literal "null" string from the server becomes a real null notice.
    if(StringUtil.isNotEmpty(notice) && notice.equals("null")){
      notice = null;
    }else{
      WLog.trace("HomeCountModel", "noticeTitleShow");
    }
    vo.setAddVisitorCount(formatCount(lastVisitorCount));
    vo.setTodayVisitorCount(formatCount(todayVisitorCount));
    vo.setTotalVisitorCount(formatCount(totalVisitorCount));
    vo.setTodayShared(sharedCount);
    vo.setNotice(notice);
    vo.setPraiseCount(formatCount(praiseCount));
    // The flag is set only when there were new visitors; otherwise HomeCountVO's default stays.
    if(lastVisitorCount > 0){
      vo.setCanShowAddVisitor(true);
    }
    // Uses the same 10000 threshold as formatCount, so a value like 1.2 always comes with its unit
    // shown.
    vo.setShowTodayVisitorUnit(isTenThousandOrMore(todayVisitorCount));
    vo.setShowPraiseCountUnit(isTenThousandOrMore(praiseCount));
    vo.setShowTotalVisitorCountUnit(isTenThousandOrMore(totalVisitorCount));
    return vo;
  }
  private boolean isTenThousandOrMore(int v){
    return v >= 10000;
  }

  public String getShareTitle() {
    return LoginInfoHelper.getUserInfo().getShareTitle();
  }

  public String getShareImage() {
    String share_imageurl = LoginInfoHelper.getUserInfo().getShareImage();
    // A null or empty image falls back to the fixed default. A scheme-relative value starting with
    // // gets https: prepended.
    if(TextUtils.isEmpty(share_imageurl) ){
      share_imageurl = "https://img.example/weixin/img/app/app-detail.png";
    } else if(share_imageurl.startsWith("//")) {
      share_imageurl = "https:" + share_imageurl;
    }
    return  share_imageurl;
  }

  public Observable<HomeCountVO> loadUserData() {
    return requestApiByPost("http://api.example/userinfo/userdata", false, null)
        .flatMap(new HomeCountMapper(this))
        .subscribeOn(Schedulers.io());
  }
  public Observable<HomeCountVO> loadRankMenu() {
    return requestApiByPost("http://api.example/ranklist/rankmenu", false, null)
        .flatMap(new UserRankMapFunc(this))
        .subscribeOn(Schedulers.io());
  }
}
