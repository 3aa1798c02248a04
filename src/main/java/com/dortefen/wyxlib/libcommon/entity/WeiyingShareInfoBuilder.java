/*
 * Builds a ShareInfo whose type and destinations start from ShareInfo.DEFAULT, and whose title and
 * url fall back to the DEFAULT values when given null or empty text. Every setter writes into one
 * instance, and build returns that same object.
 */
package com.dortefen.wyxlib.libcommon.entity;

import android.text.TextUtils;

public final class WeiyingShareInfoBuilder {


    private ShareInfo info;


    public WeiyingShareInfoBuilder(){

        this.info = new ShareInfo();
        this.info.shareType = ShareInfo.DEFAULT.shareType;
        this.info.destinations = ShareInfo.DEFAULT.destinations;
        // Starts as empty text rather than null, and setExtra keeps it that way when given empty
        // input.
        this.info.shareExtra = "";
    }

    public ShareInfo build(){
        return this.info;
    }

    public WeiyingShareInfoBuilder setTitle(String title) {
        this.info.shareTitle = title;
        if(TextUtils.isEmpty(title)){
            this.info.shareTitle = ShareInfo.DEFAULT.shareTitle;
        }
        return this;
    }


    /**
     * Calling this with no arguments passes an empty array rather than null, so only an explicit
     * null brings back the defaults.
     */
    public WeiyingShareInfoBuilder setDestinations(int... destinations) {
        if(destinations == null)
            this.info.destinations = ShareInfo.DEFAULT_DESTINATIONS;
        else
            this.info.destinations = destinations;
        return this;
    }

    public WeiyingShareInfoBuilder setUrl(String url) {
        this.info.shareUrl = url;
        if(TextUtils.isEmpty(url)){
            this.info.shareUrl = ShareInfo.DEFAULT.shareUrl;
        }
        return this;
    }

    public WeiyingShareInfoBuilder setIcon(String icon) {
        // A null or empty icon is stored as given; returning early also avoids calling startsWith
        // on null.
        if(TextUtils.isEmpty(icon)){
            this.info.shareIcon = icon;
            return this;
        }

        if(icon.startsWith("//")){
            icon = "https:" + icon;
        }

        this.info.shareIcon = icon;
        return this;
    }

    public WeiyingShareInfoBuilder setDesc(String desc) {
        this.info.shareDesc = desc;
        if(TextUtils.isEmpty(desc)){
            this.info.shareDesc = desc;
        }
        return this;
    }

    public WeiyingShareInfoBuilder setExtra(String extra) {
        if(!TextUtils.isEmpty(extra))
            this.info.shareExtra = extra;
        return this;
    }






}
