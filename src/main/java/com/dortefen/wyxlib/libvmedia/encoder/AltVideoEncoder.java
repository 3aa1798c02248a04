package com.dortefen.wyxlib.libvmedia.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import com.dortefen.wyxlib.libvmedia.unsafe.X264Encoder;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Software H.264 through the native x264 encoder, which also scales the I420 frames to the output
 * size. The encoder is opened in the constructor: without the native library that fails with a
 * LinkageError, and the encoder then stays not running, so PrepareState leaves it out.
 */
public class AltVideoEncoder extends VideoEncoder implements X264Encoder.Callback {

    private static final String TAG = "AltVideoEncoder";

    private int outWidth;
    private int outHeight;
    private X264Encoder x264Encoder;
    private byte[] sps;
    private byte[] pps;
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private int track = -1;

    public AltVideoEncoder(int srcWidth, int srcHeight, int outWidth, int outHeight, int bitrate, int frameRate, int quality) {
        this.outWidth = outWidth;
        this.outHeight = outHeight;
        try {
            x264Encoder = new X264Encoder(srcWidth, srcHeight, outWidth, outHeight, bitrate, frameRate, quality);
            x264Encoder.setCallback(this);
            running = x264Encoder.start();
        } catch (Throwable t) {
            Log.e(TAG, "x264 encoder unavailable", t);
        }
    }

    @Override
    public void prepare() throws IOException {
    }

    /**
     * The encoded frame comes back through onEncodeOneFrame.
     */
    @Override
    public void encode(byte[] frame) {
        x264Encoder.encodeYuvFrame(frame, nextPts());
    }

    @Override
    public void onGetSPS(byte[] sps) {
        this.sps = sps;
    }

    @Override
    public void onGetPPS(byte[] pps) {
        this.pps = pps;
    }

    /**
     * The track is added with the first frame, when SPS and PPS are known.
     */
    @Override
    public void onEncodeOneFrame(ByteBuffer dataBuffer, int length, long presentationTimeUs, boolean isKeyFrame) {
        if (track < 0) {
            if (sps == null || pps == null) {
                return;
            }
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", outWidth, outHeight);
            format.setByteBuffer("csd-0", ByteBuffer.wrap(sps));
            format.setByteBuffer("csd-1", ByteBuffer.wrap(pps));
            track = muxer.addTrack(format);
        }
        dataBuffer.position(0);
        dataBuffer.limit(length);
        bufferInfo.set(0, length, presentationTimeUs, isKeyFrame ? MediaCodec.BUFFER_FLAG_SYNC_FRAME : 0);
        muxer.writeSampleData(track, dataBuffer, bufferInfo);
    }

    @Override
    public void release() {
        running = false;
        x264Encoder.stop();
    }
}
