/*
 * Coordinates a recording by sending microphone PCM and processed camera frames to encoders, with
 * a small state machine deciding when data is encoded. The lifecycle runs prepare, then start
 * (which goes straight on into the resume state), then any mix of pause and resume, then stop.
 * Each public call asks switchState to move to one state object. Those objects read and write this
 * class's fields through its setters and getters: PrepareState builds the audio source and
 * encoders, StartState picks the active video encoder and creates the muxer, and the other states
 * toggle the capturing flag that the callbacks check before encoding.
 */
package com.dortefen.wyxlib.libvmedia.recorder;

import android.util.Log;

import com.dortefen.wyxlib.libvmedia.audio.AudioDataCallback;
import com.dortefen.wyxlib.libvmedia.audio.AudioRecorder;
import com.dortefen.wyxlib.libvmedia.camera.FilterCameraView;
import com.dortefen.wyxlib.libvmedia.camera.PreviewFrameCallback;
import com.dortefen.wyxlib.libvmedia.encoder.AudioEncoder;
import com.dortefen.wyxlib.libvmedia.encoder.VideoEncoder;
import com.dortefen.wyxlib.libvmedia.entity.EncodeParameter;
import com.dortefen.wyxlib.libvmedia.muxer.Mp4Muxer;
import com.dortefen.wyxlib.libvmedia.recorder.state.PauseState;
import com.dortefen.wyxlib.libvmedia.recorder.state.PrepareState;
import com.dortefen.wyxlib.libvmedia.recorder.state.RecordState;
import com.dortefen.wyxlib.libvmedia.recorder.state.ResumeState;
import com.dortefen.wyxlib.libvmedia.recorder.state.StartState;
import com.dortefen.wyxlib.libvmedia.recorder.state.StopState;

import java.io.File;

public class VideoRecorder implements AudioDataCallback, PreviewFrameCallback {

    private RecordState<VideoRecorder> prepareState;
    private RecordState<VideoRecorder> startState;
    private RecordState<VideoRecorder> pauseState;
    private RecordState<VideoRecorder> resumeState;
    private RecordState<VideoRecorder> stopState;

    private RecordState<VideoRecorder> currentState;
    private Mp4Muxer muxer;
    private AudioEncoder audioEncoder;
    private VideoEncoder videoEncoder;
    private VideoEncoder softwareVideoEncoder;
    /**
     * Holds whichever of videoEncoder or softwareVideoEncoder StartState chose; the frame
     * callback, ResumeState and StopState all use this one.
     */
    private VideoEncoder activeVideoEncoder;

    private File outputFile;
    private FilterCameraView cameraView;
    private AudioRecorder audioSource;

    private EncodeParameter encodeParameter;

    private boolean softwareEncode;

    /**
     * Set by the states and read in the data callbacks; volatile so a change made by the thread
     * calling start, pause or stop is seen by whatever thread delivers the callbacks.
     */
    private volatile boolean capturing = false;

    /**
     * Moves to the given state only if that state accepts the current one as a predecessor; on the
     * very first call currentState is null, which only PrepareState accepts. The current state is
     * exited before the new one is entered, and currentState changes only when enter returns true.
     * An exception from enter is logged and reported as false, so callers get one boolean for both
     * refusal and failure.
     */
    private boolean switchState(RecordState<VideoRecorder> state) {
        boolean result = false;
        if (!state.canFollow(currentState)) {
            Log.e("VideoRecorder", "switch state error");
        } else {
            if (currentState != null) {
                currentState.exit();
            }
            try {
                if (state.enter(this)) {
                    currentState = state;
                    result = true;
                }
            } catch (Exception ex) {
                Log.e("VideoRecorder", "handle state error", ex);
            }
        }
        return result;
    }

    private void initStates() {
        prepareState = new PrepareState();
        startState = new StartState();
        pauseState = new PauseState();
        resumeState = new ResumeState();
        stopState = new StopState();

        // each state records which states it may follow
        startState.addPrevious(prepareState);
        // Resume may follow start, which is how start() chains into it, or pause; pause may follow
        // only resume.
        resumeState.addPrevious(startState);
        resumeState.addPrevious(pauseState);
        pauseState.addPrevious(resumeState);

        // Stop is reachable from any recording state but not from prepare or from stop itself, so
        // a second stop returns false; PrepareState accepts any predecessor, so prepare is how a
        // stopped recorder begins again.
        stopState.addPrevious(startState);
        stopState.addPrevious(resumeState);
        stopState.addPrevious(pauseState);
    }

    public VideoRecorder() {
        initStates();
    }

    public void setAudioEncoder(AudioEncoder encoder) {
        audioEncoder = encoder;
    }

    public void setVideoEncoder(VideoEncoder encoder) {
        videoEncoder = encoder;
    }

    public void setAudioSource(AudioRecorder source) {
        audioSource = source;
        // Registering this object routes captured PCM into onPcmData; PrepareState calls this with
        // a newly created source each time it is entered.
        audioSource.setCallback(this);
    }

    /**
     * Hands the muxer only to encoders already assigned, so set the active video encoder and audio
     * encoder first. Encoders assigned later do not receive it.
     */
    public void setMuxer(Mp4Muxer muxer) {
        this.muxer = muxer;
        if (activeVideoEncoder != null) {
            activeVideoEncoder.setMuxer(muxer);
        }
        if (audioEncoder != null) {
            audioEncoder.setMuxer(muxer);
        }
    }

    public void setCameraView(FilterCameraView cameraView) {
        this.cameraView = cameraView;
        this.cameraView.setPreviewCallback(this);
        // a view rebuilt while recording (screen back from onPause) needs its frame thread
        if (currentState == startState || currentState == resumeState || currentState == pauseState) {
            this.cameraView.startFrameThread();
        }
    }

    public void setEncodeParameter(EncodeParameter parameter) {
        encodeParameter = parameter;
    }

    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    public void setCapturing(boolean capturing) {
        this.capturing = capturing;
    }

    /**
     * Drops PCM while capturing is off, which covers the gap between prepare and start and every
     * paused span. Capturing is turned on only by ResumeState, which first calls the audio
     * encoder, so the encoder exists whenever data gets through.
     */
    @Override
    public void onPcmData(byte[] data, int len) {
        if (!capturing) {
            return;
        }
        audioEncoder.encode(data, len);
    }

    @Override
    public void onFrame(final byte[] data, int width, int height) {
        if (!capturing) {
            return;
        }
    }

    /**
     * The camera view and encode parameter must already be set, since PrepareState reads the
     * preview size and the parameter as it enters.
     */
    public boolean prepare() {
        Log.d("VideoRecorder", "prepared");
        return switchState(prepareState);
    }

    public void setSoftwareVideoEncoder(VideoEncoder encoder) {
        softwareVideoEncoder = encoder;
    }

    @Override
    public void onFrameProcessed(byte[] frame, int width, int height) {
        if (!capturing) {
            return;
        }
        // activeVideoEncoder is assigned by start before capturing can be turned on.
        activeVideoEncoder.encode(frame);
    }

    /**
     * Because of &&, resume is entered only if start succeeded; if start succeeds but resume
     * fails, the recorder stays in the start state with capturing off.
     */
    public boolean start() {
        Log.d("VideoRecorder", "start record");
        return switchState(startState) && switchState(resumeState);
    }

    public void setActiveVideoEncoder(VideoEncoder encoder) {
        activeVideoEncoder = encoder;
    }

    /**
     * Allowed only from the resume state, so two pauses in a row make the second return false.
     */
    public boolean pause() {
        Log.d("VideoRecorder", "pause record");
        return switchState(pauseState);
    }

    /**
     * Allowed after start or pause; each resume hands both encoders a new start time.
     */
    public boolean resume() {
        Log.d("VideoRecorder", "resume record");
        return switchState(resumeState);
    }

    public boolean stop() {
        Log.d("VideoRecorder", "stop record");
        return switchState(stopState);
    }

    /**
     * This only picks the software video encoder for the next start; clearSoftwareEncode picks the
     * hardware one again.
     */
    public void setSoftwareEncode() {
        softwareEncode = true;
    }

    public void clearSoftwareEncode() {
        softwareEncode = false;
    }

    /**
     * Delegates to the camera view, so it throws if setCameraView has not been called.
     */
    public int getPreviewHeight() {
        return cameraView.getPreviewHeight();
    }

    public int getPreviewWidth() {
        return cameraView.getPreviewWidth();
    }

    public EncodeParameter getEncodeParameter() {
        return encodeParameter;
    }

    public boolean isSoftwareEncode() {
        return softwareEncode;
    }

    public VideoEncoder getVideoEncoder() {
        return videoEncoder;
    }

    public VideoEncoder getSoftwareVideoEncoder() {
        return softwareVideoEncoder;
    }

    public AudioEncoder getAudioEncoder() {
        return audioEncoder;
    }

    public VideoEncoder getActiveVideoEncoder() {
        return activeVideoEncoder;
    }

    public AudioRecorder getAudioSource() {
        return audioSource;
    }

    public FilterCameraView getCameraView() {
        return cameraView;
    }

    public Mp4Muxer getMuxer() {
        return muxer;
    }

    public File getOutputFile() {
        return outputFile;
    }
}
