package com.dortefen.wyxlib.libvmedia.encoder;

/**
 * Base of the video encoders (AvcEncoder, AltVideoEncoder).
 */
public abstract class VideoEncoder extends BaseEncoder {

    /**
     * One I420 frame of the source size.
     */
    public abstract void encode(byte[] frame);
}
