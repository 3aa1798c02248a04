package com.dortefen.wyxlib.libvmedia.audio;

/**
 * PCM from AudioRecorder's reader thread. The array is reused for the next read, so only the
 * first len bytes are valid and only until this call returns.
 */
public interface AudioDataCallback {

    void onPcmData(byte[] data, int len);
}
