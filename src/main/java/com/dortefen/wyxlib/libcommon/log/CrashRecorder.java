package com.dortefen.wyxlib.libcommon.log;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.wyxlib.libcommon.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志记录类
 */
public class CrashRecorder {

    public String filePath;

    private final static CrashRecorder instance = new CrashRecorder();

    private CrashRecorder() {
    }

    public static CrashRecorder getInstance() {
        return instance;
    }

    public void init(Context context) {
        try {
            filePath = getLogDir(context);
        } catch (Exception e) {
            Log.e("WReport", "WReport init error", e);
        }
    }

    private String buildLog(String className, String methodName, String msg,  Throwable tr, int level, String time) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("LEVEL:").append(level).append("\u0001");
        className = (null == className ) ? "null" : className;
        stringBuilder.append("ClassName:").append(className).append("\u0001");
        methodName = (null == methodName ) ? "null" : methodName;
        stringBuilder.append("MethodName:").append(methodName).append("\u0001");
        msg = (null == msg ) ? "null" : msg;
        stringBuilder.append("MSG:").append(msg).append("\u0001");
        stringBuilder.append("Time:").append(time).append("\u0001");
        stringBuilder.append("ErrorMsg:");
        if (tr != null) {
            String stackMsg = stackTraceOf(tr);
            stringBuilder.append(stackMsg);
        }
        return stringBuilder.toString();
    }

    private String stackTraceOf(Throwable e) {
        String log = "";
        try {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            printWriter.append(e.getMessage());
            e.printStackTrace(printWriter);
            Log.getStackTraceString(e);
            Throwable cause = e.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            log = writer.toString();
            printWriter.close();
            return log;
        } catch (Exception e2) {
            return log;
        }
    }

    public void recordError(String className, String methodName, String msg, Throwable tr, int level) {
        try {

            if (TextUtils.isEmpty(filePath)) {
                Log.w("WReport", "file path is null");
            } else {
                long now = System.currentTimeMillis();
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                String fileName = "error-" + time + "-" + now + ".log";
                WLog.info("WReport", "filePath:" + filePath);
                File logDirFile = new File(filePath);
                if (!logDirFile.exists()) {
                    logDirFile.mkdirs();
                }
                File logFile = new File(filePath + fileName);
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }
                FileOutputStream stream = new FileOutputStream(logFile);
                try {
                    String log = buildLog(className, methodName, msg, tr, level, time);
                    stream.write(log.getBytes());
                } finally {
                    stream.close();
                }

            }
        } catch (Exception e) {
            Log.e("WReport", "recordError failed", e);
        }
    }

    private String getLogDir(Context context) {
        String logDir = "";
        String sdcardState = Environment.getExternalStorageState();
        boolean hasSdcard = Environment.MEDIA_MOUNTED.equals(sdcardState);
        boolean sdCardRootExist = Environment.getExternalStorageDirectory().exists();
        if (hasSdcard && sdCardRootExist) {
            logDir = FileUtil.getInstance().getRootPath()+"/crashlog/";
        } else {
            logDir = context.getFilesDir().getAbsolutePath() + "/crashlog/";
        }
        return logDir;
    }
}
