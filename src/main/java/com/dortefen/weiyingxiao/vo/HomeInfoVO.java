/*
 * Describes one published info item for the home screen: picture, link, id, text, share payload
 * and two status flags. It is a plain mutable holder with no logic.
 */
package com.dortefen.weiyingxiao.vo;

import com.dortefen.wyxlib.libcommon.entity.ShareInfo;

public class HomeInfoVO {

    /**
     * The flag is inverted: true means no published item exists.
     */
    private boolean noItem;                // 是否有发布好的信息，为false，则有发布好的信息，否则没有
    /**
     * Starts false explicitly, which is the same as the Java default.
     */
    private boolean isShared = false;      // 是否已分享
    private String  infoPic;               // 信息图片
    private String  infoUrl;               // 信息url
    /**
     * A primitive long, so it reads 0 when never set, not null.
     */
    private long    infoId;                // 信息id
    private String  infoCotent;            // 信息内容
    private ShareInfo shareInfo;


    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public String getInfoCotent() {
        return infoCotent;
    }

    public long getInfoId() {
        return infoId;
    }

    public String getInfoPic() {
        return infoPic;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public boolean isNoItem() {
        return noItem;
    }

    /**
     * Reads the isShared field, while setShared below writes it, following the boolean "is"
     * accessor convention.
     */
    public boolean isShared() {
        return isShared;
    }

    public void setInfoCotent(String infoCotent) {
        this.infoCotent = infoCotent;
    }

    public void setShareInfo(ShareInfo shareInfo){
            this.shareInfo = shareInfo;
    }

    public void setInfoId(long infoId) {
        this.infoId = infoId;
    }

    public void setInfoPic(String infoPic) {
        this.infoPic = infoPic;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public void setNoItem(boolean noItem) {
        this.noItem = noItem;
    }

    public void setShared(boolean isShared) {
        this.isShared = isShared;
    }

}
