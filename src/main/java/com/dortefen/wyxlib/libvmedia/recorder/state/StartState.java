package com.dortefen.wyxlib.libvmedia.recorder.state;

import android.util.Log;

import com.dortefen.wyxlib.libvmedia.audio.AudioRecorder;
import com.dortefen.wyxlib.libvmedia.camera.FilterCameraView;
import com.dortefen.wyxlib.libvmedia.encoder.AudioEncoder;
import com.dortefen.wyxlib.libvmedia.encoder.VideoEncoder;
import com.dortefen.wyxlib.libvmedia.muxer.Mp4Muxer;
import com.dortefen.wyxlib.libvmedia.recorder.VideoRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Accepts only the prepare state as its predecessor, so every new recording needs a fresh prepare.
 */
public class StartState implements RecordState<VideoRecorder> {

    private RecordState previousState;

    private Mp4Muxer createMuxer(VideoRecorder recorder) throws IOException {
        File outputFile = recorder.getOutputFile();
        Mp4Muxer mp4Muxer = new Mp4Muxer(outputFile);
        mp4Muxer.prepare();
        recorder.setMuxer(mp4Muxer);
        return mp4Muxer;
    }

    @Override
    public void addPrevious(RecordState previous) {
        previousState = previous;
    }

    @Override
    public boolean exit() {
        return true;
    }

    /**
     * Uses the software video encoder when software encoding is set, else the hardware one. The
     * chosen encoder is stored as the active encoder that the callbacks and the stop state use.
     */
    @Override
    public boolean enter(VideoRecorder recorder) {
        VideoEncoder videoEncoder;
        if (recorder.isSoftwareEncode()) {
            videoEncoder = recorder.getSoftwareVideoEncoder();
        } else {
            videoEncoder = recorder.getVideoEncoder();
        }
        if (videoEncoder == null) {
            Log.d("StartState", "video encoder is null");
            return false;
        }
        recorder.setActiveVideoEncoder(videoEncoder);
        AudioEncoder audioEncoder = recorder.getAudioEncoder();
        if (audioEncoder == null) {
            Log.d("StartState", "audio encoder is null");
            return false;
        }

        // The active encoder is assigned above, before setMuxer runs inside createMuxer, so it
        // receives the muxer along with the audio encoder.
        try {
            createMuxer(recorder);
        } catch (IOException ex) {
            Log.d("StartState", "init mp4 muxer error");
            return false;
        }

        AudioRecorder audioSource = recorder.getAudioSource();
        FilterCameraView cameraView = recorder.getCameraView();

        // Both encoders get the same microsecond value, so they share one reference point.
        long ts = System.nanoTime() / 1000;
        videoEncoder.setRecordStartTime(ts);
        audioEncoder.setRecordStartTime(ts);

        // Sources start only after the muxer is ready. Capturing is still off, so their data is
        // dropped until resume.
        audioSource.start();
        cameraView.startFrameThread();

        return true;
    }

    @Override
    public boolean canFollow(RecordState previous) {
        return previousState == previous;
    }
}
