/*
 * Checks helpers in AppUtil, SystemUtil and BufferPool against Robolectric's shadows: view capture
 * to a PNG file, mapping the network type from the shadow ConnectivityManager, comparing version
 * strings, and the pool's limit. setUp hands AppUtil the test Application before any test uses it.
 */
package com.dortefen.wyxlib.libcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.dortefen.wyxlib.libcommon.buffer.BufferPool;
import com.dortefen.wyxlib.libcommon.entity.CaptureResult;
import com.dortefen.wyxlib.libcommon.util.AppUtil;
import com.dortefen.wyxlib.libcommon.util.SystemUtil;
import com.dortefen.wyxlib.libcommon.util.SystemUtil.NetState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppUtil.getInstance().init(app);
    }

    /**
     * captureView returns an observable. Idling the main looper after subscribing lets its
     * main-thread work run, so the result is in the list before it is returned; callers read
     * get(0), so at least one emission is required.
     */
    List<CaptureResult> capture(View view) {
        List<CaptureResult> results = new ArrayList<>();
        AppUtil.getInstance().captureView(view, "web_capture", "shot", 80).subscribe(results::add);
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    @Test
    public void bufferPoolHandsOutAtMostMaxCount() {
        // Per the test's name, the 2 here is the most buffers handed out at once: the third
        // acquire must return null rather than allocate.
        BufferPool pool = new BufferPool(16, 1, 2, false);
        assertNotNull(pool.acquire());
        assertNotNull(pool.acquire());
        assertNull(pool.acquire());
    }

    @Test
    public void captureViewSavesPng() {
        View view = new View(app);
        view.setBackgroundColor(Color.RED);
        // Without a layout the view would be 0 by 0; 40 by 30 gives the bitmap a real size.
        view.layout(0, 0, 40, 30);
        CaptureResult result = capture(view).get(0);
        // Status 1 is what a successful save reports, and the file is named from the given name
        // plus ".png".
        assertEquals(1, result.getStatus());
        assertEquals("shot.png", result.getFile().getName());
        // Decoding the file back shows it is a real image with the view's width.
        assertEquals(40, BitmapFactory.decodeFile(result.getFile().getPath()).getWidth());
    }

    @Test
    public void captureOfEmptyViewReportsNoSize() {
        // A view that was never laid out has width and height 0, and status 4 is what the capture
        // reports for that.
        assertEquals(4, capture(new View(app)).get(0).getStatus());
    }

    @Test
    public void netStateFollowsConnectivity() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(net(ConnectivityManager.TYPE_WIFI, 0));
        assertEquals(NetState.NET_WIFI, SystemUtil.getInstance().getNetState());
        shadowOf(cm).setActiveNetworkInfo(net(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE));
        // Mobile subtypes map by generation: EDGE to NET_2G, UMTS to NET_3G and LTE to NET_4G.
        assertEquals(NetState.NET_2G, SystemUtil.getInstance().getNetState());
        shadowOf(cm).setActiveNetworkInfo(net(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS));
        assertEquals(NetState.NET_3G, SystemUtil.getInstance().getNetState());
        shadowOf(cm).setActiveNetworkInfo(net(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
        assertEquals(NetState.NET_4G, SystemUtil.getInstance().getNetState());
        // A null active network, meaning no connection, must give NET_NO rather than fail.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(NetState.NET_NO, SystemUtil.getInstance().getNetState());
    }

    static NetworkInfo net(int type, int subtype) {
        // Every network built here is connected and available, so only the type and subtype vary
        // between cases.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
    }

    @Test
    public void compareVersionByNumberParts() {
        AppUtil util = AppUtil.getInstance();
        // Parts compare as numbers and missing parts count as zero: "1.2" equals "1.2.0", 10 beats
        // 9 where a string comparison would not, and in "1.9" against "2.0.1" the first part
        // decides.
        assertEquals(0, util.compareVersion("1.2.0", "1.2"));
        assertEquals(1, util.compareVersion("1.2.10", "1.2.9"));
        assertEquals(-1, util.compareVersion("1.9", "2.0.1"));
    }
}
