/*
 * Decides whether to surface an app update. checkAndShowUpdateAlert reads the pending offer from a
 * content provider through getUpdateInfo, compares its version with the running app's, and emits
 * the offer through an RxJava Observable. Forced offers are emitted whenever the comparison lets
 * them through. Recommended ones are throttled by a deadline stored in PrefsHelper and computed by
 * getDefaultEndTime. saveUpdateInfo separately writes an offer's fields to PrefsHelper under the
 * SPKEY_ keys.
 */
package com.dortefen.weiyingxiao.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.dortefen.wyxlib.libcommon.util.AppUtil;
import com.dortefen.wyxlib.libcommon.util.PrefsHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import rx.Observable;
import rx.Subscriber;

public class UpdateUtil {

    private static final String SPKEY_APKPATH = "UPDATE_APK_PATH";
    private static final String SPKEY_DESC = "UPDATE_DESC";
    private static final String SPKEY_UPDATE_TYPE = "UPDATE_UPDATE_TYPE";
    private static final String SPKEY_VERSION = "UPDATE_NEW_APP_VERSION";
    /**
     * Fixes the day boundary used by getDefaultEndTime to this zone, whatever the device's zone
     * is.
     */
    public static final String LOCAL_TIME_ZONE = "Asia/Shanghai";

    /**
     * 检查升级，并显示升级提醒
     * @param context
     * @return
     */
    public static Observable<UpdateInfo> checkAndShowUpdateAlert(final Context context) {
        // Observable.create adds no scheduling, so the provider query and preference access run on
        // the subscribing thread.
        return Observable.create(new Observable.OnSubscribe<UpdateInfo>() {
            @Override
            public void call(Subscriber<? super UpdateInfo> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                UpdateInfo updateInfo = getUpdateInfo();
                if (updateInfo == null) {
                    // With no offer the call ends here, emitting neither an item nor completion.
                    return;
                }
                //版本比较
                String curAppVersionName = AppUtil.getInstance().getAppVersionName(AppUtil.getInstance().getContext());
                String newAppVersionName = updateInfo.getVersion();

                int result = AppUtil.getInstance().compareVersion(curAppVersionName, newAppVersionName);

                //版本相同，或当前版本高于服务器版本（用于版本回退），不做提示
                if (result != 0 && result != 1) {
                    // Only a comparison result other than 0 and 1 reaches here. An update type
                    // other than the two constants passes that check but emits nothing.
                    if (updateInfo.getUpdateType() == UpdateInfo.TYPE_RECOMMEND) {
                        //推荐更新，每天最多提醒一次
                        long lastTime = PrefsHelper.getInstance(AppUtil.getInstance().getContext(), PrefsHelper.DEFAULT_NAME).getLong("SHOW_UPDATE_ALERT_CHECK_TIME", -1);

                        // The previous deadline is read first and then replaced by tonight's
                        // 23:59:59 on every recommended check, whether or not it is shown.
                        PrefsHelper.getInstance(AppUtil.getInstance().getContext(), PrefsHelper.DEFAULT_NAME).putLong("SHOW_UPDATE_ALERT_CHECK_TIME", getDefaultEndTime(new Date()).getTime());
                        // -1 means no deadline was stored yet. Example: a check at 10:00 shows and
                        // stores 23:59:59 today. A 15:00 check is not past that time and stays
                        // silent. A check next morning is past it and shows again.
                        if (lastTime == -1 || System.currentTimeMillis() > lastTime) {
                            //可以显示提醒
                            subscriber.onNext(updateInfo);
                        }
                    } else if (updateInfo.getUpdateType() == UpdateInfo.TYPE_FORCE) {
                        //强制更新
                        subscriber.onNext(updateInfo);
                    }
                }
                // Completion follows at most one onNext and is skipped if the subscriber left
                // meanwhile.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onCompleted();
                }
            }
        });
    }

    public static Date getDefaultEndTime(Date date) {
        Calendar cld = Calendar.getInstance(TimeZone
                .getTimeZone(LOCAL_TIME_ZONE));
        cld.setTime(date);
        // Keeps the date in the Shanghai zone and sets 23:59:59. Milliseconds are not reset, so an
        // input at 10:00:00.123 gives 23:59:59.123.
        cld.set(cld.get(Calendar.YEAR), cld.get(Calendar.MONTH),
                cld.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        return cld.getTime();
    }

    /**
     * 从 BaseInfoProvider 读取升级信息
     * @return 升级信息，没有时返回 null
     */
    static UpdateInfo getUpdateInfo() {
        Cursor cursor = AppUtil.getInstance().getContext().getContentResolver().query(
                Uri.parse("content://com.dortefen.weiyingxiao.providers.BaseInfoProvider/updateinfo"),
                new String[]{"version", "apkPath", "desc", "updateType"}, null, null, null);
        try {
            // ContentResolver.query returns null when the provider cannot be reached.
            if (cursor == null) {
                Log.d("UpdateUtil", "cursor is null");
                return null;
            }
            // Only the first row is read.
            if (!cursor.moveToNext()) {
                Log.d("UpdateUtil", "no update info");
                return null;
            }
            String version = cursor.getString(cursor.getColumnIndex("version"));
            String desc = cursor.getString(cursor.getColumnIndex("update_desc"));
            String apkPath = cursor.getString(cursor.getColumnIndex("apkpath"));
            int updateType = cursor.getInt(cursor.getColumnIndex("update_type"));
            return new UpdateInfo(version, desc, apkPath, updateType);
        } catch (Exception e) {
            // Any exception while reading the row makes the result null.
            Log.e("UpdateUtil", "close cursor error", e);
            return null;
        } finally {
            // Runs on every return path, including the early nulls, so the cursor is always
            // released once obtained.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void saveUpdateInfo(String version, int updatetype, String apkpath, String desc) {
        // Each key is removed and then written again. Note the parameter order (version, type,
        // apkpath, desc) differs from the UpdateInfo constructor.
        PrefsHelper prefsHelper = PrefsHelper.getInstance(AppUtil.getInstance().getContext(),
                PrefsHelper.DEFAULT_NAME);
        prefsHelper.remove(SPKEY_VERSION);
        prefsHelper.remove(SPKEY_UPDATE_TYPE);
        prefsHelper.remove(SPKEY_APKPATH);
        prefsHelper.remove(SPKEY_DESC);
        prefsHelper.putString(SPKEY_VERSION, version);
        prefsHelper.putInt(SPKEY_UPDATE_TYPE, updatetype);
        prefsHelper.putString(SPKEY_APKPATH, apkpath);
        prefsHelper.putString(SPKEY_DESC, desc);
    }
}
