/*
 * Runs the record screen through its flows: the permission request through PermissionActivity, the
 * camera preview, recording with start, pause, resume and stop, the time limit, and the camera
 * switch, beauty and encoder toggles. Recording is driven by hand: feedFor pushes preview frames
 * through the shadow camera in real time, and the static lists in Muxer show the tracks and sample
 * times written to the file. Tests check the visible buttons, toasts, the output file and the
 * success broadcasts collected in saved. setUp must run first, and tearDown resets the RxJava
 * hooks.
 */
package com.dortefen.wyxlib.libvmedia.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.MediaMuxer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.wyxlib.libcommon.activity.PermissionActivity;
import com.dortefen.wyxlib.libcommon.util.AppUtil;
import com.dortefen.wyxlib.libvmedia.R;
import com.dortefen.wyxlib.libvmedia.camera.FilterCameraView;
import com.dortefen.wyxlib.libvmedia.entity.EncodeParameter;
import com.dortefen.wyxlib.libvmedia.filter.FilterType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The record screen as a caller starts it: back camera 0 and front camera 1 on the shadow camera,
 * frames through the camera's preview callback, a microphone that reads in real time, codecs that
 * pass data through and a muxer that writes the raw samples (and notes each one's time here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordVideoActivityTest.Muxer.class)
public class RecordVideoActivityTest {

    /**
     * The first value is the width the recorder must report; 320 by 240 also sizes the codec
     * buffers in setUp.
     */
    static final EncodeParameter QUALITY = new EncodeParameter(320, 240, 300 * 1000, 15, 1);
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Paths from each success broadcast, in the order received; tests count the entries to prove a
     * recording is saved exactly once.
     */
    List<String> saved = new ArrayList<>();
    ActivityController<RecordVideoActivity> controller;
    RecordVideoActivity screen;

    @Before
    public void setUp() {
        AppUtil.getInstance().init(app);
        // the permission checks run at once on the thread that subscribes
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            ShadowCamera.addCameraInfo(id, info);
        }
        // 320 * 240 * 3 / 2 = 115200 bytes, one YUV 4:2:0 frame at the quality's size, used for
        // both buffers so a frame passes through the codec whole.
        int frame = 320 * 240 * 3 / 2;
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(frame, frame, (in, out) -> out.put(in)));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean block) {
                // Sleeping 10 ms per read keeps audio arriving at clock pace, and returning size
                // means each read fills the whole buffer.
                sleep(10);
                return size;
            }
        });
        // The lists are static, so they are cleared each test to start the counts at zero.
        Muxer.tracks.clear();
        Muxer.samples.clear();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                saved.add(intent.getStringExtra("intent_save_path"));
            }
        }, new IntentFilter("action_record_video_success"));
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    /** the screen started by a caller, with a time limit and a quality */
    void start(int maxSeconds) {
        // The extra keys are the exact strings the screen reads.
        Intent intent = new Intent(app, RecordVideoActivity.class)
                .putExtra("intent_max_record_time", maxSeconds)
                .putExtra("intent_recrod_quality", QUALITY);
        controller = Robolectric.buildActivity(RecordVideoActivity.class, intent).setup();
        screen = controller.get();
        idle();
    }

    /** started with both permissions already allowed; the back camera previews */
    void open(int maxSeconds) {
        // Granted before start, so no PermissionActivity is launched and the preview is expected
        // right away.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        start(maxSeconds);
        assertTrue(shadowOf(camera()).isPreviewing());
    }

    @Test
    public void asksPermissionsThroughPermissionActivityThenPreviewsBackCamera() {
        start(30);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PermissionActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(43, asked.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                asked.intent.getStringArrayExtra("key_permission"));
        // No camera view is added while the permissions are still pending.
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.container_camera)).getChildCount());

        // the user allows both and comes back
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // pause, result, resume follows the Android order for returning from another activity:
        // onActivityResult arrives while paused, then onResume.
        controller.pause();
        shadowOf(screen).receiveResult(asked.intent, PermissionActivity.PERMISSION_RESULT_OK, null);
        controller.resume();
        idle();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera()).isPreviewing());
        // maxRecordTime is taken from the intent extra.
        assertEquals(30, screen.maxRecordTime);
    }

    @Test
    public void refusalShowsTheDialogOnceAndCancelClosesTheScreen() {
        start(30);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        controller.pause();
        shadowOf(screen).receiveResult(asked.intent, PermissionActivity.PERMISSION_RESULT_FAILE, null);
        controller.resume();
        idle();
        // peek leaves the queue as it is; null means the refusal did not start a second request.
        assertNull("not asked again", shadowOf(screen).peekNextStartedActivityForResult());
        assertTrue(screen.permissionDialog.isShowing());
        screen.permissionDialog.findViewById(com.dortefen.wyxlib.libcommon.R.id.dialog_button_cancel).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void recordThenStopClosesTheFileAndBroadcastsItOnce() {
        open(2);
        click(R.id.btn_startrecord);
        // The start time lets the wait below run to 4 s after starting, twice the 2-second limit.
        long begun = System.currentTimeMillis();
        assertEquals(View.VISIBLE, visibility(R.id.btn_stoprecord));
        assertEquals(QUALITY.getWidth(), screen.recorder.getEncodeParameter().getWidth());
        File file = screen.recorder.getOutputFile();
        // the shadow storage reports "removed": the folder is the app's own
        assertEquals(new File(app.getFilesDir(), "videorecord"), file.getParentFile());
        // Needs both tracks added and more than ten samples written, so the file has real content.
        feedUntil(() -> Muxer.tracks.size() == 2 && Muxer.samples.size() > 10);
        assertTrue(Muxer.tracks.containsAll(Arrays.asList("video/avc", "audio/mp4a-latm")));
        assertTrue(file.length() > 0);

        click(R.id.btn_stoprecord);
        assertEquals(View.VISIBLE, visibility(R.id.btn_startrecord));
        long stopped = file.length();
        // 200 ms more of frames after stop must not grow the file, showing it was closed.
        feedFor(200);
        assertEquals("closed", stopped, file.length());
        // past the time limit: still the one broadcast
        sleep(4000 - (System.currentTimeMillis() - begun));
        idle();
        assertEquals(Arrays.asList(file.getAbsolutePath()), saved);
    }

    @Test
    public void timeLimitStopsTheRecordingOnce() {
        open(1);
        click(R.id.btn_startrecord);
        // With a 1-second limit, the broadcast must arrive within the 3 s that feedUntil allows.
        feedUntil(() -> !saved.isEmpty());
        assertEquals(View.VISIBLE, visibility(R.id.btn_startrecord));
        assertEquals(View.GONE, visibility(R.id.btn_stoprecord));
        assertTrue(new File(saved.get(0)).length() > 0);
        // Another 1.5 s gives a second firing of the limit time to show up.
        sleep(1500);
        idle();
        assertEquals(1, saved.size());
    }

    @Test
    public void closingTheScreenStopsTheTimer() {
        open(60);
        click(R.id.btn_startrecord);
        // Tearing the screen down while it records; elapsedSeconds must not move afterwards.
        controller.pause().stop().destroy();
        int counted = screen.elapsedSeconds;
        sleep(1500);
        assertEquals(counted, screen.elapsedSeconds);
    }

    @Test
    public void pauseAndResumeKeepOneFileWithContinuousTimes() {
        open(60);
        click(R.id.btn_startrecord);
        File file = screen.recorder.getOutputFile();
        feedUntil(() -> Muxer.samples.size() > 10);

        click(R.id.btn_pauserecord);
        assertEquals("已暂停", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, visibility(R.id.btn_resumerecord));
        // The first 200 ms lets frames already in flight finish before the size is read; the next
        // 600 ms must add nothing.
        feedFor(200);
        long paused = file.length();
        feedFor(600);
        assertEquals(paused, file.length());

        click(R.id.btn_resumerecord);
        // Read before resuming, so the wait counts only samples written after the resume.
        int before = Muxer.samples.size();
        feedUntil(() -> Muxer.samples.size() > before + 10);
        click(R.id.btn_stoprecord);
        assertTrue(file.length() > paused);
        assertEquals(Arrays.asList(file.getAbsolutePath()), saved);
        // each track's times rise with no hole where the pause was
        for (int track = 0; track < 2; track++) {
            long last = -1;
            for (long[] sample : Muxer.samples) {
                if (sample[0] == track) {
                    // Times must strictly rise within a track, with each step under 400,000 µs
                    // (0.4 s). The pause spanned 800 ms of fed frames, so a gap left by it would
                    // break this.
                    assertTrue(sample[1] > last && (last < 0 || sample[1] - last < 400_000));
                    last = sample[1];
                }
            }
        }
    }

    @Test
    public void switchCameraBeautyAndEncoderButtons() {
        open(1);
        FilterCameraView back = screen.recorder.getCameraView();
        click(R.id.btn_beautify);
        assertEquals("美颜启用", ShadowToast.getTextOfLatestToast());
        // filterType is a private field, read by reflection.
        assertEquals(FilterType.BEAUTY, field(back, "filterType"));

        click(R.id.btn_switch_camera);
        // The switch opens camera 1 and replaces the old view in the container with a new one that
        // keeps the beauty filter.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        FilterCameraView front = screen.recorder.getCameraView();
        assertNotSame(back, front);
        ViewGroup container = screen.findViewById(R.id.container_camera);
        assertEquals(1, container.getChildCount());
        assertSame(front, container.getChildAt(0));
        assertEquals(FilterType.BEAUTY, field(front, "filterType"));
        assertTrue(shadowOf(camera()).isPreviewing());

        // software encoding picks the x264 encoder, whose native library the JVM lacks: no start
        click(R.id.btn_choose_encoder);
        assertEquals("启用软编码", ShadowToast.getTextOfLatestToast());
        click(R.id.btn_startrecord);
        // The software-encode choice stays set, and the start button still shows because the start
        // failed.
        assertTrue(screen.recorder.isSoftwareEncode());
        assertEquals(View.VISIBLE, visibility(R.id.btn_startrecord));
        // and a start that failed sets off no time limit
        sleep(3000);
        idle();
        assertTrue(saved.isEmpty());
    }

    /** notes each track's mime and each sample's track and time */
    @Implements(MediaMuxer.class)
    public static class Muxer extends ShadowMediaMuxer {
        /**
         * CopyOnWriteArrayList because recorder threads append while the test thread reads and
         * iterates.
         */
        static final List<String> tracks = new CopyOnWriteArrayList<>();
        static final List<long[]> samples = new CopyOnWriteArrayList<>();

        @Implementation
        protected static int nativeAddTrack(long muxer, String[] keys, Object[] values) {
            // keys and values are parallel arrays, so the mime sits at the index of "mime" in
            // keys.
            tracks.add((String) values[Arrays.asList(keys).indexOf("mime")]);
            // Delegating lets the base shadow still record the track.
            return ShadowMediaMuxer.nativeAddTrack(muxer, keys, values);
        }

        @Implementation
        protected static void nativeWriteSampleData(long muxer, int track, ByteBuffer data, int offset,
                int size, long timeUs, int flags) {
            // Each sample is stored as its track index and its presentation time in microseconds.
            samples.add(new long[] {track, timeUs});
            ShadowMediaMuxer.nativeWriteSampleData(muxer, track, data, offset, size, timeUs, flags);
        }
    }

    void click(int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    int visibility(int id) {
        return screen.findViewById(id).getVisibility();
    }

    Camera camera() {
        // The camera is a private field of the current camera view, so after a switch this reads
        // the new one.
        return (Camera) field(screen.recorder.getCameraView(), "camera");
    }

    /** one camera frame through its preview callback every 30 ms, for at most 3 s */
    void feedUntil(BooleanSupplier done) {
        // At most 100 rounds of 30 ms, about 3 s; the assertion after the loop turns a timeout
        // into a failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            feedFor(30);
        }
        assertTrue(done.getAsBoolean());
    }

    void feedFor(long ms) {
        FilterCameraView view = screen.recorder.getCameraView();
        // An NV21 frame is width * height * 3 / 2 bytes: for a 320 by 240 preview, 115200.
        byte[] nv21 = new byte[view.getPreviewWidth() * view.getPreviewHeight() * 3 / 2];
        // Driven by the wall clock because the recorder's threads run in real time; each pass
        // delivers one frame, sleeps 30 ms, then idles the main looper.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(camera()).invokePreviewCallback(nv21);
            sleep(30);
            idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void sleep(long ms) {
        try {
            // Math.max accepts a computed wait that has gone negative, and the interrupt flag is
            // restored rather than lost.
            Thread.sleep(Math.max(0, ms));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the runtime class, not its superclasses, and a
            // missing field fails the test as an AssertionError.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
