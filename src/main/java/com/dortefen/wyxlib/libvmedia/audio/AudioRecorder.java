/*
 * Captures microphone PCM at 44,100 Hz, mono, 16-bit, and passes each read to the callback from a
 * thread of its own. init must run first to build the AudioRecord with the platform's minimum
 * buffer size. start begins recording and launches the reader loop; stop ends the loop, waits for
 * the thread, then stops and releases the recorder. The sample rate, buffer capacity and channel
 * config are exposed so an encoder can be set up to match.
 */
package com.dortefen.wyxlib.libvmedia.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Reads 16-bit mono PCM from the microphone on its own thread and hands each read to the callback.
 */
public class AudioRecorder {

    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    private AudioRecord audioRecord;
    private AudioDataCallback callback;
    /**
     * Set by init from getMinBufferSize; also the size of the reader's array, so each read asks
     * for at most this many bytes.
     */
    private int bufferCapacity;
    private Thread readThread;
    /**
     * Volatile so the reader thread sees the false written by stop and leaves its loop.
     */
    private volatile boolean reading;

    public void init() {
        bufferCapacity = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL_CONFIG,
                AUDIO_FORMAT, bufferCapacity);
    }

    public void setCallback(AudioDataCallback callback) {
        this.callback = callback;
    }

    public int getSampleRate() {
        return SAMPLE_RATE;
    }

    public int getBufferCapacity() {
        return bufferCapacity;
    }

    public int getChannelConfig() {
        return CHANNEL_CONFIG;
    }

    public void start() {
        audioRecord.startRecording();
        reading = true;
        readThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // One array serves every read, which is why a callback must copy whatever it
                // keeps.
                byte[] buffer = new byte[bufferCapacity];
                while (reading) {
                    int len = audioRecord.read(buffer, 0, buffer.length);
                    // Results of zero or below (no data, or an error code) are skipped rather than
                    // passed on.
                    if (len > 0 && callback != null) {
                        callback.onPcmData(buffer, len);
                    }
                }
            }
        }, "AudioRecorder");
        readThread.start();
    }

    /**
     * Returns after the reader thread has ended, so no callback follows it. The AudioRecord is
     * released; the next recording builds a new AudioRecorder.
     */
    public void stop() {
        reading = false;
        if (readThread != null) {
            try {
                readThread.join();
            } catch (InterruptedException e) {
                // Keeps the caller's interrupt flag set; the recorder is still stopped and
                // released below.
                Thread.currentThread().interrupt();
            }
            readThread = null;
        }
        audioRecord.stop();
        audioRecord.release();
    }
}
