/*
 * Shows the camera preview through an OpenGL ES 2 shader chosen by filterType, and while the frame
 * thread runs, turns frames into I420 for onFrameProcessed. The camera fills two reused NV21
 * callback buffers and a SurfaceTexture; each new texture image leads to onDrawFrame, which draws
 * the external texture to the screen rotated by displayDegrees. With the frame thread running,
 * onDrawFrame also draws the filtered image at preview size into an offscreen frame buffer and
 * queues the read pixels; after one success, glReadBack stops onPreviewFrame from queueing camera
 * frames. The monitor of this guards camera and surfaceTexture across the caller's thread, the
 * camera callback and the GL thread.
 */
package com.dortefen.wyxlib.libvmedia.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import com.dortefen.wyxlib.libvmedia.filter.FilterType;
import com.dortefen.wyxlib.libvmedia.unsafe.Libyuv;
import com.dortefen.wyxlib.libvmedia.unsafe.PixelReaderOpenGL2;
import com.dortefen.wyxlib.libvmedia.unsafe.PixelReaderOpenGL3;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Camera preview drawn through a GL filter. The frame thread hands each frame to the preview
 * callback as I420: the filtered frame read back from GL when the pixel reader library is there,
 * otherwise the camera's NV21 frame. Both are converted by Libyuv, or in Java without it.
 */
public class FilterCameraView extends GLSurfaceView implements GLSurfaceView.Renderer,
        Camera.PreviewCallback, SurfaceTexture.OnFrameAvailableListener {

    private static final String TAG = "FilterCameraView";

    /**
     * Positions go through the matrix given to draw (rotation for the screen, identity for
     * read-back); texture coordinates go through the SurfaceTexture transform.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uMvpMatrix;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "    gl_Position = uMvpMatrix * aPosition;\n"
            + "    vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
            + "}\n";
    /**
     * Shared by every fragment shader: it samples the camera's external OES texture, and uStep is
     * one texel of the preview, (1/width, 1/height).
     */
    private static final String FRAGMENT_HEAD =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "uniform vec2 uStep;\n";
    private static final String FRAGMENT_NONE = FRAGMENT_HEAD
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTexCoord);\n"
            + "}\n";
    // smooths flat areas (skin), keeps edges, and brightens a little
    private static final String FRAGMENT_BEAUTY = FRAGMENT_HEAD
            + "void main() {\n"
            + "    vec4 color = texture2D(sTexture, vTexCoord);\n"
            + "    vec3 sum = vec3(0.0);\n"
            + "    for (int x = -1; x <= 1; x++) {\n"
            + "        for (int y = -1; y <= 1; y++) {\n"
            + "            sum += texture2D(sTexture, vTexCoord + vec2(float(x), float(y)) * uStep * 2.0).rgb;\n"
            + "        }\n"
            + "    }\n"
            + "    vec3 blur = sum / 9.0;\n"
            + "    float edge = smoothstep(0.02, 0.12, distance(color.rgb, blur));\n"
            + "    gl_FragColor = vec4(mix(blur, color.rgb, edge) + vec3(0.03), color.a);\n"
            + "}\n";
    /**
     * Four vertices covering clip space as a triangle strip; draw reads them with a 16-byte
     * stride, x and y at float 0, s and t at float 2.
     */
    private static final float[] QUAD = {
            // x, y, s, t
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f,
    };

    private LifeCycleCallback lifeCycleCallback;
    private PreviewFrameCallback previewCallback;
    private int previewOrientation;
    private int previewWidth;
    private int previewHeight;
    private int cameraId;
    private int displayDegrees;
    /**
     * Volatile because it is set on the caller's thread and read by draw on the GL thread.
     */
    private volatile FilterType filterType = FilterType.NONE;
    private Camera camera;

    /**
     * Holds at most two frames; offer drops a frame when the queue is full, so a slow consumer
     * loses frames instead of blocking the camera or GL thread.
     */
    private final BlockingQueue<byte[]> frames = new ArrayBlockingQueue<>(2);
    private Thread frameThread;
    private volatile boolean frameThreadRunning;
    /**
     * Cleared the first time Libyuv fails to link; from then on toI420 goes straight to the Java
     * path.
     */
    private boolean nativeYuv = true;

    // GL thread only, except surfaceTexture (guarded by this)
    private SurfaceTexture surfaceTexture;
    private int textureId;
    /**
     * One program per FilterType, indexed by ordinal; onSurfaceCreated builds the NONE and BEAUTY
     * entries.
     */
    private int[] programs = new int[FilterType.values().length];
    private float[] texMatrix = new float[16];
    private float[] mvpMatrix = new float[16];
    private float[] identityMatrix = new float[16];
    private FloatBuffer quad;
    private int viewWidth;
    private int viewHeight;
    /**
     * 3 or 2 picks PixelReaderOpenGL3 or PixelReaderOpenGL2; 0 after read-back setup failed, which
     * stops onDrawFrame from trying again.
     */
    private int pixelReader;
    /**
     * Null until initReadBack succeeds; onSurfaceCreated resets it because frame buffer ids from
     * an earlier GL context are not valid in a new one.
     */
    private int[] frameBuffer;
    private ByteBuffer pixels;
    /**
     * Becomes true after the first successful GL read; onPreviewFrame then queues no camera
     * frames, so the queue carries only RGBA frames.
     */
    private volatile boolean glReadBack;

    public FilterCameraView(Context context) {
        super(context);
        // With render mode WHEN_DIRTY, frames are drawn only when onFrameAvailable calls
        // requestRender.
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setLifeCycleCallback(LifeCycleCallback callback) {
        lifeCycleCallback = callback;
    }

    public void setPreviewCallback(PreviewFrameCallback callback) {
        previewCallback = callback;
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT; any other value is taken as landscape.
     */
    public void setPreviewOrientation(int orientation) {
        previewOrientation = orientation;
    }

    /**
     * The wanted size; startCamera takes the closest size the camera supports.
     */
    public void setPreviewResolution(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    /**
     * The view can take the camera once it is in a window; the preview texture is bound when the GL
     * surface comes.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (lifeCycleCallback != null) {
            lifeCycleCallback.onCameraReady();
        }
    }

    /**
     * Opens the camera, takes the supported preview size closest in area, sets NV21 and queues two
     * callback buffers of width*height*3/2 bytes (1280x720 gives 1,382,400). If the GL surface
     * exists already its texture is bound here, otherwise onSurfaceCreated binds it later. Any
     * exception is logged and the camera stays as far as it got.
     */
    public synchronized void startCamera() {
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = closestSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                previewWidth = size.width;
                previewHeight = size.height;
            }
            // With no sizes listed, the size from setPreviewResolution is used unchanged.
            parameters.setPreviewSize(previewWidth, previewHeight);
            parameters.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(parameters);
            // Worked out now so draw rotates by the angle for this camera and orientation.
            displayDegrees = displayDegrees();
            for (int i = 0; i < 2; i++) {
                camera.addCallbackBuffer(new byte[previewWidth * previewHeight * 3 / 2]);
            }
            // With a buffered callback, frames arrive only in buffers passed to addCallbackBuffer;
            // onPreviewFrame hands each one back.
            camera.setPreviewCallbackWithBuffer(this);
            if (surfaceTexture != null) {
                camera.setPreviewTexture(surfaceTexture);
            }
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "start camera error", e);
        }
    }

    /**
     * Compares pixel counts only, so aspect ratio plays no part and a tie keeps the earlier size.
     * Wanting 1000x700 (700,000) against 1280x720 (921,600, off by 221,600) and 640x480 (307,200,
     * off by 392,800) picks 1280x720.
     */
    private Camera.Size closestSize(List<Camera.Size> sizes) {
        Camera.Size closest = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (closest == null || Math.abs(size.width * size.height - previewWidth * previewHeight)
                        < Math.abs(closest.width * closest.height - previewWidth * previewHeight)) {
                    closest = size;
                }
            }
        }
        return closest;
    }

    /**
     * How far the sensor image turns to stand upright on the screen.
     */
    private int displayDegrees() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // Portrait counts as a display rotation of 0, any other orientation as 90.
        int rotation = previewOrientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera, mirrored: sensor 270 in portrait gives (360 - 270) % 360 = 90; the
            // outer % 360 turns a sum of 0 into 0 rather than 360.
            return (360 - (info.orientation + rotation) % 360) % 360;
        }
        // Back camera: sensor 90 in landscape gives (90 - 90 + 360) % 360 = 0.
        return (info.orientation - rotation + 360) % 360;
    }

    public synchronized void stopCamera() {
        if (camera != null) {
            // The callback is removed before stopping so no further frame comes in for a released
            // camera.
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The raw buffer is handed on before it goes back to the camera, so this callback must not
        // keep the array.
        if (previewCallback != null) {
            previewCallback.onFrame(data, previewWidth, previewHeight);
        }
        if (frameThreadRunning && !glReadBack) {
            // Copied because the buffer is returned to the camera just below; skipped once GL
            // read-back supplies the frames.
            frames.offer(data.clone());
        }
        // Under the lock so a buffer is never given to a camera that stopCamera has just released
        // and nulled.
        synchronized (this) {
            if (this.camera != null) {
                this.camera.addCallbackBuffer(data);
            }
        }
    }

    public void startFrameThread() {
        if (frameThreadRunning) {
            return;
        }
        // Drops frames left over from an earlier run.
        frames.clear();
        frameThreadRunning = true;
        frameThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (frameThreadRunning) {
                    byte[] frame;
                    try {
                        // A timed poll lets the loop recheck frameThreadRunning at least every 100
                        // ms, so stopFrameThread's join ends promptly.
                        frame = frames.poll(100, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        break;
                    }
                    if (frame != null && previewCallback != null) {
                        previewCallback.onFrameProcessed(toI420(frame), previewWidth, previewHeight);
                    }
                }
            }
        }, "FrameThread");
        frameThread.start();
    }

    /**
     * Returns after the frame thread has ended, so no frame follows it.
     */
    public void stopFrameThread() {
        frameThreadRunning = false;
        // Reset so that after a restart camera frames are queued again until a GL read succeeds
        // once more.
        glReadBack = false;
        if (frameThread != null) {
            try {
                frameThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            frameThread = null;
        }
    }

    /**
     * RGBA frames (read back from GL, bottom row first) or NV21 frames from the camera.
     */
    private byte[] toI420(byte[] frame) {
        int width = previewWidth;
        int height = previewHeight;
        // The kind of frame is told by its length: 640x480 RGBA is 1,228,800 bytes, the same size
        // as NV21 is 460,800.
        boolean rgba = frame.length == width * height * 4;
        // A LinkageError from the native library is caught once; nativeYuv then stays false and
        // every later frame takes the Java path.
        if (nativeYuv) {
            try {
                return rgba ? Libyuv.rgbaToI420(frame, width, height, 0, 0, 1)
                        : Libyuv.nv21ToI420(frame, width, height, 0, 0, 0);
            } catch (LinkageError e) {
                Log.w(TAG, "libyuv unavailable, converting in java");
                nativeYuv = false;
            }
        }
        // RGBA only comes from the pixel reader, which is not there without the native libraries
        int luma = width * height;
        // NV21 to I420: the Y plane is copied as is, and NV21's chroma alternates V then U, so odd
        // bytes go to the U plane and even bytes to the V plane. For 4x2, luma is 8 and quarter is
        // 2: U comes from bytes 9 and 11, V from 8 and 10.
        int quarter = luma / 4;
        byte[] i420 = new byte[luma * 3 / 2];
        System.arraycopy(frame, 0, i420, 0, luma);
        for (int i = 0; i < quarter; i++) {
            i420[luma + i] = frame[luma + 2 * i + 1];
            i420[luma + quarter + i] = frame[luma + 2 * i];
        }
        return i420;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Can be called off the GL thread; requestRender only schedules onDrawFrame, where
        // updateTexImage runs on the GL thread.
        requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        // The external OES texture that the SurfaceTexture fills, with linear filtering and
        // clamped edges.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        programs[FilterType.NONE.ordinal()] = buildProgram(FRAGMENT_NONE);
        programs[FilterType.BEAUTY.ordinal()] = buildProgram(FRAGMENT_BEAUTY);
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
        Matrix.setIdentityM(identityMatrix, 0);
        String version = GLES20.glGetString(GLES20.GL_VERSION);
        // Version strings starting with OpenGL ES 3 pick the ES 3 reader, anything else the ES 2
        // one; this also lifts a 0 left from an earlier context.
        pixelReader = version != null && version.startsWith("OpenGL ES 3") ? 3 : 2;
        frameBuffer = null;

        SurfaceTexture texture = new SurfaceTexture(textureId);
        texture.setOnFrameAvailableListener(this);
        // Set under the lock so a concurrent startCamera either sees the texture and binds it
        // itself, or has already opened the camera that this block binds.
        synchronized (this) {
            surfaceTexture = texture;
            if (camera != null) {
                try {
                    // The preview is restarted around setPreviewTexture so the camera's output
                    // moves to the new texture.
                    camera.stopPreview();
                    camera.setPreviewTexture(texture);
                    camera.startPreview();
                } catch (Exception e) {
                    Log.e(TAG, "bind preview texture error", e);
                }
            }
        }
    }

    /**
     * Every program shares VERTEX_SHADER; only the fragment shader differs per filter.
     */
    private int buildProgram(String fragmentSource) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        return program;
    }

    private int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Latches the newest camera image into textureId and fetches its transform, which draw
        // passes as uTexMatrix.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(texMatrix);
        // Read-back binds its own frame buffer and viewport, so the default frame buffer and the
        // view's viewport are set again after it.
        if (frameThreadRunning && pixelReader != 0) {
            readBackFrame();
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        // A negative angle about the z axis turns the sensor image upright on screen.
        Matrix.setRotateM(mvpMatrix, 0, -displayDegrees, 0f, 0f, 1f);
        draw(mvpMatrix);
    }

    /**
     * Draws the filtered frame at the preview size into a frame buffer and queues its pixels.
     */
    private void readBackFrame() {
        // The first call sets up read-back; on failure pixelReader becomes 0, onDrawFrame stops
        // calling here and camera frames keep going to the frame thread.
        if (frameBuffer == null && !initReadBack()) {
            pixelReader = 0;
            return;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glViewport(0, 0, previewWidth, previewHeight);
        // Identity matrix: no rotation, drawn at preview size, so the read image keeps the
        // sensor's orientation and the size toI420 expects.
        draw(identityMatrix);
        boolean read = pixelReader == 3 ? PixelReaderOpenGL3.read(0, 0) : PixelReaderOpenGL2.read(0, 0);
        if (read) {
            // Copied out of the direct buffer because the reader writes the next frame into the
            // same buffer.
            byte[] rgba = new byte[pixels.capacity()];
            pixels.position(0);
            pixels.get(rgba);
            frames.offer(rgba);
            glReadBack = true;
        }
    }

    private boolean initReadBack() {
        // Four bytes per pixel: 1280x720 needs 3,686,400 bytes.
        pixels = ByteBuffer.allocateDirect(previewWidth * previewHeight * 4);
        try {
            boolean ready = pixelReader == 3
                    ? PixelReaderOpenGL3.init(previewWidth, previewHeight, GLES20.GL_RGBA, pixels)
                    : PixelReaderOpenGL2.init(previewWidth, previewHeight, GLES20.GL_RGBA, pixels);
            if (!ready) {
                return false;
            }
        } catch (LinkageError e) {
            Log.w(TAG, "pixel reader unavailable, frames go unfiltered");
            return false;
        }
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        // A texture with no initial data that serves as the frame buffer's colour target.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, previewWidth, previewHeight, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        frameBuffer = new int[1];
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture[0], 0);
        return true;
    }

    private void draw(float[] mvp) {
        // filterType is read on every draw, so a change shows from the next frame on.
        int program = programs[filterType.ordinal()];
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMvpMatrix"), 1, false, mvp, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        // Texel step for the beauty shader's neighbour sampling; FRAGMENT_NONE never reads uStep,
        // so its location is -1 and GL ignores the call.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uStep"), 1f / previewWidth, 1f / previewHeight);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        quad.position(0);
        // Stride 16 bytes is four floats per vertex; position starts at float 0, the texture
        // coordinate at float 2 below.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        quad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(texCoord);
        // Four vertices as a strip make two triangles covering the whole viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Frees the GL programs and the pixel reader on the GL thread.
     */
    public void releaseFilter() {
        // queueEvent runs this on the GL thread, where the context owning these ids is current.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                for (int program : programs) {
                    GLES20.glDeleteProgram(program);
                }
                if (frameBuffer != null) {
                    GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
                    // frameBuffer is set only after the reader matching pixelReader was
                    // initialised, so that same reader is destroyed here.
                    if (pixelReader == 3) {
                        PixelReaderOpenGL3.destroy();
                    } else {
                        PixelReaderOpenGL2.destroy();
                    }
                    frameBuffer = null;
                }
            }
        });
    }
}
