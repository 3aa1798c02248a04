/*
 * Resume step, entered from start or pause: gives both encoders one shared start timestamp, then
 * turns capturing on so data flows to them.
 */
package com.dortefen.wyxlib.libvmedia.recorder.state;

import com.dortefen.wyxlib.libvmedia.encoder.AudioEncoder;
import com.dortefen.wyxlib.libvmedia.encoder.VideoEncoder;
import com.dortefen.wyxlib.libvmedia.recorder.VideoRecorder;

import java.util.ArrayList;
import java.util.List;

public class ResumeState implements RecordState<VideoRecorder> {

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
        // Microseconds from System.nanoTime rather than wall-clock time; for example,
        // 7_250_000_000 ns becomes 7_250_000. The same value goes to both encoders so audio and
        // video share an origin, and it is set before capturing, so no sample is encoded without
        // it.
        long ts = System.nanoTime() / 1000;
        videoEncoder.setStartTime(ts);
        audioEncoder.setStartTime(ts);
        recorder.setCapturing(true);
        return true;
    }

    @Override
    public boolean canFollow(RecordState previous) {
        for (RecordState recordState : previousStates) {
            if (recordState == previous) {
                return true;
            }
        }
        return false;
    }
}
