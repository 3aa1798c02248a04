package com.dortefen.wyxlib.libvmedia.encoder;

import com.dortefen.wyxlib.libvmedia.muxer.Mp4Muxer;

import java.io.IOException;

/**
 * Base of the AUDIO encoder (AacEncoder); the recorder holds it by this name, and the video
 * encoders by AudioEncoder. Timestamps run on across pause and resume: setDuration
 * starts a recording at 0, and each setStartTime opens a segment that continues from the last
 * timestamp written.
 */
public abstract class VideoEncoder {

    protected Mp4Muxer muxer;
    /**
     * Set by a constructor that could open its codec; PrepareState drops an encoder without it.
     */
    protected boolean running;
    private long segmentStartUs;
    private long recordedUs;
    private long lastPtsUs;

    public boolean isRunning() {
        return running;
    }

    public abstract void prepare() throws IOException;

    public void setMuxer(Mp4Muxer muxer) {
        this.muxer = muxer;
    }

    /**
     * The first len bytes of data are PCM.
     */
    public abstract void encode(byte[] data, int len);

    public void setDuration(long us) {
        segmentStartUs = us;
        recordedUs = 0;
        lastPtsUs = 0;
    }

    public void setStartTime(long us) {
        recordedUs = lastPtsUs;
        segmentStartUs = us;
    }

    /**
     * Time recorded before this segment plus the time since it opened; always above the last one.
     */
    protected long nextPts() {
        long pts = recordedUs + System.nanoTime() / 1000 - segmentStartUs;
        if (pts <= lastPtsUs) {
            pts = lastPtsUs + 1;
        }
        lastPtsUs = pts;
        return pts;
    }

    public abstract void release();
}
