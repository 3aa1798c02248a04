/*
 * Stop step, reachable from start, resume or pause: turns capturing off, stops the frame thread
 * and audio source, releases the active video encoder and the audio encoder, then stops the muxer.
 */
package com.dortefen.wyxlib.libvmedia.recorder.state;

import com.dortefen.wyxlib.libvmedia.audio.AudioRecorder;
import com.dortefen.wyxlib.libvmedia.camera.FilterCameraView;
import com.dortefen.wyxlib.libvmedia.encoder.AudioEncoder;
import com.dortefen.wyxlib.libvmedia.encoder.VideoEncoder;
import com.dortefen.wyxlib.libvmedia.muxer.Mp4Muxer;
import com.dortefen.wyxlib.libvmedia.recorder.VideoRecorder;

import java.util.ArrayList;
import java.util.List;

public class StopState implements RecordState<VideoRecorder> {

    private List<RecordState> previousStates = new ArrayList<>();

    @Override
    public void addPrevious(RecordState previous) {
        previousStates.add(previous);
    }

    @Override
    public boolean exit() {
        return true;
    }

    @Override
    public boolean enter(VideoRecorder recorder) {

        VideoEncoder videoEncoder = recorder.getActiveVideoEncoder();
        AudioEncoder audioEncoder = recorder.getAudioEncoder();
        FilterCameraView cameraView = recorder.getCameraView();
        AudioRecorder audioSource = recorder.getAudioSource();
        Mp4Muxer mp4Muxer = recorder.getMuxer();

        // Capturing goes off first so callbacks arriving later return before touching the encoders
        // released below; the muxer is stopped last, after both encoders.
        recorder.setCapturing(false);
        cameraView.stopFrameThread();
        audioSource.stop();

        videoEncoder.release();
        audioEncoder.release();
        mp4Muxer.stop();

        return true;
    }

    @Override
    public boolean canFollow(RecordState previous) {
        // Predecessors are matched by reference against the states VideoRecorder registered.
        for (RecordState recordState : previousStates) {
            if (recordState == previous) {
                return true;
            }
        }
        return false;
    }
}
