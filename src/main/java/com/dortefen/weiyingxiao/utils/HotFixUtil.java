/*
 * Manages hot-fix patches for the running app version. It asks a remote endpoint whether a newer
 * patch exists, downloads it into a private directory, records it in shared preferences and loads
 * it on a later start. State lives in preferences, under keys built from the app version name and
 * the patch version, and in the static savePath. createPatchSaveDir must run before cleanPatches
 * or downloadPatch, because only it sets savePath. downloadPatch sets a reload flag that
 * killAppIfNeedLoadPatch acts on by ending the app's processes, and tryLoadPatch loads the
 * recorded patch and clears that flag.
 */
package com.dortefen.weiyingxiao.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jiajixin.nuwa.Nuwa;

import com.dortefen.weiyingxiao.service.AssistService;
import com.dortefen.wyxlib.libcommon.http.HttpEngine;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.util.AppUtil;
import com.dortefen.wyxlib.libcommon.util.PrefsHelper;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态更新工具
 */
public class HotFixUtil {
    private static String TAG = "HotFixUtil";
    /**
     * Intent extra key that carries the checkNow flag from sendPatchCheck to AssistService.
     */
    public static final String INTENT_CHECK_NOW = "INTENT_CHECK_NOW";
    /**
     * Set only by createPatchSaveDir when a usable directory is found, and stays null until then,
     * so later file operations depend on that call happening first.
     */
    private static String savePath;
    private static final String PATCH_DIR_NAME = "vpatch";
    /**
     * 检查 patch 更新的url
     * get
     * 请求参数有:
     * appVer:app版本
     * patchVer:已安装的patch版本,没有patch的时候为空
     * <p/>
     * 返回json格式:
     * code:
     * 1:没有新patch
     * 2:有新patch,data节点里有patch的下载地址,版本信息
     * -2:请求错误
     * data:新patch信息
     * appVersion:匹配appVer
     * patchVersion:新patch版本
     * patchDownloadUrl:新patch下载地址
     */
    private static String checkUrl = "https://patch.example/patch/check";

    /**
     * 调用 http 则需要非 UI 线程
     */
    public static PatchInfo checkHasPatch(boolean isPassive) throws Exception {

        // Stays null when the check is throttled, when the server reports no patch, or when
        // required fields are missing.
        PatchInfo patchInfo = null;
        // Passive checks skip the throttle below; only active checks are limited.
        if (!isPassive) {
            //指定时间仅检查一次 patch
            long lastTime = PrefsHelper.getInstance(AppUtil.getInstance().getContext(),
                    PrefsHelper.DEFAULT_NAME).getLong("LAST_PATCH_TIME", -1L);

            long now = System.currentTimeMillis();
            // Example: with the last check one hour ago, 3,600,000 ≤ 7,200,000, so null is
            // returned without a request; -1 means no check was ever recorded.
            if (lastTime != -1L && now - lastTime <= 7200000L) {//在2小时内不再进行patch检查
                return patchInfo;
            }
        }

        // The timestamp is written before the request, so a failed or empty check still starts a
        // new two-hour window.
        PrefsHelper.getInstance(AppUtil.getInstance().getContext(), PrefsHelper.DEFAULT_NAME).putLong("LAST_PATCH_TIME", Long.valueOf(System.currentTimeMillis()));

        String appVersion = AppUtil.getInstance().getAppVersionName(AppUtil.getInstance().getContext());
        // Empty when no patch is recorded for this app version, so patchVer is then sent blank.
        String patchVersion = PrefsHelper
                .getInstance(AppUtil.getInstance().getContext(), PrefsHelper.DEFAULT_NAME)
                .getString(appVersion + ".patchver", "");

        String url = checkUrl + "?" + "appVer=" + appVersion + "&patchVer=" + patchVersion;
        JSONObject resJObject = HttpEngine.getInstance().getJson(url);
        // Null unless the response has code 2 and a data object.
        JSONObject jo = getPatchInfoFromApiResult(resJObject);
        if (jo == null) {
            Log.e(TAG, "api return null");
        } else {
            Log.d(TAG, "api result:" + jo.toString());

            // All three fields are required; if any one is missing the method returns null even
            // though the server reported a patch.
            if (jo.has("appVersion") && jo.has("patchVersion") && jo.has
                    ("patchDownloadUrl")) {
                appVersion = jo.getString("appVersion");
                patchVersion = jo.getString("patchVersion");
                url = jo.getString("patchDownloadUrl");
                Log.d(TAG, "have patch");
                patchInfo = new PatchInfo(appVersion, patchVersion, url);
            }
        }
        return patchInfo;
    }


    /**
     * 获取 api 结果中的 json 对象
     */
    private static JSONObject getPatchInfoFromApiResult(JSONObject resJObject) throws JSONException {
        JSONObject jo = null;
        // A null response, one without code, or an unknown code all fall through to null.
        if (resJObject != null && resJObject.has("code")) {
            int code = resJObject.getInt("code");
            if (code == -2) {
                Log.e(TAG, "api error");
            } else if (code == 1) {
                Log.e(TAG, "not patch");
            } else if (code == 2 && resJObject.has("data")) {
                jo = resJObject.getJSONObject("data");
            }
        }
        return jo;
    }


    /**
     * 创建 patch 下载的路径
     */
    public static boolean createPatchSaveDir(Context context) {
        // Prefers the internal files directory and falls back to app-specific external storage
        // only when the internal one is not both readable and writable.
        boolean success = true;
        File internalPath = new File(context.getFilesDir().getAbsolutePath()
                .concat(File.separator).concat(PATCH_DIR_NAME));
        // The mkdirs result is ignored; the checks below decide whether the directory is usable,
        // including when it already existed.
        internalPath.mkdirs();
        if (internalPath.canRead() && internalPath.canWrite()) {
            savePath = internalPath.getAbsolutePath();
        } else {
            // Returns null when external storage is unavailable, which makes the method report
            // failure and leaves savePath unchanged.
            File externalPath = context.getExternalFilesDir(null);
            if (externalPath == null) {
                success = false;
            } else {
                File externalPatchPath = new File(externalPath.getAbsolutePath()
                        .concat(File.separator).concat(PATCH_DIR_NAME));
                externalPatchPath.mkdirs();
                if (externalPatchPath.canRead() && externalPatchPath.canWrite()) {
                    savePath = externalPatchPath.getAbsolutePath();
                } else {
                    success = false;
                }
            }
        }

        return success;
    }


    /**
     * 通知 AssistService 检查 patch
     */
    public static void sendPatchCheck(Context context,boolean checkNow) {
        Intent intent = new Intent(context, AssistService.class);
        intent.setAction(AssistService.ActionPatchCheck);
        intent.putExtra(INTENT_CHECK_NOW, checkNow);
        context.startService(intent);
    }

    /**
     * if a patch is recorded for the current app version, load it,
     * otherwise clean the old patches
     */
    public static void tryLoadPatch() {
        String appVersion = AppUtil.getInstance().getAppVersionName(AppUtil.getInstance().getContext());
        String version = PrefsHelper.getInstance(AppUtil.getInstance().getContext(), PrefsHelper
                .DEFAULT_NAME)
                .getString(appVersion + ".patchver", "");
        // No patch is recorded for this app version, for example after the version name changed,
        // so leftover patch files are deleted.
        if (TextUtils.isEmpty(version)) {
            cleanPatches();
        } else {
            // The file path was stored by downloadPatch under "patch" plus the patch version.
            String patch = PrefsHelper.getInstance(AppUtil.getInstance().getContext(), PrefsHelper
                    .DEFAULT_NAME).getString("patch" + version, "");
            Nuwa.loadPatch(AppUtil.getInstance().getContext(), patch);
            // Clearing the flag stops killAppIfNeedLoadPatch from ending the app again once the
            // patch is loaded.
            PrefsHelper.getInstance(AppUtil.getInstance().getContext(), PrefsHelper
                    .DEFAULT_NAME)
                    .putBoolean("NEED_LOAD_PATCH", false);
        }
    }


    /**
     * 清理全部旧的 patch
     */
    public static void cleanPatches() {
        // Relies on savePath having been set by createPatchSaveDir.
        File patchRoot = new File(savePath);
        Log.d(TAG, "clean patches");
        if (patchRoot.exists() && patchRoot.canWrite() && patchRoot.canRead()) {
            for (File patch : patchRoot.listFiles()) {
                // Only plain files are deleted; subdirectories and their contents are left in
                // place.
                if (patch.isFile()) {
                    patch.delete();
                    Log.d(TAG, "old patch deleted," + patch
                            .getAbsolutePath());
                }
            }
        }
    }

    /**
     * Download and save patch
     */
    public static void downloadPatch(PatchInfo patchInfo) {
        try {
            // Joins the app version and patch version, e.g. app version 2.1 with patch 3 gives
            // "2.1-p-3.jar".
            String savePatchName = patchInfo.getAppVersion() + "-p-" + patchInfo.version + ".jar";
            String patch = HttpEngine.getInstance().downloadFile(patchInfo.getDownloadUrl(),
                    savePath, savePatchName);

            Log.d(TAG, "download patch success,patch=" + patch);

            //save for version patch info
            String version = AppUtil.getInstance().getAppVersionName(AppUtil.getInstance().getContext());
            // Keyed by the locally read app version rather than the one in PatchInfo, which
            // matches the key that tryLoadPatch and checkHasPatch read.
            PrefsHelper.getInstance(AppUtil.getInstance().getContext(), PrefsHelper.DEFAULT_NAME)
                    .putString(version + ".patchver", patchInfo.getVersion());
            //save for patch,for key use version
            PrefsHelper.getInstance(AppUtil.getInstance().getContext(), PrefsHelper.DEFAULT_NAME)
                    .putString("patch" + patchInfo.getVersion(),
                            patch);

            //write mark,after restart,needs to load the patch
            PrefsHelper.getInstance(AppUtil.getInstance().getContext(), PrefsHelper.DEFAULT_NAME)
                    .putBoolean("NEED_LOAD_PATCH", true);
            Log.d(TAG, "write patchinfo to sp success");
            WLog.trace("HotFixUtil", "downloadpatchsuccess", "pver", patchInfo.version);
            WLog.recordError("HotFixUtil","downloadpatchsuccess","version="+patchInfo.version,null,1);
        } catch (Exception ex) {
            // Any download or preference failure lands here; preference values written before the
            // failing step stay as they were written.
            WLog.errorWithThrowable(TAG, "download and save patch error", ex);
            WLog.trace("HotFixUtil", "downloadpatcherror", "error",ex.getMessage());
            WLog.recordError("HotFixUtil","downloadpatchsuccess","version="+patchInfo.version,null,0);
        }
    }

    /**
     * 检查是否需要强制重新加载 patch
     */
    public static boolean needReloadPatch() {
        //配置标识当前 patch 是否需要重新加载
        return PrefsHelper.getInstance(AppUtil.getInstance().getContext(),
                PrefsHelper.DEFAULT_NAME).getBoolean("NEED_LOAD_PATCH", false);
    }


    /**
     * kill 当前应用,由下次启动自动加载 patch
     */
    public static void killAppIfNeedLoadPatch() {
        // The flag is set by downloadPatch and cleared by tryLoadPatch.
        if (needReloadPatch()) {
            Log.d(TAG, "kill app for load patch");
            WLog.trace("HotFixUtil", "killapploadpatch");
            WLog.recordError("HotFixUtil","kill app","will kill app",null,1);
            try {
                ActivityManager am = (ActivityManager) AppUtil.getInstance().getContext()
                        .getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
                // Without a process list, the current process is not killed either.
                if (infos == null || infos.size() == 0) {
                    return;
                }

                //kill the other processes of this app
                for (ActivityManager.RunningAppProcessInfo info : infos) {
                    // Matches on a substring of the process name, so every listed process whose
                    // name contains the package string is ended; the own pid is skipped so that
                    // the current process dies last.
                    if (info.processName.contains("com.dortefen.weiyingxiao") && info.pid != android
                            .os.Process
                            .myPid()) {
                        android.os.Process
                                .killProcess(info.pid);
                    }
                }
                //then the current process
                android.os.Process.killProcess(android.os.Process.myPid());
            } catch (Exception e) {
                WLog.errorWithThrowable(TAG, "restart app for patch error", e);
            }
        }
    }

    /**
     * Patch info
     */
    public static class PatchInfo {
        private String appVersion;
        private String downloadUrl;
        /**
         * Package-private, and downloadPatch reads it directly instead of through getVersion.
         */
        String version;

        /**
         * Parameters come in the order app version, patch version, URL, which differs from the
         * order of the fields.
         */
        public PatchInfo(String appVersion, String version, String downloadUrl) {
            this.appVersion = appVersion;
            this.version = version;
            this.downloadUrl = downloadUrl;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getVersion() {
            return version;
        }
    }
}
