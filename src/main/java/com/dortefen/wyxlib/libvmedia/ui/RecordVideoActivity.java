/*
 * Records camera video to an MP4 file with an optional beauty filter, camera switching, pause and
 * resume, a time limit and software or hardware encoding. Each onResume checks camera and
 * microphone permission; when granted, PermissionResultSubscriber adds a fresh FilterCameraView
 * and binds it to the VideoRecorder, and the view's ready callback starts the preview, which sets
 * previewing. The previewing flag gates recording and filter actions, and onPause pauses recording
 * and releases the view. startRecord creates the file, configures the recorder and starts a
 * one-second Timer that stops recording at the limit; stopRecord broadcasts the saved path.
 */
package com.dortefen.wyxlib.libvmedia.ui;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dortefen.wyxlib.libcommon.activity.PermissionActivity;
import com.dortefen.wyxlib.libcommon.dialog.ConfirmDialog;
import com.dortefen.wyxlib.libcommon.share.PermissionHelper;
import com.dortefen.wyxlib.libcommon.util.DeviceUtil;
import com.dortefen.wyxlib.libcommon.util.FileUtil;
import com.dortefen.wyxlib.libcommon.util.SettingsNavigator;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libvmedia.R;
import com.dortefen.wyxlib.libvmedia.camera.FilterCameraView;
import com.dortefen.wyxlib.libvmedia.entity.EncodeParameter;
import com.dortefen.wyxlib.libvmedia.filter.FilterType;
import com.dortefen.wyxlib.libvmedia.recorder.VideoRecorder;

import java.io.File;
import java.util.Date;
import java.util.Timer;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecordVideoActivity extends AppCompatActivity {
    static final String TAG = "RecordVideoActivity";

    /**
     * Requested together through PermissionActivity when the in-app dialog is not used.
     */
    private static final String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    private FrameLayout cameraContainer;
    Button startButton;
    Button stopButton;
    Button pauseButton;
    private Button resumeButton;
    private Button beautifyButton;
    Button switchCameraButton;
    private Button chooseEncoderButton;

    /**
     * Created in onCreate; PermissionResultSubscriber dismisses it once both permissions pass.
     */
    ConfirmDialog permissionDialog;

    private FilterCameraView cameraView;
    /**
     * Defaults only; initEncodeDefaults in onCreate sets both from the API level before any
     * preview starts.
     */
    private int previewWidth = 1280;
    private int previewHeight = 720;

    VideoRecorder recorder;
    private Handler handler;

    /**
     * -1 means no camera of that facing was found, or for currentCameraId that none is selected;
     * startPreview does nothing while the current id is -1.
     */
    private int frontCameraId = -1;
    private int backCameraId = -1;
    private int currentCameraId = -1;

    /**
     * Kept outside the view so that each new FilterCameraView, created on resume or switch, gets
     * the same filter in startPreview.
     */
    private FilterType filterType;

    /**
     * True from startPreview until releaseCamera; gates start, pause, resume, stop and beauty
     * toggling.
     */
    private boolean previewing;
    private boolean softwareEncode = false;
    //savePath
    private String savePath;
    /**
     * Timer and elapsedSeconds are shared with RecordTimerTask, which runs on the Timer's thread;
     * startTimer replaces the timer for each recording and stopRecord resets the count to 0.
     */
    Timer timer;
    int elapsedSeconds;
    //can be setting by intent
    int maxRecordTime = 180;
    /**
     * Quality from the intent, or the SD or HD default filled in by initEncodeDefaults; handed to
     * the recorder at each startRecord.
     */
    private EncodeParameter encodeParameter;
    /**
     * Gates launching PermissionActivity. Cleared by its refusal result and set again on every
     * onPause.
     */
    private boolean showPermissionDialog = true;
    /**
     * Flips between software and hardware encoding and toasts the new choice; the flag is read
     * only in startRecord, so a recording in progress keeps its encoder.
     */
    private void toggleEncoder(){
        if(!softwareEncode){
            softwareEncode = true;
            Toast.makeText(this,"启用软编码",Toast.LENGTH_SHORT).show();
        } else {
            softwareEncode = false;
            Toast.makeText(this,"启用硬编码",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Toggles front and back only when the other facing exists; with a single back camera the id
     * stays the same, yet the view is still rebuilt. releaseCamera must come before addCameraView
     * because it clears previewing, and startPreview, called when the new view is ready, refuses
     * to run while previewing is true. If currentCameraId and frontCameraId are both -1 the first
     * branch is taken and no camera is chosen.
     */
    private void switchCamera(){
        try {
            if(currentCameraId ==  frontCameraId){
                if(hasBackCamera()){
                    currentCameraId = backCameraId;
                }
            } else {
                if(hasFrontCamera()){
                    currentCameraId = frontCameraId;
                }
            }
            releaseCamera();
            addCameraView();
            bindCameraToRecorder();
        } catch (Exception e){
            Log.e(TAG,"switch camera error",e);
        }
    }

    /**
     * Does nothing until a preview is running. Files go under the videorecord storage directory,
     * named by the current time in epoch milliseconds; if the file cannot be created the exception
     * is caught and the failure toast is shown.
     */
    private void startRecord(){
        if(previewing){
            try {
                String recordDir = FileUtil.getInstance().getStorageDir("videorecord").getAbsolutePath();
                File root = new File(recordDir);
                if (!root.exists()){
                    root.mkdirs();
                }
                File file = new File(recordDir,new Date().getTime()+".mp4");
                if(!file.exists()) {
                    file.createNewFile();
                }
                savePath = file.getAbsolutePath();
                recorder.setCameraView(cameraView);
                recorder.setOutputFile(file);
                if(softwareEncode){
                    recorder.setSoftwareEncode();
                } else {

                    recorder.clearSoftwareEncode();
                }

                // The timer starts before the recorder is prepared, so the limit counts from this
                // call; RecordStartRunnable cancels it again if prepare or start fails.
                startTimer();
                if(encodeParameter ==  null){
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        //兼容性较高的参数
                        encodeParameter = EncodeParameter.COMPATIBLE;
                    } else {
                        encodeParameter = EncodeParameter.HD;
                    }
                }
                recorder.setEncodeParameter(encodeParameter);
                //prepare
                handler.post(new RecordStartRunnable(this));
            } catch (Exception e){
                Toast.makeText(this,"录制失败",Toast.LENGTH_SHORT).show();
                Log.e(TAG,"start video recorder error",e);
            }
        }
    }
    /**
     * Cancels any previous timer so only one RecordTimerTask counts; the first tick comes one
     * second after scheduling and then one every second. elapsedSeconds is reset in stopRecord,
     * not here.
     */
    private void startTimer(){
        if(null  != timer){
            timer.cancel();
        }
        timer = new Timer();
        timer .schedule(new RecordTimerTask(this), 1000, 1000);
    }
    /**
     * Swaps pause for resume only when the recorder reports success; the Timer keeps ticking while
     * paused, so paused time counts toward maxRecordTime.
     */
    private void pauseRecord(){
        if(previewing){
            try {
                if (recorder.pause()) {
                    pauseButton.setVisibility(View.GONE);
                    resumeButton.setVisibility(View.VISIBLE);
                    Toast.makeText(this, "已暂停", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e){
                Toast.makeText(this, "暂停出错", Toast.LENGTH_SHORT).show();
                Log.e(TAG,"pause video recorder error",e);
            }

        }
    }
    /**
     * Buttons swap back to pause only when resume returns true.
     */
    private void resumeRecord(){
        if(previewing){
            try {
                if (recorder.resume()) {
                    resumeButton.setVisibility(View.GONE);
                    pauseButton.setVisibility(View.VISIBLE);
                    Toast.makeText(this, "恢复录制", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e){
                Toast.makeText(this, "恢复出错", Toast.LENGTH_SHORT).show();
                Log.e(TAG,"pause video recorder error",e);
            }
        }
    }
    /**
     * Called from the stop button and, through RecordStopRunnable, from the time limit. Buttons
     * return to the idle layout only when stop returns true, but the success broadcast is sent in
     * either case; an exception skips both and shows an error toast.
     */
    final void stopRecord(){
        if(previewing){
            try {
                elapsedSeconds = 0;
                timer.cancel();
                if(recorder.stop()) {
                    stopButton.setVisibility(View.GONE);
                    pauseButton.setVisibility(View.GONE);
                    resumeButton.setVisibility(View.GONE);
                    startButton.setVisibility(View.VISIBLE);
                    switchCameraButton.setVisibility(View.VISIBLE);
                    Toast.makeText(this,"已完成",Toast.LENGTH_SHORT).show();
                }
                sendSuccessBroadcast();
            } catch (Exception e){
                Toast.makeText(this, "保存出错", Toast.LENGTH_SHORT).show();
                Log.e(TAG,"stop video recorder error",e);

            }
        }
    }

    /**
     * Announces the finished recording with the path chosen by the last startRecord, under the
     * action and extra key as written.
     */
    private void sendSuccessBroadcast(){
        Intent intent = new Intent();
        intent.setAction("action_record_video_success");
        intent.putExtra("intent_save_path",savePath);
        sendBroadcast(intent);
    }
    /**
     * Must run after setContentView, since the ids are looked up in that layout.
     */
    private void findViews(){
        startButton = findViewById(R.id.btn_startrecord);
        stopButton = findViewById(R.id.btn_stoprecord);
        pauseButton = findViewById(R.id.btn_pauserecord);
        resumeButton = findViewById(R.id.btn_resumerecord);
        beautifyButton = findViewById(R.id.btn_beautify);
        switchCameraButton = findViewById(R.id.btn_switch_camera);
        chooseEncoderButton = findViewById(R.id.btn_choose_encoder);
        cameraContainer = findViewById(R.id.container_camera);
    }

    /**
     * Built once in onCreate; its OK and cancel buttons go to PermissionDialogHandler, and
     * showPermissionTip may replace the text on some brands.
     */
    private void initPermissionDialog(){
        permissionDialog = new ConfirmDialog(RecordVideoActivity.this, false, new CancelDialogListener(this));
        permissionDialog.setListener(new PermissionDialogHandler(this));
        permissionDialog.setOkText("设置权限");
        permissionDialog.setContent("需要摄像头和麦克风权限才能使用视频录制功能");
    }

    /**
     * Emits one Boolean that is true only if CAMERA and then RECORD_AUDIO are granted. The CAMERA
     * check is subscribed on the main thread, because in RxJava the subscribeOn nearest the source
     * takes effect and the later io scheduler does not move it; the audio check picks io itself.
     */
    private Observable<Boolean> requestCameraPermission(){
        return PermissionHelper.getInstance()
                .checkPermissionAsync(RecordVideoActivity.this, Manifest.permission.CAMERA)
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(new AudioPermissionFunc(this))
                .subscribeOn(Schedulers.io());
    }
    /**
     * On the two device brands checked by DeviceUtil, the in-app dialog is shown with
     * brand-specific text. Elsewhere PermissionActivity is started, unless its refusal result
     * disabled it.
     */
    final void showPermissionTip() {
        if(DeviceUtil.getInstance().isVivo() || DeviceUtil.getInstance().isOppo()){
            // 提示权限不足
            if(permissionDialog != null){
                if(DeviceUtil.getInstance().isVivo()) {
                    permissionDialog.setContent("需要摄像头和麦克风权限才能使用视频录制功能,请到 i管家 进行设置");
                }
                if(DeviceUtil.getInstance().isOppo()) {
                    permissionDialog.setContent("需要摄像头和麦克风权限才能使用视频录制功能,请到 手机管家 进行设置");
                }
                permissionDialog.dismiss();
                permissionDialog.show();
            }
        } else {
            // Trace: launching PermissionActivity pauses this activity, so onPause sets the flag;
            // a refusal arrives in onActivityResult before onResume and clears it, so the re-check
            // on that resume shows only the in-app dialog instead of launching again.
            if (showPermissionDialog) {
                PermissionActivity.start(this, permissions, "微营销需要使用您的摄像头和麦克风");
            }
        }
    }
    /**
     * Where DeviceUtil.isOppo is true, an explicit component is started; every other device goes
     * through SettingsNavigator.
     */
    final void openPermissionSettings(){
        if(DeviceUtil.getInstance().isOppo()){
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.SecureSafeMainActivity"));
            startActivity(intent);
        } else {
            SettingsNavigator.getInstance().openSettings(RecordVideoActivity.this);
        }
    }
    /**
     * Missing extras keep the 180 default limit, and a missing quality leaves encodeParameter null
     * for initEncodeDefaults to fill. The limit is in seconds because RecordTimerTask compares it
     * with a count of one-second ticks.
     */
    private void readIntentExtras(){
        Intent intent = getIntent();
        if(null != intent){
            maxRecordTime = intent.getIntExtra("intent_max_record_time", maxRecordTime);
            encodeParameter = intent.getParcelableExtra("intent_recrod_quality");
        }
    }
    /**
     * Below KITKAT the preview is 640x480 with SD quality by default, otherwise 1280x720 with HD.
     */
    private void initEncodeDefaults() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            //兼容性最高的预览尺寸
            previewWidth = 640;
            previewHeight = 480;
            // keep a quality passed in by the intent
            if (encodeParameter == null) {
                encodeParameter = EncodeParameter.SD;
            }
        } else {
            previewWidth = 1280;
            previewHeight = 720;
            if (encodeParameter == null) {
                encodeParameter = EncodeParameter.HD;
            }
        }
    }

    /**
     * Prefers the back camera; with neither found it toasts and sets currentCameraId to
     * frontCameraId, which is -1, so startPreview never starts a camera.
     */
    final void initCamera(){
        findCameras();
        if(!hasBackCamera() && !hasFrontCamera()){
            Toast.makeText(this,"没有可用的摄像头",Toast.LENGTH_SHORT).show();
        }
        //优先选择后置摄像头
        if(hasBackCamera()){
            currentCameraId = backCameraId;
        } else {
            currentCameraId = frontCameraId;
        }
    }
    /**
     * When several cameras share a facing the highest index wins, for example back cameras 0 and 2
     * give backCameraId 2. Ids are not reset first, so values from an earlier scan remain unless
     * overwritten.
     */
    private void findCameras() {
        int count = Camera.getNumberOfCameras();
        if(count >= 1){
            for(int i = 0; i < count; i++){
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i,cameraInfo);
                if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
                    frontCameraId = i;
                } else if( cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK){
                    backCameraId = i;
                }
            }
        }
    }

    final boolean hasFrontCamera(){
        return frontCameraId != -1;
    }

    final boolean hasBackCamera(){
        return backCameraId != -1;
    }
    /**
     * Creates a new view on each call and adds it full size; the previous view must already be
     * removed by releaseCamera. The preview starts later, when the view reports the camera ready
     * through CameraPreviewCallback.
     */
    final void addCameraView(){
        cameraView = new FilterCameraView(this);
        cameraView.setLifeCycleCallback(new CameraPreviewCallback(this));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cameraContainer.addView(cameraView, layoutParams);
    }

    /**
     * Applies orientation, resolution, camera id and the stored filter before startCamera;
     * previewing is set right after the call returns, not when frames arrive, and a second call
     * while previewing is ignored.
     */
    final void startPreview(){
        if(currentCameraId != -1 && !previewing) {
            cameraView.setPreviewOrientation(Configuration.ORIENTATION_PORTRAIT);
            cameraView.setPreviewResolution(previewWidth, previewHeight);
            cameraView.setCameraId(currentCameraId);
            cameraView.setFilterType(filterType);
            cameraView.startCamera();
            previewing = true;
        }
    }

    /**
     * Clears previewing even when no view exists, so the controls stay disabled until the next
     * preview.
     */
    private void releaseCamera(){
        if(null != cameraView){
            cameraContainer.removeView(cameraView);
            cameraView.stopCamera();
            cameraView.stopFrameThread();
        }
        previewing = false;
    }
    /**
     * Must follow each addCameraView so the recorder points at the current view; startRecord sets
     * it again before recording.
     */
    final void bindCameraToRecorder(){
        recorder.setCameraView(cameraView);
    }

    /**
     * Switches between NONE and BEAUTY, and any other stored type goes to NONE; the stored type is
     * reapplied when a new view starts its preview.
     */
    private void toggleBeauty(){
        if(previewing){
            if(filterType == FilterType.NONE){
                cameraView.setFilterType(FilterType.BEAUTY);
                filterType = FilterType.BEAUTY;
                Toast.makeText(this,"美颜启用",Toast.LENGTH_SHORT).show();
            } else {
                cameraView.setFilterType(FilterType.NONE);
                filterType = FilterType.NONE;
                Toast.makeText(this,"美颜关闭",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refusal from PermissionActivity stops further launches until the next onPause and
        // shows the in-app dialog.
        if(requestCode == 43 && resultCode == PermissionActivity.PERMISSION_RESULT_FAILE){
            showPermissionDialog = false;
            if(permissionDialog != null){
                permissionDialog.dismiss();
                permissionDialog.show();
            }
        }
    }
    /**
     * Dispatches by clicked view id; an unknown id does nothing.
     */
    public void onClick(View view) {
        int viewId = view.getId();
        if(viewId == R.id.btn_startrecord){
            startRecord();
        } else if( viewId == R.id.btn_pauserecord){
            pauseRecord();
        } else if( viewId == R.id.btn_beautify){
            toggleBeauty();
        } else if( viewId == R.id.btn_switch_camera){
            switchCamera();
        } else if( viewId == R.id.btn_resumerecord){
            resumeRecord();
        } else if( viewId == R.id.btn_stoprecord){
            stopRecord();
        } else if( viewId == R.id.btn_choose_encoder){
            toggleEncoder();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_video);
        // readIntentExtras must precede initEncodeDefaults so a quality from the intent is not
        // replaced by the default.
        readIntentExtras();
        findViews();
        initPermissionDialog();
        initEncodeDefaults();
        // Bound to the looper of the thread running onCreate, the main thread, so
        // RecordStartRunnable runs there and can change the buttons.
        handler = new Handler(Looper.myLooper());
        recorder = new VideoRecorder();
        filterType = FilterType.NONE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the time limit has nothing left to stop
        if (timer != null) {
            timer.cancel();
        }
        // Exceptions from stopping the recorder or releasing the filter are only logged, so the
        // dialog below is still dismissed.
        try {
            recorder.stop();
            cameraView.releaseFilter();
        } catch (Exception e){
            WLog.debugWithThrowable(TAG, "destroy videorecorder error", e);
        }
        if(permissionDialog != null && permissionDialog.isShowing()){
            permissionDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseRecord must run before releaseCamera, because releaseCamera clears previewing and
        // pauseRecord would then do nothing.
        pauseRecord();
        releaseCamera();
        // Re-arms PermissionActivity for the next denied check after this pause.
        showPermissionDialog = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Permissions are checked on every resume because onPause released the camera view; the
        // result is observed on the main thread since the subscriber changes views.
        requestCameraPermission()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PermissionResultSubscriber(this));
    }

}
