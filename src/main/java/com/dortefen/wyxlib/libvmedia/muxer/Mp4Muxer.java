package com.dortefen.wyxlib.libvmedia.muxer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes the audio and the video track into one MP4 file. The muxer starts once both encoders
 * have added their track; samples that arrive before that are dropped.
 */
public class Mp4Muxer {

    private static final int TRACK_COUNT = 2;

    private File outputFile;
    private MediaMuxer muxer;
    private int trackCount;
    private boolean started;

    public Mp4Muxer(File outputFile) {
        this.outputFile = outputFile;
    }

    public void prepare() throws IOException {
        muxer = new MediaMuxer(outputFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    /**
     * Called by an encoder when its output format is known.
     */
    public synchronized int addTrack(MediaFormat format) {
        int track = muxer.addTrack(format);
        trackCount++;
        if (trackCount == TRACK_COUNT) {
            muxer.start();
            started = true;
        }
        return track;
    }

    /**
     * Called from both encoder threads.
     */
    public synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (started) {
            muxer.writeSampleData(track, data, info);
        }
    }

    /**
     * MediaMuxer.stop throws if the muxer never started, so it is only called after a start.
     */
    public synchronized void stop() {
        if (started) {
            muxer.stop();
            started = false;
        }
        muxer.release();
    }
}
