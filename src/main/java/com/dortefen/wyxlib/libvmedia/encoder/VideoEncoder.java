package com.dortefen.wyxlib.libvmedia.encoder;

/**
 * Base of the AUDIO encoder (AacEncoder); the recorder holds it by this name, and the video
 * encoders by AudioEncoder.
 */
public abstract class VideoEncoder extends BaseEncoder {

    /**
     * The first len bytes of data are PCM.
     */
    public abstract void encode(byte[] data, int len);
}
