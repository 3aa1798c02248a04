/*
 * Repeating task that checks a server for a newer app version every two hours and, when one is
 * offered, downloads the APK, verifies its MD5 and records the update. doExecute chains three
 * steps. fetchUpdateInfo posts to the server and returns null on any error. parseUpdateInfo
 * validates the reply and returns null when there is nothing to do. downloadAndSaveUpdate
 * downloads with retries, then saves through UpdateUtil and a content provider. JSON and I/O
 * exceptions from the last two steps propagate to AbstractTimeTask.run, which logs them.
 */
package com.dortefen.weiyingxiao.survival;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.bugly.crashreport.BuglyLog;
import com.dortefen.weiyingxiao.timetask.TaskConfig;
import com.dortefen.weiyingxiao.timetask.TaskConfigBuilder;
import com.dortefen.weiyingxiao.timetask.executor.BaseTaskExecutor;
import com.dortefen.weiyingxiao.utils.AndroidUtil;
import com.dortefen.weiyingxiao.utils.MD5Util;
import com.dortefen.weiyingxiao.utils.UpdateUtil;
import com.dortefen.wyxlib.libcommon.http.HttpEngine;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.util.AppUtil;
import com.dortefen.wyxlib.libcommon.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadUpdateTask extends AbstractTimeTask {


    private String tag  = "DownloadUpdateTimeTask";

    private String updateUrl = "https://api.example/update/check";

    /**
     * Name of the storage subdirectory that FileUtil resolves for downloaded APKs.
     */
    private String apkDirName = "updateApk";


    public DownloadUpdateTask(BaseTaskExecutor executor) {
        super(executor);
    }



    /**
     * Returns the "data" object only when "code" is present and non-zero, and data has non-empty
     * versionNumber, description and url plus present updateType and md5. Every other case, null
     * input included, logs and returns null. For example, {"code":0} means no update, and
     * {"code":1} without "data" is rejected. A non-integer code makes getInt throw JSONException.
     */
    private JSONObject parseUpdateInfo(JSONObject jsonObject) throws JSONException {
        JSONObject updateInfo = null;
        if (jsonObject != null) {
            if (!jsonObject.has("code")) {
                Log.e(tag, "检查更新返回数据有误");
            } else {
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    Log.i(tag, "不需要更新");
                } else {
                    if (!jsonObject.has("data")) {
                        Log.e(tag, "需要升级，但无版本信息");
                    } else {
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        if (dataJson.has("versionNumber")
                                && !TextUtils.isEmpty(dataJson.getString("versionNumber"))
                                && dataJson.has("updateType")
                                && dataJson.has("description")
                                && !TextUtils.isEmpty(dataJson.getString("description"))
                                && dataJson.has("url")
                                && !TextUtils.isEmpty(dataJson.getString("url"))
                                && dataJson.has("md5")) {
                            updateInfo = dataJson;
                        } else {

                            Log.e("updateHelper", "版本信息不合法");
                        }
                    }
                }
            }

        }


        return updateInfo;
    }

    /**
     * Exact, case-sensitive string comparison, so the server's md5 must use MD5Util's formatting;
     * a null digest yields false.
     */
    private boolean isMd5Match(File targetFile,String md5Expected){
        String realMD5 = MD5Util.getMd5ByFile(targetFile);
        Log.d(tag, "apk file md5:" + realMD5);
        return md5Expected.equals(realMD5);
    }

    private void downloadAndSaveUpdate(JSONObject updateInfo) throws IOException, JSONException {
        // updateType must be an integer, or getInt throws before anything is downloaded.
        String versionNumber = updateInfo.getString("versionNumber");
        int updateType = updateInfo.getInt("updateType");
        String description = updateInfo.getString("description");
        String url = updateInfo.getString("url");
        String md5 = updateInfo.getString("md5");

            File updateDir = FileUtil.getInstance().getStorageDir(apkDirName);
            if (updateDir != null) {


                boolean downloadSuccess = false;
                // The version picks the file, e.g. version 2.1.0 gives update_2.1.0.apk, so later
                // runs reuse the same file for that version.
                String apkFileName = "update_" + versionNumber + ".apk";


                File apkFile = new File(updateDir, apkFileName);

                // A file that already matches the MD5 ends the method here, before the save steps
                // below.
                if (apkFile.exists()&&apkFile.isFile()){
                    downloadSuccess = isMd5Match(apkFile,md5);
                    if (downloadSuccess){
                        return;
                    }
                }



                // At most two attempts. Result 0 means downloaded: a matching MD5 stops the loop
                // and a mismatch tries again. Result 1 deletes the file before retrying, and any
                // other result stops at once. Trace: results 1 then 0 with a good MD5 delete the
                // file, download again and succeed on the second pass.
                for (int i = 0; i < 2; i += 1) {

                    int result = HttpEngine.getInstance().resumeDownload(url,apkFile);

                    if (result == 0) {



                        downloadSuccess = isMd5Match(apkFile,md5);
                        if (!downloadSuccess) {



                            BuglyLog.i(tag, "md5 error,version=" + versionNumber);


                        } else {
                            break;
                        }
                    } else if (result == 1) {
                        apkFile.delete();

                        BuglyLog.i(tag, "file length illegal,version=" + versionNumber);

                    }
                    else {

                        Log.e(tag, "download error");
                        BuglyLog.i(tag, "download error,version=" + versionNumber);

                        break;
                    }



                }

                // False when both attempts failed or an error result stopped the loop; nothing is
                // saved then.
                if (downloadSuccess) {
                    WLog.recordError("DownloadUpdateTimeTask", "downloadAndSaveVersion", "download success", null, 1);

                    BuglyLog.i(tag, "download update apk success,saving update info...,version=" + versionNumber);
                    Log.d(tag, "download update apk success,saving update info...");


                    // The update is recorded twice: through UpdateUtil, and as a row with the same
                    // four values in the provider's updateinfo table.
                    UpdateUtil.saveUpdateInfo(versionNumber, updateType, apkFile.getAbsolutePath(),description);

                    ContentValues values = new ContentValues();
                    values.put("version", versionNumber);
                    values.put("apkpath", apkFile.getAbsolutePath());
                    values.put("update_desc", description);
                    values.put("update_type", updateType);

                   // The returned Uri is only logged, so the insert's outcome does not change the
                   // success record below.
                   Uri insertUri = AppUtil.getInstance().getContext().getContentResolver().insert(Uri.parse("content://com.dortefen.weiyingxiao.providers.BaseInfoProvider/updateinfo"),
                            values);

                    Log.d(tag, "save update info result,uri=" + insertUri);
                    BuglyLog.i(tag, "save update info result,version=" + versionNumber);
                    WLog.recordError("DownloadUpdateTimeTask", "downloadAndSaveVersion", "save success", null, 1);
                }


            }

            else {
                Log.d(tag, "无可用存储目录");

            }
        }




    /**
     * Posts channel, version name, version code as a string, and device ID. Any exception is
     * logged and becomes null, which parseUpdateInfo treats as no update.
     */
    private JSONObject fetchUpdateInfo(){
        JSONObject rs = null;
        try{
            rs =  HttpEngine.getInstance().postJson(updateUrl,
                    false,
                    "channelId",
                    AppUtil.getInstance().getChannel(AppUtil.getInstance().getContext()),
                    "version",
                    AppUtil.getInstance().getVersionName(),
                    "versionCode",
                    AppUtil.getInstance().getVersionCode() + "",
                    "imei",
                    AndroidUtil.getDeviceID());

        }catch (Exception e){
            Log.d(tag, "check update error", e);
        }
        return rs;
    }

    @Override
    protected TaskConfig createConfig() {
        // Foreground is true, so run() skips this task when Wi-Fi is not connected.
        return new TaskConfigBuilder()
                .setName("DownloadUpdateTimeTask")
                .setPeriod(2, TimeUnit.HOURS)
                .setWifiOnly(true)
                .setForeground(true)
                .setImmediate()
                .setRepeating(true)
                .build();
    }

    @Override
    protected void doExecute() throws IOException, JSONException {
        JSONObject jsonObject = fetchUpdateInfo();
        JSONObject updateInfo = parseUpdateInfo(jsonObject);




        if (updateInfo != null){
            downloadAndSaveUpdate(updateInfo);

        }

}}
