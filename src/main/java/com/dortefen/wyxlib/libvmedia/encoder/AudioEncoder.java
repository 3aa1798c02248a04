package com.dortefen.wyxlib.libvmedia.encoder;

/**
 * Base of the VIDEO encoders (AvcEncoder, AltVideoEncoder); the recorder holds them by this name,
 * and the AAC encoder by VideoEncoder.
 */
public abstract class AudioEncoder extends BaseEncoder {

    /**
     * One I420 frame of the source size.
     */
    public abstract void encode(byte[] frame);
}
