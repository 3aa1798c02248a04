/*
 * Tests the pull-to-zoom widgets: PullToZoomRecyclerViewEx with a header, a zoom view and a 20-row
 * adapter; header insertion in HeaderFooterAdapter; and the animation states of RefreshLoading.
 * Touch events are dispatched directly, with the main looper idled after each. listener records
 * ZoomStateListener callbacks as words in heard, so a sequence can be compared as one string.
 * RefreshLoading is stepped by calling getTransformation with a clock moved by hand instead of
 * drawing.
 */
package com.dortefen.wyxlib.libcommon.ui.pulltozoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToZoomTest {

    /**
     * Each row is a TextView 100 pixels tall labelled by its position, and getDataCount fixes the
     * list at 20 rows.
     */
    static class Rows extends HeaderFooterAdapter<RecyclerView.ViewHolder> {
        Rows(Context context) {
            super(context);
        }

        public RecyclerView.ViewHolder createItem(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setHeight(100);
            return new RecyclerView.ViewHolder(row) {};
        }

        public void bindItem(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        public int getDataCount() {
            return 20;
        }
    }

    List<String> heard = new ArrayList<>();
    ZoomStateListener listener = new ZoomStateListener() {
        public void onStart() { heard.add("released"); }
        public void onProgress(int height) { if (height > 0) heard.add("scrolled"); }
        public void onFinish() { heard.add("back"); }
        // The threshold of 200 belongs to the test: the expected pull then refresh needs one state
        // change at or below 200 and one above it.
        public void onStateChange(int pull) { heard.add(pull > 200 ? "refresh" : "pull"); }
        public void onRelease() { heard.add("idle"); }
    };

    static void touch(View view, int action, float y) {
        // All events share x 100 and down time 0; only the action and y change from call to call.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void itemsShowPullRefreshesAndHeaderSpringsBack() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PullToZoomRecyclerViewEx list = new PullToZoomRecyclerViewEx(activity);
        list.setHeaderView(new TextView(activity));
        list.setZoomView(new View(activity));
        list.setAdapterAndLayoutManager(new Rows(activity), new LinearLayoutManager(activity));
        // The header starts 300 pixels tall, the baseline for the stretch and for the spring-back
        // below.
        list.setHeaderLayoutParams(new AbsListView.LayoutParams(480, 300));
        list.setOnScrollListener(listener);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = (RecyclerView) list.getChildAt(0);
        // Adapter position 0 is the header container, with the item rows after it.
        assertSame(list.headerContainer, rows.getChildAt(0));
        assertEquals("row 0", ((TextView) rows.getChildAt(1)).getText().toString());

        // Dragging from 100 down to 650 is expected to stretch the 300-pixel header by 250, to
        // 550.
        touch(list, MotionEvent.ACTION_DOWN, 100);
        touch(list, MotionEvent.ACTION_MOVE, 150);
        touch(list, MotionEvent.ACTION_MOVE, 300);
        touch(list, MotionEvent.ACTION_MOVE, 650);
        assertEquals(300 + 250, list.headerContainer.getHeight());
        touch(list, MotionEvent.ACTION_UP, 650);
        // The spring-back runs on real time, so each pass sleeps 10 ms and runs one task, for
        // about 2 s at most, until onFinish is heard.
        for (int i = 0; i < 200 && !heard.contains("back"); i++) {
            SystemClock.sleep(10);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("[pull, refresh, released, back]", heard.toString());
        // The header's layout height must be back at its original 300 once the animation ends.
        assertEquals(300, list.headerContainer.getLayoutParams().height);

        heard.clear();
        // smoothScrollBy on the inner RecyclerView produces progress callbacks, and idling the
        // clock for 2 s lets the scroll settle, so the last word heard must be idle.
        rows.smoothScrollBy(0, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(heard.toString(), heard.contains("scrolled") && heard.get(heard.size() - 1).equals("idle"));
    }

    @Test
    public void headersAddedToShownItemsComeFirstEachWithItsView() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // With no item animator, inserted headers are laid out at once and the child order can be
        // read straight away.
        list.setItemAnimator(null);
        Rows rows = new Rows(activity);
        list.setAdapter(rows);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> inserted = new ArrayList<>();
        // Registered after the first layout, so only the header insertions are recorded.
        rows.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeInserted(int start, int count) { inserted.add(start); }
        });
        TextView title = new TextView(activity);
        TextView banner = new TextView(activity);
        rows.addHeader(new ViewHolderEntry<>(7, new RecyclerView.ViewHolder(title) {}));
        rows.addHeader(new ViewHolderEntry<>(8, new RecyclerView.ViewHolder(banner) {}));
        // Each addHeader must report an insert at its own index: the title at 0 and then the
        // banner at 1, rather than both at 0.
        assertEquals("each at its own place", "[0, 1]", inserted.toString());
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Headers come before the rows, and each is shown with the very view it was added with.
        assertSame(title, list.getChildAt(0));
        assertSame(banner, list.getChildAt(1));
        assertEquals("row 0", ((TextView) list.getChildAt(2)).getText().toString());
    }

    /** steps an animation to its end, as each drawn frame does */
    static void play(Animation animation) {
        // Steps of 16 ms act as frames; getTransformation returns false once the animation has
        // ended, which ends the empty loop, so only a finite animation may be passed in.
        for (long t = 0; animation.getTransformation(t, new Transformation()); t += 16) {
        }
    }

    @Test
    public void loadingRunsItsStates() {
        // the host's own animation runner would loop this endless animation without moving the clock
        ShadowView.setUseRealViewAnimations(true);
        // The flag is static, so finally resets it whatever the outcome, keeping other tests on
        // the default runner.
        try {
            RefreshLoading loading = new RefreshLoading(RuntimeEnvironment.getApplication());
            // Distances below are checked as multiples of this maximum, within 0.01.
            float m = loading.getMaxDistance();
            loading.setRunnable(true);
            // After status 2, the first animation must leave the left side at m and the right side
            // at 2m.
            loading.setStatus(2);
            play(loading.getAnimation());
            assertEquals(m, loading.leftMoveDistance, 0.01);
            assertEquals(2 * m, loading.rightMoveDistance, 0.01);

            // The next animation is a set that brings both sides to 3m, followed by a separate
            // release animation and then a new refresh animation, so the states cycle.
            Animation refresh = loading.getAnimation();
            assertTrue(refresh instanceof AnimationSet);
            play(refresh);
            assertEquals(3 * m, loading.leftMoveDistance, 0.01);
            assertEquals(3 * m, loading.rightMoveDistance, 0.01);
            Animation release = loading.getAnimation();
            assertNotSame(refresh, release);
            play(release);
            assertNotSame("refresh again", release, loading.getAnimation());

            // Turning running off must drop the current animation entirely.
            loading.setRunnable(false);
            assertNull("stopped", loading.getAnimation());
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
    }
}
