/*
 * Holds the five video encoding settings as fixed values with getters and flattens them into a
 * Parcel. writeToParcel writes width, height, bitrate, frameRate and quality in that order.
 * CREATOR reads them back in the same order straight into the constructor's arguments, so the two
 * lists must change together.
 */
package com.dortefen.wyxlib.libvmedia.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Output size, bitrate, frame rate and key-frame interval (quality, in seconds) of the video
 * encoders. Passed to the record screen as the intent_recrod_quality extra.
 */
public class EncodeParameter implements Parcelable {

    /**
     * For old devices (below KitKat).
     */
    public static final EncodeParameter COMPATIBLE = new EncodeParameter(640, 480, 800 * 1000, 20, 2);
    /**
     * The arguments follow the constructor's order, width, height, bitrate, frame rate, quality.
     * SD keeps the COMPATIBLE size but raises bitrate and frame rate and halves the key-frame
     * interval to 1.
     */
    public static final EncodeParameter SD = new EncodeParameter(640, 480, 1200 * 1000, 25, 1);
    public static final EncodeParameter HD = new EncodeParameter(1280, 720, 2500 * 1000, 30, 1);

    private int width;
    private int height;
    private int bitrate;
    private int frameRate;
    private int quality;

    public EncodeParameter(int width, int height, int bitrate, int frameRate, int quality) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
        this.quality = quality;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getQuality() {
        return quality;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(bitrate);
        dest.writeInt(frameRate);
        dest.writeInt(quality);
    }

    public static final Creator<EncodeParameter> CREATOR = new Creator<EncodeParameter>() {
        @Override
        public EncodeParameter createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the five readInt calls take the values in
            // the order writeToParcel wrote them.
            return new EncodeParameter(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public EncodeParameter[] newArray(int size) {
            return new EncodeParameter[size];
        }
    };
}
