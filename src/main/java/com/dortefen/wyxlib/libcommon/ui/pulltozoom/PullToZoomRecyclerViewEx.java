/*
 * Wraps a RecyclerView in a FrameLayout and installs headerContainer, which stacks the zoom view
 * under any header views, as the adapter's header entry. onInterceptTouchEvent claims a gesture
 * once the finger moves down past the touch slop while the list cannot scroll further up. From
 * then on onTouchEvent sets the header height to headerHeight plus half the pull and reports the
 * pull to the ZoomStateListener; on up or cancel it calls onStart and hands the return to
 * BounceBackRunnable. List scroll events are forwarded to RecyclerScrollHandler, idle ones only
 * when a listener is set.
 */
package com.dortefen.wyxlib.libcommon.ui.pulltozoom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * A RecyclerView whose first item is a header holding a zoom view with the header view above it.
 * Pulling down while the list is at the top stretches the header; on release it springs back.
 */
public class PullToZoomRecyclerViewEx extends FrameLayout {

    static Interpolator sInterpolator = new QuarticEaseOutInterpolator();

    View zoomView;
    FrameLayout headerContainer;
    /**
     * Resting height of the header, set by setHeaderLayoutParams.
     */
    int headerHeight;

    private RecyclerView recyclerView;
    private ZoomStateListener onScrollListener;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * scrollHandler and bounceBack are built from this view during field initialization, before
     * the constructor body runs, so at that moment recyclerView and headerContainer are still
     * null.
     */
    private RcvScrollListener scrollHandler = new RecyclerScrollHandler(this);
    private BounceBackRunnable bounceBack = new BounceBackRunnable(this);
    private int touchSlop;
    /**
     * downY is the reference y: the down position first, then moved to where the pull was claimed
     * so the stretch starts at zero instead of jumping by the slop.
     */
    private float downY;
    /**
     * True from the move that claims the gesture until up or cancel; both touch methods branch on
     * it.
     */
    private boolean pulling;

    public PullToZoomRecyclerViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomRecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerContainer = new FrameLayout(context);
        // Default params wrap the content; headerHeight stays 0 until setHeaderLayoutParams gives
        // a fixed height.
        headerContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView = new RecyclerView(context);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // Idle reaches scrollHandler only when a ZoomStateListener is set, while
                // onScrolled below is forwarded every time.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && shouldNotifyScroll()) {
                    scrollHandler.onScrollIdle();
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                scrollHandler.onScrolled(rv, dx, dy);
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The previous zoom view is removed first; index 0 keeps the new one under header views, which
     * FrameLayout draws on top.
     */
    public void setZoomView(View view) {
        if (zoomView != null) {
            headerContainer.removeView(zoomView);
        }
        zoomView = view;
        headerContainer.addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Appended, so each header view draws above the zoom view and above earlier header views.
     */
    public void setHeaderView(View view) {
        headerContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setHeaderLayoutParams(AbsListView.LayoutParams params) {
        // Only width and height are copied; height becomes headerHeight, the base every pull adds
        // to, so it must be a fixed pixel size.
        headerContainer.setLayoutParams(new RecyclerView.LayoutParams(params.width, params.height));
        headerHeight = params.height;
    }

    /**
     * The layout manager is set before the adapter, and the header entry wrapping headerContainer
     * is added last, with 0 as its first argument.
     */
    public void setAdapterAndLayoutManager(HeaderFooterAdapter adapter, LinearLayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.addHeader(new ViewHolderEntry(0, new HeaderViewHolder(this, headerContainer)));
    }

    public void setOnScrollListener(ZoomStateListener listener) {
        onScrollListener = listener;
    }

    public ZoomStateListener getOnScrollListener() {
        return onScrollListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public boolean isHeaderHidden() {
        return false;
    }

    public boolean isZoomEnabled() {
        return true;
    }

    public boolean shouldNotifyScroll() {
        return onScrollListener != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // isHeaderHidden and isZoomEnabled return fixed values here, so only a missing zoom view
        // turns interception off.
        if (isHeaderHidden() || !isZoomEnabled() || zoomView == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each down clears the flag, so a previous gesture's pull never carries over.
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pulling) {
            // 列表在顶部时向下拉才拉伸头部
            pulling = ev.getY() - downY > touchSlop && !recyclerView.canScrollVertically(-1);
            // On the claiming move a running spring-back is cancelled and downY moves to the
            // current y: with a slop of 16 and a down at 100, a move to 120 claims the gesture and
            // the stretch is then measured from 120.
            if (pulling) {
                bounceBack.cancel();
                downY = ev.getY();
            }
        }
        // Returning true sends the rest of the gesture to onTouchEvent, and the RecyclerView
        // receives a cancel.
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // 阻尼: 拉动距离的一半
                int pull = Math.max(0, (int) ((ev.getY() - downY) / 2F));
                ViewGroup.LayoutParams layoutParams = headerContainer.getLayoutParams();
                layoutParams.height = headerHeight + pull;
                // Setting the same params object again is what requests a new layout with the
                // changed height.
                headerContainer.setLayoutParams(layoutParams);
                if (shouldNotifyScroll()) {
                    // The listener receives the pull amount, not the resulting header height.
                    onScrollListener.onStateChange(pull);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the flag means the next gesture must be claimed again; onStart is sent
                // before bounceBack.start is called with 200.
                pulling = false;
                if (shouldNotifyScroll()) {
                    onScrollListener.onStart();
                }
                bounceBack.start(200);
                break;
        }
        // Every event of a claimed gesture is consumed, including actions the switch does not
        // handle.
        return true;
    }
}
