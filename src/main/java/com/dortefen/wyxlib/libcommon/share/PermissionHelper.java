/*
 * Decides whether the app holds a runtime permission, choosing a strategy from the vendor that
 * DeviceUtil reports. The private constructor of the single instance fills the static permission
 * sets and the appops op-name map, and on vivo looks up a hidden Camera field by reflection.
 * hasPermission sends MIUI devices to checkPermissionStatus, vivo and oppo to hardware probes that
 * open the camera or record audio, and everything else to ContextCompat.checkSelfPermission.
 * Location has its own three-state check, and the lazily fetched AppOpsManager is cached in the
 * instance and shared by the location and MIUI appops checks.
 */
package com.dortefen.wyxlib.libcommon.share;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Process;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.dortefen.wyxlib.libcommon.activity.PermissionActivity;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.util.DeviceUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import rx.Observable;

/**
 * 权限状态: 1 允许, 2 appops 返回模式 4, 3 拒绝
 */
public class PermissionHelper {

    private static final String TAG = "PermissionHelper";

    /**
     * The two location permissions. They are copied into locationPermissionSet for lookup, and
     * requestPermission always sends both together.
     */
    public static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Permissions that checkPermissionStatus judges by hardware probes on API 19 and 20 instead of
     * asking the package manager; the constructor fills it with CAMERA and RECORD_AUDIO.
     */
    public static final Set<String> legacyPermissions = new HashSet<String>();

    /**
     * Permissions probed by checkVivoPermission; anything outside this set is reported as status 1
     * there without a check.
     */
    public static final Set<String> vivoPermissions = new HashSet<String>();

    public static final Set<String> oppoPermissions = new HashSet<String>();

    private static Set<String> locationPermissionSet = new HashSet<String>();

    /**
     * Must stay after the static sets: static fields initialise in textual order, so the sets
     * already exist when this constructor fills them. Moving this line above them would make
     * initPermissions add to null.
     */
    private static final PermissionHelper instance = new PermissionHelper();

    /**
     * Maps a permission to the appops op string that checkMiuiPermission queries; a permission
     * missing here skips the appops step in checkPermissionStatus.
     */
    private Map<String, String> appOpsOpNames = new HashMap<String, String>();

    private AppOpsManager appOpsManager;

    /**
     * Reflected Camera field that is read on vivo to tell whether an opened camera really has
     * permission. It stays null on other vendors or when the field is not found, and on vivo a
     * null field makes the camera check fail.
     */
    private Field hasPermissionField;

    private PermissionHelper(){
        initPermissions();
    }

    public static PermissionHelper getInstance(){
        return instance;
    }

    private void initPermissions() {
        for(String permission : LOCATION_PERMISSIONS){
            locationPermissionSet.add(permission);
        }

        legacyPermissions.add(Manifest.permission.CAMERA);
        legacyPermissions.add(Manifest.permission.RECORD_AUDIO);

        vivoPermissions.add(Manifest.permission.CAMERA);
        vivoPermissions.add(Manifest.permission.RECORD_AUDIO);

        oppoPermissions.add(Manifest.permission.CAMERA);
        oppoPermissions.add(Manifest.permission.RECORD_AUDIO);

        // CAMERA is mapped only on API 23 and up, so on API 21 and 22 a granted CAMERA gets status
        // 1 from checkPermissionStatus without any appops query.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M){
            appOpsOpNames.put(Manifest.permission.CAMERA, "android:camera");
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            appOpsOpNames.put(Manifest.permission.ACCESS_COARSE_LOCATION,"android:coarse_location");
            appOpsOpNames.put(Manifest.permission.ACCESS_FINE_LOCATION,"android:fine_location");
        }

        if(DeviceUtil.getInstance().isVivo()) {
            //vivo检查相机权限
            try {
                hasPermissionField = Camera.class.getDeclaredField("mHasPermission");
                hasPermissionField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Probes the camera by opening it. The result is true only when Camera.open returns a camera
     * and, on vivo, the reflected field reads true; any exception thrown while opening or reading
     * gives false and is logged.
     */
    private boolean checkCameraPermission(){
        boolean result = false;
        try {
            Camera camera = Camera.open();
            if (camera != null) {
                boolean permission = true;
                if (DeviceUtil.getInstance().isVivo()) {
                    if(hasPermissionField != null){
                        //使用反射检测该camera是否有权限
                        permission = hasPermissionField.getBoolean(camera);
                    }else{
                        permission = false;
                    }
                }

                if(permission)  {
                    result = true;
                    camera.release();
                }

            }
        } catch (Exception e) {
            WLog.errorWithThrowable(TAG,String.format("check permission %s on miuiv5 fail", Manifest.permission.CAMERA), e);
        }
        return result;
    }

    /**
     * Probes the microphone by starting a 44.1 kHz stereo 16-bit recording and reading one
     * 1024-byte block. The result is true only when the read returns a positive count, and any
     * exception gives false.
     */
    private boolean checkAudioPermission() {
        boolean permissionResult  = false;
        AudioRecord audioRecord = null;
        try {
            // 首先获取最小的buffer大小
            int minBufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT) + 8191;
            // 按8K对齐
            minBufferSize = minBufferSize - minBufferSize % 8192;

            audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 44100,
                                                      AudioFormat.CHANNEL_IN_STEREO,
                                                      AudioFormat.ENCODING_PCM_16BIT,
                                                      minBufferSize);

            audioRecord.startRecording();

            //测试音频数据是否可读
            byte[] buffer = new byte[1024];
            int len = 0;
            len = audioRecord.read(buffer, 0, buffer.length);
            if(len > 0) {
                permissionResult = true;
            }
        } catch (Exception e) {
            WLog.errorWithThrowable(TAG,String.format("check permission %s on miuiv5 fail", Manifest.permission.RECORD_AUDIO), e);
        } finally {
            // release also stops a recording that was started
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
        return permissionResult;
    }

    /**
     * Used only by the API 19–20 branch. CAMERA and RECORD_AUDIO go to the hardware probes, and
     * any other permission returns false, which the caller turns into status 3.
     */
    private boolean checkSpecialPermission(Context context,String perm) {
        if(perm.equals(Manifest.permission.CAMERA)) {
            return checkCameraPermission();
        } else if(perm.equals(Manifest.permission.RECORD_AUDIO)) {
            return checkAudioPermission();
        }
        return false;
    }

    /**
     * vivo部分特殊权限的检测方法
     * @return 权限状态
     */
    private int checkVivoPermission(Context context,String perm) {

        // Returns 3 only when the camera or audio probe fails. A permission outside
        // vivoPermissions, or inside it but neither CAMERA nor RECORD_AUDIO, falls through to 1.
        if(vivoPermissions.contains(perm)){
            if(Manifest.permission.CAMERA.equals(perm)) {
                if(checkCameraPermission()) {
                    WLog.debug(TAG,"vivo permission check,camera pass");
                } else {
                    WLog.error(TAG,"vivo permission check,camera not pass");
                    return 3;
                }
            } else if(Manifest.permission.RECORD_AUDIO.equals(perm)) {
                if(checkAudioPermission()) {
                    WLog.debug(TAG,"vivo permission check,audio record pass");
                } else {
                    WLog.error(TAG,"vivo permission check,audio record not pass");
                    return 3;
                }
            }

        }
        return 1;
    }

    private int checkOppoPermission(Context context,String perm) {

        // Same logic as the vivo check, but over oppoPermissions; here the camera probe never
        // reads the reflected field, because it does that only on vivo.
        if(oppoPermissions.contains(perm)){
            if(Manifest.permission.CAMERA.equals(perm)) {
                if(checkCameraPermission()) {
                    WLog.debug(TAG,"oppo permission check,camera pass");
                } else {
                    WLog.error(TAG,"oppo permission check,camera not pass");
                    return 3;
                }
            } else if(Manifest.permission.RECORD_AUDIO.equals(perm)) {
                if(checkAudioPermission()) {
                    WLog.debug(TAG,"oppo permission check,audio record pass");
                } else {
                    WLog.error(TAG,"oppo permission check,audio record not pass");
                    return 3;
                }
            }

        }
        return 1;
    }

    /**
     * 获取应用定位权限状态
     *
     * @param context
     * @return 权限状态
     */
    public synchronized int getLocationPermissionStatus(Context context) {
        // Starts at 3 (denied). The method is synchronized on the single instance, so concurrent
        // location checks run one at a time.
        int permissionResult  = 3;

        if(DeviceUtil.getInstance().isMiui()) {  //检查miui定位权限是否存在
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {  //m以下
                // On MIUI below API 23, as on every non-MIUI device, either location permission
                // being granted is enough for 1; these paths never produce 2.
                if((ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_COARSE_LOCATION) ==  PackageManager.PERMISSION_GRANTED)
                        || (ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_FINE_LOCATION) ==  PackageManager.PERMISSION_GRANTED)) {
                    permissionResult = 1;
                } else {
                    permissionResult = 3;
                }
            } else {  //android M 以上
                String pkgName = context.getPackageName();
                if (appOpsManager == null) {
                    // getSystemService(Class) exists only from API 23, which this branch ensures;
                    // checkMiuiPermission reuses the manager cached here.
                    appOpsManager = context.getSystemService(AppOpsManager.class);
                }
                int fineStatus = appOpsManager.checkOp(AppOpsManager.OPSTR_FINE_LOCATION,Process.myUid(), pkgName);
                int coarseStatus = appOpsManager.checkOp(AppOpsManager.OPSTR_COARSE_LOCATION, Process.myUid(), pkgName);

                // Allowed on either op wins; otherwise mode 4 on either op gives 2. For example,
                // fine not allowed and coarse at 4 gives 2, and both allowed gives 1.
                if(fineStatus == AppOpsManager.MODE_ALLOWED || coarseStatus == AppOpsManager.MODE_ALLOWED) {
                    permissionResult = 1;
                } else if (fineStatus == 4 || coarseStatus == 4){
                    permissionResult = 2;
                } else {
                    permissionResult = 3;
                }
            }
        } else {  //不是miui的其他机型，普通方式检测定位权限
            if(ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_COARSE_LOCATION) ==  PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_FINE_LOCATION) ==  PackageManager.PERMISSION_GRANTED) {
                permissionResult = 1;
            } else {
                permissionResult = 3;
            }
        }

        return permissionResult;

    }


    /**
     * 请求定位权限
     *
     * @param activity
     * @param permission
     */
    public synchronized void requestPermission(Activity activity, String permission) {
        // Always passes both location permissions plus the caller's permission, whatever that
        // permission is.
        PermissionActivity.start(activity, LOCATION_PERMISSIONS,permission);
    }

    public boolean hasPermission(Context context,String permission) {
        // The vendor checks run in the fixed order MIUI, vivo, oppo, so a device matching more
        // than one takes the first. On those paths any status other than 1, including 2, counts as
        // not granted; elsewhere only PERMISSION_GRANTED passes.
        boolean ret = true;
        if(DeviceUtil.getInstance().isMiui()) {
            int status = checkPermissionStatus(context, permission);
            ret = status == 1;
        } else if(DeviceUtil.getInstance().isVivo()) {
            int status = checkVivoPermission(context,permission);
            ret = status == 1;
        } else if (DeviceUtil.getInstance().isOppo()) {
            int status = checkOppoPermission(context,permission);
            ret = status == 1;
        } else {
            if(ContextCompat.checkSelfPermission(context,permission) != PackageManager.PERMISSION_GRANTED) {
                ret = false;
            }
        }

        return ret;
    }

    public  boolean containsLocationPermission(String[] permissions){
        // Stops at the first location permission found. An empty array gives false, and a null
        // array throws NullPointerException from the loop.
        boolean contains = false;
        for(String perm  : permissions){
            if(locationPermissionSet.contains(perm)){
                contains = true;
                break;
            }
        }
        return contains;
    }

    public Observable<Boolean> checkPermissionAsync(final Context context,final String permission) {
        // The check is deferred until subscription and runs on whatever thread subscribes, since
        // no scheduler is applied here.
        return Observable.create(new PermissionCheckSubscribe(this, context, permission));
    }


    public int checkPermissionStatus(Context context,String perm) {
        int checkStatus = 1;


        // On API 19 and 20 only (KITKAT up to, but not including, LOLLIPOP), CAMERA and
        // RECORD_AUDIO are judged by the hardware probes instead of the package manager.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                && legacyPermissions.contains(perm)) {
            boolean hasPermission = checkSpecialPermission(context, perm);
            if(!hasPermission)
                checkStatus = 3;
        } else  {
            // A denied result gives 3. A granted permission that has an appops mapping is passed
            // to checkMiuiPermission, and the last branch only catches results that are neither
            // granted nor denied. For example, a granted CAMERA on API 23 goes to the appops
            // check.
            int ret = ContextCompat.checkSelfPermission(context, perm);
            if(ret == PackageManager.PERMISSION_DENIED)
                checkStatus = 3;
            else  if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && appOpsOpNames.containsKey(perm)) {
                //android 4.4 miui 需要特殊处理
                checkStatus = checkMiuiPermission(context,perm);
            } else if(ret != PackageManager.PERMISSION_GRANTED) {
                checkStatus = 3;
            }
        }

        return  checkStatus;
    }

    public int checkMiuiPermission(Context context,String perm) {
        int checkStatus = 3;

        String appOpsOpName = null;
        // A permission with no op name, or an empty one, returns 3 before any system service is
        // touched.
        if(TextUtils.isEmpty((appOpsOpName = appOpsOpNames.get(perm)))) {
            return 3;
        }

        String pkgName = context.getPackageName();
        // Fetches the manager once and caches it in the instance. Before API 23 it looks the
        // service up by name, because the Class overload is not available, and a null result
        // throws IllegalStateException instead of returning a status.
        if (appOpsManager == null) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                appOpsManager = context.getSystemService(AppOpsManager.class);
            } else {
                appOpsManager = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
            }
            if (appOpsManager == null) {
                throw new IllegalStateException("can get appOpsManagerService");
            }
        }

        int status = appOpsManager.checkOp(appOpsOpName, Process.myUid(),pkgName);
        WLog.debug(TAG,"miui appops check permission "+ perm + "return " + status);

        if (status == AppOpsManager.MODE_ALLOWED) {
            checkStatus = 1;
        } else if (status == 4) {
            checkStatus = 2;
        }else {
            checkStatus = 3;
        }
        return checkStatus;



    }
}
