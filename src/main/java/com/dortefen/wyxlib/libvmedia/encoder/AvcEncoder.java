/*
 * Encodes I420 frames to H.264 with an Android MediaCodec set up in the constructor for planar YUV
 * 420 at the output size; codec, running, inputBuffers, TIMEOUT_US, nextPts and drain come from
 * BaseEncoder. encode scales a source-size frame to the output size by nearest neighbour, copies
 * it into one input buffer if one frees within the timeout, then drains output. running becomes
 * true only once configure has succeeded.
 */
package com.dortefen.wyxlib.libvmedia.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Hardware H.264 through MediaCodec with byte-buffer input. Frames of the source size are scaled
 * to the output size before they are queued.
 */
public class AvcEncoder extends VideoEncoder {

    private static final String TAG = "AvcEncoder";
    private static final String MIME = "video/avc";

    private int srcWidth;
    private int srcHeight;
    private int outWidth;
    private int outHeight;

    public AvcEncoder(int srcWidth, int srcHeight, int outWidth, int outHeight, int bitrate, int frameRate, int quality) {
        this.srcWidth = srcWidth;
        this.srcHeight = srcHeight;
        this.outWidth = outWidth;
        this.outHeight = outHeight;
        MediaFormat format = MediaFormat.createVideoFormat(MIME, outWidth, outHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // The quality argument becomes the keyframe interval, which MediaFormat counts in seconds.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, quality);
        try {
            codec = MediaCodec.createEncoderByType(MIME);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            running = true;
        } catch (Exception e) {
            Log.e(TAG, "avc encoder unavailable", e);
        }
    }

    @Override
    public void encode(byte[] frame) {
        byte[] input = scale(frame);
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        // Without a free input buffer the frame is dropped, but drain still runs so output keeps
        // moving.
        if (index >= 0) {
            ByteBuffer buffer = inputBuffers[index];
            buffer.clear();
            buffer.put(input);
            codec.queueInputBuffer(index, 0, input.length, nextPts(), 0);
        }
        drain();
    }

    /**
     * Nearest-neighbour scaling of an I420 frame from the source to the output size.
     */
    private byte[] scale(byte[] frame) {
        // Same size: the frame is passed on as is, without a copy.
        if (srcWidth == outWidth && srcHeight == outHeight) {
            return frame;
        }
        // I420 layout: the Y plane, then the U plane and the V plane, each a quarter of the luma
        // size.
        byte[] out = new byte[outWidth * outHeight * 3 / 2];
        int srcLuma = srcWidth * srcHeight;
        int outLuma = outWidth * outHeight;
        scalePlane(frame, 0, srcWidth, srcHeight, out, 0, outWidth, outHeight);
        // The U plane starts at srcLuma and the V plane a quarter luma later; both are half the
        // width and half the height.
        scalePlane(frame, srcLuma, srcWidth / 2, srcHeight / 2, out, outLuma, outWidth / 2, outHeight / 2);
        scalePlane(frame, srcLuma + srcLuma / 4, srcWidth / 2, srcHeight / 2,
                out, outLuma + outLuma / 4, outWidth / 2, outHeight / 2);
        return out;
    }

    private static void scalePlane(byte[] src, int srcOffset, int srcW, int srcH,
                                   byte[] dst, int dstOffset, int dstW, int dstH) {
        for (int y = 0; y < dstH; y++) {
            // Source row is y * srcH / dstH, rounded down: scaling 720 rows to 480, output row 1
            // reads row 1 and row 2 reads row 3.
            int srcRow = srcOffset + (y * srcH / dstH) * srcW;
            int dstRow = dstOffset + y * dstW;
            for (int x = 0; x < dstW; x++) {
                // Columns map the same way: scaling 1280 to 640, output column 5 reads column 10.
                dst[dstRow + x] = src[srcRow + x * srcW / dstW];
            }
        }
    }
}
