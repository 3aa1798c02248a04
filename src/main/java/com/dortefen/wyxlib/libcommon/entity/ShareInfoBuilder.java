/*
 * Builds a ShareInfo by writing straight into one instance, which starts with the default
 * destinations and share type 2.
 */
package com.dortefen.wyxlib.libcommon.entity;

import android.text.TextUtils;

/**
 * 分享信息构建
 */
public final class ShareInfoBuilder {

    private ShareInfo info;

    public ShareInfoBuilder() {
        this.info = new ShareInfo();
        this.info.destinations = ShareInfo.DEFAULT_DESTINATIONS;
        this.info.shareType = 2;
    }

    /**
     * Returns the same instance every time, so setter calls made after build still change an
     * object already handed out.
     */
    public ShareInfo build() {
        return this.info;
    }

    public ShareInfoBuilder setTag(String tag) {
        this.info.shareTag = tag;
        return this;
    }


    public ShareInfoBuilder setDestinations(int... dests) {
        if (dests == null)
            this.info.destinations = ShareInfo.DEFAULT_DESTINATIONS;
        else
            this.info.destinations = dests;
        return this;
    }

    /**
     * A null or empty extra is ignored and leaves shareExtra unchanged, which is null unless set
     * earlier.
     */
    public ShareInfoBuilder setExtra(String extra) {
        if (!TextUtils.isEmpty(extra))
            this.info.shareExtra = extra;
        return this;
    }

    public ShareInfoBuilder setTitle(String title) {
        this.info.shareTitle = title;
        return this;
    }

    /**
     * A null or empty desc is replaced by the default tagline, the same text ShareInfo.DEFAULT
     * carries.
     */
    public ShareInfoBuilder setDesc(String desc) {
        this.info.shareDesc = desc;
        if (TextUtils.isEmpty(desc)) {
            this.info.shareDesc = "中小商家的移动营销工具";
        }
        return this;
    }

}
