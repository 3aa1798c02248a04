/*
 * Parcelable creator for ToPageCmd: rebuilds one instance through its Parcel constructor, or
 * allocates an array of null slots of the requested size.
 */
package com.dortefen.weiyingxiao.receiver.push;

import android.os.Parcel;
import android.os.Parcelable;

final class ToPageCmdCreator implements Parcelable.Creator<ToPageCmd> {
    @Override
    public ToPageCmd createFromParcel(Parcel in) {
        return new ToPageCmd(in);
    }

    @Override
    public ToPageCmd[] newArray(int size) {
        return new ToPageCmd[size];
    }
}
