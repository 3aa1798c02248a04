/*
 * Checks LoginInfoHelper's stored login and the BaseInfoProvider content provider on Robolectric's
 * application. saveLoginInfo, loadLoginInfo and clearLoginInfo change the user that getUserInfo
 * returns, so each test reads it right after its own save. The provider test inserts one update
 * record through the ContentResolver and reads it back.
 */
package com.dortefen.wyxlib.libcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.dortefen.wyxlib.libcommon.entity.LoginType;
import com.dortefen.wyxlib.libcommon.login.LoginInfoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseInfoStoreTest {

    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loginIsKeptReadBackAndCleared() {
        assertTrue(LoginInfoHelper.saveLoginInfo(app, 42L, "alice", "ppu-1", "Alice", "http://img.example/a.png", LoginType.WECHAT));
        assertTrue(LoginInfoHelper.loadLoginInfo(app));
        assertFalse(LoginInfoHelper.isLoggedOut());
        assertEquals(42L, LoginInfoHelper.getUserInfo().getUserId());
        assertEquals("ppu-1", LoginInfoHelper.getUserInfo().getPpu());
        assertEquals("alice", LoginInfoHelper.getSavedUsername(app));

        // After clearing, the helper reports logged out and the ppu falls back to "unlogin", while
        // the saved username "alice" is kept.
        LoginInfoHelper.clearLoginInfo(app);
        assertTrue(LoginInfoHelper.isLoggedOut());
        assertEquals("unlogin", LoginInfoHelper.getUserInfo().getPpu());
        assertFalse(LoginInfoHelper.loadLoginInfo(app));
        assertEquals("alice", LoginInfoHelper.getSavedUsername(app));
    }

    @Test
    public void unloginTypeIsReadBackAsSuch() {
        assertTrue(LoginInfoHelper.saveLoginInfo(app, 8L, "carl", "ppu-2", "Carl", null, LoginType.UNLOGIN));
        String info = LoginInfoHelper.getUserInfo().toString();
        // The full string is passed as the assertion message, so a failure shows the whole user
        // info.
        assertTrue(info, info.contains("loginType=UNLOGIN"));
    }

    @Test
    public void rowWithoutPpuDoesNotLogIn() {
        // An empty ppu makes saveLoginInfo return false.
        assertFalse(LoginInfoHelper.saveLoginInfo(app, 7L, "bob", "", "Bob", null, LoginType.QQ));
    }

    @Test
    public void updateRecordIsInsertedAndQueried() {
        Uri uri = Uri.parse("content://com.dortefen.weiyingxiao.providers.BaseInfoProvider/updateinfo");
        ContentValues values = new ContentValues();
        values.put("version", "2.0.0");
        values.put("apkpath", "/data/update_2.0.0.apk");
        values.put("update_desc", "new things");
        values.put("update_type", 2);
        assertNotNull(app.getContentResolver().insert(uri, values));

        // The projection uses "apkPath", "desc" and "updateType", while the reads below use the
        // inserted names, so the assertions expect the cursor to expose the inserted column names.
        try (Cursor c = app.getContentResolver().query(uri, new String[]{"version", "apkPath", "desc", "updateType"}, null, null, null)) {
            assertTrue(c.moveToNext());
            assertEquals("2.0.0", c.getString(c.getColumnIndex("version")));
            assertEquals("/data/update_2.0.0.apk", c.getString(c.getColumnIndex("apkpath")));
            assertEquals("new things", c.getString(c.getColumnIndex("update_desc")));
            assertEquals(2, c.getInt(c.getColumnIndex("update_type")));
        }
    }
}
