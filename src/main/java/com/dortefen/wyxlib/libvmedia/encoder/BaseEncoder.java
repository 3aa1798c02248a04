package com.dortefen.wyxlib.libvmedia.encoder;

import android.media.MediaCodec;

import com.dortefen.wyxlib.libvmedia.muxer.Mp4Muxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * What the audio and video encoders share. Timestamps run on across pause and resume:
 * setRecordStartTime starts a recording at 0, and each setStartTime opens a segment that continues
 * from the last timestamp written. The MediaCodec encoders share the codec's start, output and release.
 */
public abstract class BaseEncoder {

    protected Mp4Muxer muxer;
    /**
     * Set by a constructor that could open its codec; PrepareState drops an encoder without it.
     */
    protected boolean running;
    protected static final long TIMEOUT_US = 10000;
    protected MediaCodec codec;
    protected ByteBuffer[] inputBuffers;
    private ByteBuffer[] outputBuffers;
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private int track = -1;
    private long segmentStartUs;
    private long recordedUs;
    private long lastPtsUs;

    public boolean isRunning() {
        return running;
    }

    public void prepare() throws IOException {
        codec.start();
        inputBuffers = codec.getInputBuffers();
        outputBuffers = codec.getOutputBuffers();
    }

    public void setMuxer(Mp4Muxer muxer) {
        this.muxer = muxer;
    }

    public void setRecordStartTime(long us) {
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

    /**
     * Hands every finished output buffer to the muxer; the first output is the track format.
     */
    protected void drain() {
        while (true) {
            int index = codec.dequeueOutputBuffer(bufferInfo, 0);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track = muxer.addTrack(codec.getOutputFormat());
            } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                outputBuffers = codec.getOutputBuffers();
            } else if (index >= 0) {
                // codec config (SPS/PPS) already travels in the track format
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && bufferInfo.size > 0 && track >= 0) {
                    ByteBuffer data = outputBuffers[index];
                    data.position(bufferInfo.offset);
                    data.limit(bufferInfo.offset + bufferInfo.size);
                    muxer.writeSampleData(track, data, bufferInfo);
                }
                codec.releaseOutputBuffer(index, false);
            } else {
                break;
            }
        }
    }

    public void release() {
        running = false;
        try {
            codec.stop();
        } finally {
            codec.release();
        }
    }
}
