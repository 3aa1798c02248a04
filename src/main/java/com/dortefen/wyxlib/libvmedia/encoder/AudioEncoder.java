package com.dortefen.wyxlib.libvmedia.encoder;

/**
 * Base of the audio encoder (AacEncoder).
 */
public abstract class AudioEncoder extends BaseEncoder {

    /**
     * The first len bytes of data are PCM.
     */
    public abstract void encode(byte[] data, int len);
}
