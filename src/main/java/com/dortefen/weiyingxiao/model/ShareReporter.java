/*
 * Reports a successful share to the server. reportShare extracts infoId and userId from the shared
 * page URL, then posts one key/value pair, preferring infoid over userid. When neither is found,
 * it returns an empty Observable and makes no request. InfoIdToLongFunc maps the response to that
 * same id as a long, and the work runs on Schedulers.io().
 */
package com.dortefen.weiyingxiao.model;

import android.text.TextUtils;

import com.dortefen.weiyingxiao.utils.WUtil;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.entity.ShareInfo;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ShareReporter extends BaseModel {

  public Observable<Long> reportShare(ShareInfo info) {
    String pageUrl = info.getShareUrl();
    String infoId = WUtil.getInstance().getInfoIdByWUrl(pageUrl);
    String userId = WUtil.getInstance().getUserIdByWUrl(pageUrl);
    // ""+infoId writes a null infoId as the text null in the trace.
    WLog.trace("ShareReport", "shareSucc", "infoId", ""+infoId, "from", info.getCallFrom());

    String key = null;
    String value = null;
    if (!TextUtils.isEmpty(infoId)) {
      key = "infoid";
      value = infoId;
    } else if (!TextUtils.isEmpty(userId)) {
      key = "userid";
      value = userId;
    } else {
      return Observable.empty();
    }
    return requestApiByPost("http://api.example/info/share", true, new String[]{key, value})
        .flatMap(new InfoIdToLongFunc(this, infoId, userId))
        .subscribeOn(Schedulers.io());
  }

}
