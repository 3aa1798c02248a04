/*
 * Wraps a native H.264 encoder behind a Java object: start allocates an output buffer and opens
 * the encoder, encodeYuvFrame passes raw frames down, and stop closes it. The native side reports
 * SPS, PPS and encoded frames by calling the private on* methods, which forward them to the
 * registered Callback if one is set.
 */
package com.dortefen.wyxlib.libvmedia.unsafe;

import java.nio.ByteBuffer;

public class X264Encoder {

    //视频宽，高，比特率，帧率
    private int srcWidth;
    private int srcHeight;
    private int outputWidth;
    private int outputHeight;
    private int bitrate;
    private int framerate;
    private int frameInterval;
    /**
     * Optional; while it is null, the native reports are dropped silently.
     */
    private Callback callback;
    /**
     * Direct buffer shared with native code; start creates it, and every frame callback receives
     * it, with length telling how many of its bytes hold the frame.
     */
    private ByteBuffer outputBuffer;

    static {
        System.loadLibrary("vmedia");
    }

    public X264Encoder(int srcWidth, int srcHeight, int outputWidth, int outputHeight, int bitrate, int framerate, int frameInterval) {
        super();
        this.srcWidth = srcWidth;
        this.srcHeight = srcHeight;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.bitrate = bitrate;
        this.framerate = framerate;
        this.frameInterval = frameInterval;
    }

    //编码1帧YUV，返回native层的编码结果
    public byte[] encodeYuvFrame(byte[] yuv, long presentationTimeUs) {
        return encode(yuv, presentationTimeUs);
    }

    //设置回调参数
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    //本地回调参数，所有方法无返回值
    public interface Callback {
        void onGetSPS(byte[] sps);
        void onGetPPS(byte[] pps);
        void onEncodeOneFrame(ByteBuffer dataBuffer, int length, long presentationTimeUs, boolean isKeyFrame);
    }

    //供native层调用的相关回调
    private void onGetSPS(byte[] sps) {
        if (callback != null) {
            callback.onGetSPS(sps);
        }
    }

    private void onGetPPS(byte[] pps) {
        if (callback != null) {
            callback.onGetPPS(pps);
        }
    }

    //回调native返回的编码帧数据
    private void onEncodeOneFrame(int length, long presentationTimeUs, boolean isKeyFrame) {
        if (callback != null) {
            callback.onEncodeOneFrame(outputBuffer, length, presentationTimeUs, isKeyFrame);
        }
    }

    //实现开始编码API
    public Boolean start() {
        // Sized for one YUV 4:2:0 frame, width × height × 3 / 2, so 1280×720 gives 1,382,400
        // bytes. It is direct so the native encoder can write into it.
        outputBuffer = ByteBuffer.allocateDirect(outputWidth * outputHeight * 3 / 2);
        return openEncoder(outputWidth, outputHeight, bitrate, framerate, frameInterval, outputBuffer);
    }

    //实现停止编码API
    public Boolean stop() {
        closeEncoder();
        // Reports true whatever closeEncoder returns.
        return true;
    }

    private native boolean openEncoder
            (int encodeWidth, int encodeHeight, int bitrate, int frameCapacityPerSec, int frameIntervalUs,
             ByteBuffer outputBuffer);

    private native byte[] encode(byte[] yuv, long presentationTimeUs);

    private native boolean closeEncoder();
}
