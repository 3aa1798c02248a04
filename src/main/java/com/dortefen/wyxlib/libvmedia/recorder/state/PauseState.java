/*
 * Pause step of the recording state machine: entering only turns capturing off, so the audio
 * source and frame thread keep running while the callbacks drop their data.
 */
package com.dortefen.wyxlib.libvmedia.recorder.state;

import com.dortefen.wyxlib.libvmedia.recorder.VideoRecorder;

public class PauseState implements RecordState<VideoRecorder> {

    /**
     * Holds one predecessor; a later addPrevious replaces it.
     */
    private RecordState previousState;

    @Override
    public void addPrevious(RecordState previous) {
        previousState = previous;
    }

    @Override
    public boolean exit() {
        return true;
    }

    @Override
    public boolean enter(VideoRecorder recorder) {

        //pause recording
        recorder.setCapturing(false);

        return true;
    }

    @Override
    public boolean canFollow(RecordState previous) {
        if (previous == previousState) {
            return true;
        }
        return false;
    }
}
