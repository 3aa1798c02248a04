/*
 * Keeps two ordered lists of full-URL regexes and pulls a numeric id out of a link by testing it
 * against them in turn. One shared instance is built eagerly, and its constructor fills both
 * lists. Each lookup compiles the patterns one at a time. The first pattern that matches the whole
 * string and has exactly two groups supplies group 2 as the result. If no pattern qualifies, the
 * result is null.
 */
package com.dortefen.weiyingxiao.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WUtil {

    private static final String TAG = "WUtil";

    /**
     * Eager singleton; nothing shown changes the lists after construction, so lookups only read
     * them.
     */
    private static final WUtil INSTANCE = new WUtil();
    private List<String>       infoIdBasedUrlList;  //以信息ID为基础的url
    private List<String>       userIdBasedUrlList;  //以用户ID为基础的url

    private WUtil() {
        infoIdBasedUrlList = new ArrayList<String>();
        userIdBasedUrlList = new ArrayList<String>();

        // In these patterns group 1 is the scheme and group 2 is the id digits, and list order
        // sets which pattern wins.
        infoIdBasedUrlList.add("(http://|https://)w.classifieds.example/wsh/(\\d+).*");
        infoIdBasedUrlList.add("(http://|https://)w.classifieds.example/wzp/detailH5/(\\d+).*");
        infoIdBasedUrlList.add("(http://|https://)w.classifieds.example/wzp/detailM/(\\d+).*");
        // The first number here is not captured, so ".../wl/7/1003/889" yields group 2 = "889".
        infoIdBasedUrlList.add("(http://|https://)w.classifieds.example/wl/\\d+/1003/(\\d+).*");
        infoIdBasedUrlList.add("(http://|https://)w.classifieds.example/wfc/detail/(\\d+).*");
        infoIdBasedUrlList.add("(http://|https://)w.classifieds.example/wfc/pro/(\\d+).*");
        infoIdBasedUrlList.add("(http://|https://)w.classifieds.example/wmc/(\\d+).*");
        infoIdBasedUrlList.add("(http://|https://)w.classifieds.example/wcar/(\\d+).*");
        infoIdBasedUrlList.add("(http://|https://)w.classifieds.example/wxz/(\\d+).*");
        infoIdBasedUrlList.add("(http://|https://)vdian.vip.classifieds.example/*");

        userIdBasedUrlList.add("(http://|https://)w.classifieds.example/wzp/(\\d+).*");
    }

    public static WUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 判断url是否信息URL，若是取出其中的infoId， 否则返回空
     *
     * @param adv_url 信息URL
     * @return 信息id
     */
    public String getInfoIdByWUrl(String adv_url) {
        String result = null;
        for (String infoIdBasedUrl : infoIdBasedUrlList) {
            Pattern pattern = Pattern.compile(infoIdBasedUrl);
            Matcher matcher = pattern.matcher(adv_url);
            if (matcher.matches() && matcher.groupCount() == 2) {
                result = matcher.group(2);
                break;
            } else {
                continue;
            }
        }
        return result;
    }

    public String getUserIdByWUrl(String adv_url) {
        String result = null;
        for (String userIdBasedUrl : userIdBasedUrlList) {
            Pattern pattern = Pattern.compile(userIdBasedUrl);
            Matcher matcher = pattern.matcher(adv_url);
            if (matcher.matches() && matcher.groupCount() == 2) {
                result = matcher.group(2);
                break;
            } else {
                continue;
            }
        }
        return result;
    }
}
