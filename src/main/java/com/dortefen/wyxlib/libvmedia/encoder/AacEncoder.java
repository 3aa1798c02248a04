/*
 * Encodes PCM into AAC-LC at 64 kbit/s with an Android MediaCodec set up in the constructor;
 * codec, running, inputBuffers, TIMEOUT_US, nextPts and drain come from BaseEncoder. Only
 * CHANNEL_IN_STEREO gives two channels; every other config is mono. encode spreads each PCM read
 * over as many input buffers as it needs and drains output after each one.
 */
package com.dortefen.wyxlib.libvmedia.encoder;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * AAC-LC through MediaCodec. A PCM read larger than an input buffer is queued in parts.
 */
public class AacEncoder extends AudioEncoder {

    private static final String TAG = "AacEncoder";
    private static final String MIME = "audio/mp4a-latm";
    private static final int BIT_RATE = 64000;

    public AacEncoder(int sampleRate, int bufferCapacity, int channelConfig) {
        int channelCount = channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        MediaFormat format = MediaFormat.createAudioFormat(MIME, sampleRate, channelCount);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        // The maximum input size is the recorder's buffer capacity, so one read normally fits one
        // input buffer.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferCapacity);
        try {
            codec = MediaCodec.createEncoderByType(MIME);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // running stays false when creating or configuring the codec throws.
            running = true;
        } catch (Exception e) {
            Log.e(TAG, "aac encoder unavailable", e);
        }
    }

    @Override
    public void encode(byte[] data, int len) {
        int offset = 0;
        while (offset < len) {
            int index = codec.dequeueInputBuffer(TIMEOUT_US);
            // If no input buffer frees within the timeout, the rest of this read is dropped.
            if (index < 0) {
                break;
            }
            ByteBuffer buffer = inputBuffers[index];
            buffer.clear();
            // Each chunk is the smaller of what is left and one buffer's capacity: 4,096 bytes
            // with 3,000-byte buffers go in as 3,000 then 1,096.
            int size = Math.min(len - offset, buffer.capacity());
            buffer.put(data, offset, size);
            // Each chunk gets its own timestamp from nextPts.
            codec.queueInputBuffer(index, 0, size, nextPts(), 0);
            offset += size;
            drain();
        }
    }
}
