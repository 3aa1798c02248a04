package com.dortefen.wyxlib.libvmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import com.dortefen.wyxlib.libvmedia.camera.FilterCameraView;
import com.dortefen.wyxlib.libvmedia.entity.EncodeParameter;
import com.dortefen.wyxlib.libvmedia.filter.FilterType;
import com.dortefen.wyxlib.libvmedia.recorder.VideoRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;

/**
 * The recorder as the record screen drives it: camera view, prepare/start, frames and PCM,
 * pause/resume, stop. The shadow codecs pass data through and the shadow muxer writes the raw
 * samples, so the file grows by what reaches the muxer.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecorderTest {

    @Test
    public void recordPauseResumeStopWritesOneFile() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        int hdFrame = 1280 * 720 * 3 / 2;
        ShadowMediaCodec.addEncoder("video/avc",
                new ShadowMediaCodec.CodecConfig(hdFrame, hdFrame, (in, out) -> out.put(in)));
        // the microphone delivers in real time: 10 ms per read
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean block) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });

        FilterCameraView view = new FilterCameraView(RuntimeEnvironment.getApplication());
        view.setPreviewOrientation(1);
        view.setPreviewResolution(1280, 720);
        view.setCameraId(0);
        view.setFilterType(FilterType.NONE);
        view.startCamera();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "record.mp4");
        VideoRecorder recorder = new VideoRecorder();
        recorder.setCameraView(view);
        recorder.setOutputFile(file);
        recorder.setEncodeParameter(EncodeParameter.HD);
        byte[] nv21 = new byte[view.getPreviewWidth() * view.getPreviewHeight() * 3 / 2];

        assertTrue(recorder.prepare());
        assertTrue(recorder.start());
        assertTrue(feedUntilLonger(view, nv21, file, 0));

        assertTrue(recorder.pause());
        Thread.sleep(200);
        long paused = file.length();
        feedUntilLonger(view, nv21, file, paused);
        assertEquals(paused, file.length());

        assertTrue(recorder.resume());
        assertTrue(feedUntilLonger(view, nv21, file, paused));
        assertTrue(recorder.stop());
        long stopped = file.length();
        feedUntilLonger(view, nv21, file, stopped);
        assertEquals(stopped, file.length());
    }

    /**
     * Hands camera frames to the view for at most 2 s, until the file is longer than size.
     */
    private static boolean feedUntilLonger(FilterCameraView view, byte[] nv21, File file, long size)
            throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            view.onPreviewFrame(nv21, null);
            Thread.sleep(50);
            if (file.length() > size) {
                return true;
            }
        }
        return false;
    }
}
