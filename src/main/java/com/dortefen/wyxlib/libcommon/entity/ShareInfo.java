/*
 * Carries the content of one share action (title, url, icon, description, tag, extra data, the
 * allowed destinations and the chosen one) and passes it between Android components as a
 * Parcelable. Instances come from the package-private constructors, which the builders and
 * ShareInfoCreator use. writeToParcel writes the fields in a fixed order, and ShareInfoCreator
 * reads them back in that same order. Each new instance gets a random UUID, and the parcel carries
 * it, so a rebuilt copy keeps the same id.
 */
package com.dortefen.wyxlib.libcommon.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

public class ShareInfo implements Parcelable {

    /**
     * This array is shared, not copied: the builders and DEFAULT assign this same reference, so
     * changing one element changes the destinations of every instance that uses it.
     */
    final static int[] DEFAULT_DESTINATIONS = new int[]{3, 4, 1, 2};

    /**
     * Fallback values that WeiyingShareInfoBuilder reads for type, destinations, title and url.
     * Icon, tag and extra are empty text here.
     */
    public static final ShareInfo DEFAULT = new ShareInfo(
            DEFAULT_DESTINATIONS
            , 1
            , "微营销"
            , "http://a.app.qq.com/o/simple.jsp?pkgname=com.dortefen.weiyingxiao"
            , ""
            , "中小商家的移动营销工具"
            , ""
            , ""
            , "unkonwn");


    private String callFrom = "unkonwn";
    /**
     * Set when the object is built; ShareInfoCreator then overwrites it with the id from the
     * parcel.
     */
    String uuid = UUID.randomUUID().toString();
    int[] destinations;
    int shareType;
    String shareTitle;
    String shareUrl;
    String shareIcon;
    String shareDesc;
    String shareTag;
    String shareExtra;
    /**
     * Stays 0 until setSelectedDestination is called, because neither constructor takes it.
     */
    int selectedDestination;


    public void setSelectedDestination(int selectedDestination) {
        this.selectedDestination = selectedDestination;
    }


    public int[] getDestinations() {
        return destinations;
    }

    public int getShareType() {
        return shareType;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * Leaves every field null or zero except uuid and callFrom; the builders then fill fields
     * directly through package access.
     */
    ShareInfo() {

    }

    ShareInfo(int[] destinations, int shareType, String shareTitle, String shareUrl, String shareIcon, String shareDesc, String shareTag, String shareExtra, String callFrom) {
        this.destinations = destinations;
        this.shareType = shareType;
        this.shareTitle = shareTitle;
        this.shareUrl = shareUrl;
        this.shareIcon = shareIcon;
        this.shareDesc = shareDesc;
        this.shareTag = shareTag;
        this.shareExtra = shareExtra;
        this.callFrom = callFrom;

    }


    @Override
    public int describeContents() {
        return 0;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareTag() {
        return shareTag;
    }


    public String getShareExtra() {
        return shareExtra;
    }

    public String getUuid() {
        return uuid;
    }


    public String getCallFrom() {
        return callFrom;
    }

    public int getSelectedDestination() {
        return selectedDestination;
    }

    @Override
    public String toString() {
        return "ShareInfo{" +
                "callFrom='" + callFrom + '\'' +
                ", selectedShareDestination=" + selectedDestination +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", shareIcon='" + shareIcon + '\'' +
                ", shareDesc='" + shareDesc + '\'' +
                '}';
    }

    /**
     * The write order must match the read order in ShareInfoCreator.createFromParcel exactly, so a
     * new field has to go in the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeIntArray(destinations);
        dest.writeInt(shareType);
        dest.writeString(shareTitle);
        dest.writeString(shareUrl);
        dest.writeString(shareIcon);
        dest.writeString(shareDesc);
        dest.writeString(shareTag);
        dest.writeString(shareExtra);
        dest.writeString(callFrom);
        dest.writeInt(selectedDestination);
    }


    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<ShareInfo> CREATOR = new ShareInfoCreator();


}
