package com.dortefen.wyxlib.libvmedia.encoder;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * AAC-LC through MediaCodec. A PCM read larger than an input buffer is queued in parts.
 */
public class AacEncoder extends VideoEncoder {

    private static final String TAG = "AacEncoder";
    private static final String MIME = "audio/mp4a-latm";
    private static final int BIT_RATE = 64000;
    private static final long TIMEOUT_US = 10000;

    private MediaCodec codec;
    private ByteBuffer[] inputBuffers;
    private ByteBuffer[] outputBuffers;
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private int track = -1;

    public AacEncoder(int sampleRate, int bufferCapacity, int channelConfig) {
        int channelCount = channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        MediaFormat format = MediaFormat.createAudioFormat(MIME, sampleRate, channelCount);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferCapacity);
        try {
            codec = MediaCodec.createEncoderByType(MIME);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            running = true;
        } catch (Exception e) {
            Log.e(TAG, "aac encoder unavailable", e);
        }
    }

    @Override
    public void prepare() throws IOException {
        codec.start();
        inputBuffers = codec.getInputBuffers();
        outputBuffers = codec.getOutputBuffers();
    }

    @Override
    public void encode(byte[] data, int len) {
        int offset = 0;
        while (offset < len) {
            int index = codec.dequeueInputBuffer(TIMEOUT_US);
            if (index < 0) {
                break;
            }
            ByteBuffer buffer = inputBuffers[index];
            buffer.clear();
            int size = Math.min(len - offset, buffer.capacity());
            buffer.put(data, offset, size);
            codec.queueInputBuffer(index, 0, size, nextPts(), 0);
            offset += size;
            drain();
        }
    }

    private void drain() {
        while (true) {
            int index = codec.dequeueOutputBuffer(bufferInfo, 0);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track = muxer.addTrack(codec.getOutputFormat());
            } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                outputBuffers = codec.getOutputBuffers();
            } else if (index >= 0) {
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && bufferInfo.size > 0 && track >= 0) {
                    ByteBuffer out = outputBuffers[index];
                    out.position(bufferInfo.offset);
                    out.limit(bufferInfo.offset + bufferInfo.size);
                    muxer.writeSampleData(track, out, bufferInfo);
                }
                codec.releaseOutputBuffer(index, false);
            } else {
                break;
            }
        }
    }

    @Override
    public void release() {
        running = false;
        try {
            codec.stop();
        } finally {
            codec.release();
        }
    }
}
