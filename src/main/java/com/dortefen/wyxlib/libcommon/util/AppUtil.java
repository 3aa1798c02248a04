/*
 * Process-wide singleton holding the application context set by init, which the version, resource,
 * network and capture helpers all read. It reads version and channel data from the package manager
 * and turns failures into "" or 0. compareVersion compares dotted versions part by part as
 * integers. captureView draws a view into a bitmap on the main thread, saves it through FileUtil
 * and reports the outcome as a CaptureResult inside an RxJava Observable.
 */
package com.dortefen.wyxlib.libcommon.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.dortefen.wyxlib.libcommon.entity.CaptureResult;
import com.dortefen.wyxlib.libcommon.log.WLog;

import java.io.File;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * <pre>
 *     desc   : 应用信息工具类，持有 Application Context，须在 Application 启动时最先 init
 * </pre>
 */
public class AppUtil {
    private static final AppUtil INSTANCE = new AppUtil();

    private Context context;

    private AppUtil() {
    }

    public static AppUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context rather than the given one, so an Activity passed here is
        // not held by the singleton.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /**
     * 版本名，取不到时返回 ""（会作为 http header 发送，不能为 null）
     */
    public String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A missing package info or a null versionName both give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public String getVersionName() {
        return getAppVersionName(context);
    }

    public int getVersionCode() {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    private PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for no extra package data; any failure is logged and becomes null, which
            // the callers map to "" or 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            WLog.errorWithThrowable("AppUtil", "get package info error", e);
            return null;
        }
    }

    /**
     * 渠道号，读 manifest 中 meta-data "CHANNEL"，没有时返回 ""
     */
    public String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // get returns an Object, so a numeric meta-data value such as 1001 comes back as
            // "1001" through String.valueOf.
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (Exception e) {
            WLog.errorWithThrowable("AppUtil", "get channel error", e);
        }
        return "";
    }

    /**
     * 版本比较
     * @return 0 相同, 1 当前版本较新, -1 另一版本较新
     */
    public int compareVersion(String cur, String other) {
        // Missing parts count as 0: compareVersion("1.10", "1.9") compares 10 with 9 and returns
        // 1, and "2.0" against "2" returns 0.
        String[] curParts = cur.split("\\.");
        String[] otherParts = other.split("\\.");
        for (int i = 0; i < Math.max(curParts.length, otherParts.length); i++) {
            int c = i < curParts.length ? parseNumber(curParts[i]) : 0;
            int o = i < otherParts.length ? parseNumber(otherParts[i]) : 0;
            if (c != o) {
                return c > o ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * A part that is not an integer, such as "3-beta", counts as 0, so "1.3-beta" compares equal
     * to "1.0".
     */
    private int parseNumber(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public int getColor(int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /**
     * 截取 View 保存为 png：<存储目录>/dirName/fileName.png，在主线程绘制
     */
    public Observable<CaptureResult> captureView(final View view, final String dirName, final String fileName, final int quality) {
        // fromCallable waits for subscription before capturing, and subscribeOn runs it on the
        // main thread where the view is drawn; exceptions inside capture come back as a
        // STATUS_ERROR result rather than through onError.
        return Observable.fromCallable(new Callable<CaptureResult>() {
            @Override
            public CaptureResult call() throws Exception {
                return capture(view, dirName, fileName, quality);
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    public Observable<CaptureResult> captureActivityView(Activity activity, String dirName, String fileName, int quality) {
        // Captures the window's decor view, the root of everything the activity shows.
        return captureView(activity.getWindow().getDecorView(), dirName, fileName, quality);
    }

    private CaptureResult capture(View view, String dirName, String fileName, int quality) {
        try {
            // A view not yet laid out has zero size, and createBitmap rejects zero sizes, so this
            // check comes first.
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                return new CaptureResult(CaptureResult.STATUS_EMPTY_VIEW, null);
            }
            // A null directory means no usable storage, checked before the bitmap is allocated.
            File dir = FileUtil.getInstance().getStorageDir(dirName);
            if (dir == null) {
                return new CaptureResult(CaptureResult.STATUS_NO_STORAGE, null);
            }
            // ARGB_8888 takes 4 bytes per pixel: a 1080 x 1920 view needs about 8 MB.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File file = FileUtil.getInstance().saveBitmap(dir, bitmap, quality, fileName);
            // Recycled after saving to free its pixel memory; the result carries only the file.
            bitmap.recycle();
            return new CaptureResult(CaptureResult.STATUS_OK, file);
        } catch (Exception e) {
            WLog.errorWithThrowable("AppUtil", "capture view error", e);
            return new CaptureResult(CaptureResult.STATUS_ERROR, null);
        }
    }
}
