/*
 * Prepare step: builds a new audio source, an AvcEncoder, an AltVideoEncoder stored as the
 * software encoder, and an AacEncoder, and hands each to the recorder. The input size comes from
 * the camera preview; output size, bitrate, frame rate and quality come from the encode parameter.
 * It accepts any predecessor, so it is always the way in, including after stop.
 */
package com.dortefen.wyxlib.libvmedia.recorder.state;

import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libvmedia.audio.AudioRecorder;
import com.dortefen.wyxlib.libvmedia.encoder.AacEncoder;
import com.dortefen.wyxlib.libvmedia.encoder.AltVideoEncoder;
import com.dortefen.wyxlib.libvmedia.encoder.AudioEncoder;
import com.dortefen.wyxlib.libvmedia.encoder.AvcEncoder;
import com.dortefen.wyxlib.libvmedia.encoder.VideoEncoder;
import com.dortefen.wyxlib.libvmedia.entity.EncodeParameter;
import com.dortefen.wyxlib.libvmedia.recorder.VideoRecorder;

import java.io.IOException;

public class PrepareState implements RecordState<VideoRecorder> {

    private AudioEncoder audioEncoder;
    private VideoEncoder videoEncoder;
    private VideoEncoder altVideoEncoder;
    private AudioRecorder audioSource;
    private int width;
    private int height;
    private EncodeParameter parameters;

    private void initAudioSource(VideoRecorder recorder) {
        audioSource = new AudioRecorder();
        audioSource.init();
        recorder.setAudioSource(audioSource);
    }

    private void initVideoEncoder(VideoRecorder recorder) throws IOException {
        videoEncoder = new AvcEncoder(width, height, parameters.getWidth(),
                parameters.getHeight(), parameters.getBitrate(),
                parameters.getFrameRate(), parameters.getQuality());
        // An encoder whose isRunning is false after construction is neither prepared nor stored,
        // leaving the recorder's field as it was; StartState then fails if the encoder it needs is
        // null.
        if (videoEncoder.isRunning()) {
            videoEncoder.prepare();
            recorder.setVideoEncoder(videoEncoder);
        }
    }

    private void initAltVideoEncoder(VideoRecorder recorder) throws IOException {
        altVideoEncoder = new AltVideoEncoder(width, height, parameters.getWidth(),
                parameters.getHeight(), parameters.getBitrate(),
                parameters.getFrameRate(), parameters.getQuality());
        if (altVideoEncoder.isRunning()) {
            altVideoEncoder.prepare();
            recorder.setSoftwareVideoEncoder(altVideoEncoder);
        }
    }

    /**
     * Reads sample rate, buffer capacity and channel config from the audio source, so
     * initAudioSource must run first.
     */
    private void initAacEncoder(VideoRecorder recorder) throws IOException {
        audioEncoder = new AacEncoder(audioSource.getSampleRate(), audioSource.getBufferCapacity(), audioSource.getChannelConfig());
        if (audioEncoder.isRunning()) {
            audioEncoder.prepare();
            recorder.setAudioEncoder(audioEncoder);
        }
    }

    @Override
    public void addPrevious(RecordState previous) {

    }

    @Override
    public boolean exit() {
        return false;
    }

    @Override
    public boolean enter(VideoRecorder recorder) {
        // Read before the try, so a missing camera view throws out of enter and is logged by
        // VideoRecorder.switchState instead of here.
        width = recorder.getPreviewWidth();
        height = recorder.getPreviewHeight();
        parameters = recorder.getEncodeParameter();
        try {
            initAudioSource(recorder);
            initVideoEncoder(recorder);
            initAltVideoEncoder(recorder);
            initAacEncoder(recorder);
        } catch (Exception ex) {
            WLog.errorWithThrowable("VideoRecorder", "prepare error", ex);
            return false;
        }

        // Keeps the callbacks dropping data until the resume state turns capturing on.
        recorder.setCapturing(false);
        return true;
    }

    @Override
    public boolean canFollow(RecordState previous) {
        return true;
    }
}
