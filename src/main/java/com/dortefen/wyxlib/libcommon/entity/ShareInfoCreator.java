/*
 * Rebuilds a ShareInfo from a Parcel by reading its fields in the exact order
 * ShareInfo.writeToParcel writes them.
 */
package com.dortefen.wyxlib.libcommon.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ShareInfoCreator implements Parcelable.Creator {


    @Override
    public ShareInfo createFromParcel(Parcel source) {

        String uuid = source.readString();
        int[] destinations = source.createIntArray();
        int shareType = source.readInt();
        String shareTitle = source.readString();
        String shareUrl = source.readString();
        String shareIcon = source.readString();
        String shareDesc = source.readString();
        String shareTag = source.readString();
        String shareExtra = source.readString();
        String callFrom = source.readString();
        int selectedDestination = source.readInt();

        // uuid and selectedDestination are not constructor arguments, so they are set afterwards;
        // without this, the copy would keep a fresh random uuid and destination 0.
        ShareInfo shareInfo = new ShareInfo(destinations, shareType, shareTitle, shareUrl, shareIcon, shareDesc, shareTag, shareExtra, callFrom);
        shareInfo.uuid = uuid ;
        shareInfo.selectedDestination = selectedDestination;
        return shareInfo;
    }

    @Override
    public ShareInfo[] newArray(int size) {
        // Returns an array of the requested size with every slot null, as Android's
        // Parcelable.Creator contract expects.
        return new ShareInfo[size];
    }
}
