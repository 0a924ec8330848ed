package com.common.lib.utils.recyclerView.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RecyclerView with pull-to-refresh and load-more. Pulling down past the top (by 60 dp) calls
 * onRefresh; scrolling down to the last item, or pulling up past the bottom, calls onLoadMore.
 * Each stays running (a small spinning ring at the top or bottom edge) until stopRefresh or
 * stopLoadMore. The adapter is not wrapped, so its positions are the data positions.
 */
public class XRecyclerView extends RecyclerView {

    /** Receives the refresh and load-more requests. */
    public interface IXRecyclerViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final long SPIN_PERIOD_MS = 1000;

    private IXRecyclerViewListener listener;
    private boolean refreshEnable;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loadingMore;
    private float lastRawY;
    /** How far the current gesture has pulled down past the top, in pixels. */
    private float pullDown;
    /** How far the current gesture has pulled up past the bottom, in pixels. */
    private float pullUp;
    private float threshold;
    private float ringRadius;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringOval = new RectF();

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        // For example, at density 3 the threshold is 180 px and the ring radius is 30 px.
        threshold = 60 * density;
        ringRadius = 10 * density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(Color.parseColor("#999999"));
    }

    public void setRefreashEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setXRecyclerViewListener(IXRecyclerViewListener listener) {
        this.listener = listener;
    }

    /** Ends a running refresh. */
    public void stopRefresh() {
        refreshing = false;
        invalidate();
    }

    /** Ends a running load-more. */
    public void stopLoadMore() {
        loadingMore = false;
        invalidate();
    }

    private void startRefresh() {
        // Refresh and load-more exclude each other. A second request while one is running is
        // ignored until stopRefresh or stopLoadMore.
        if (!refreshEnable || refreshing || loadingMore) {
            return;
        }
        refreshing = true;
        invalidate();
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        invalidate();
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    /**
     * Measures the pull past either end; seen here because a child may take the touch before
     * onTouchEvent does. Raw coordinates, so the numbers do not depend on the view's own motion.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts measuring from zero.
                lastRawY = ev.getRawY();
                pullDown = 0;
                pullUp = 0;
                break;
            case MotionEvent.ACTION_MOVE: {
                // dy is positive when the finger moves down.
                float dy = ev.getRawY() - lastRawY;
                lastRawY = ev.getRawY();
                // A pull starts only at the top and with a downward move. Once started, it follows
                // the finger both ways but never drops below 0.
                if (refreshEnable && !refreshing && (pullDown > 0 || (dy > 0 && !canScrollVertically(-1)))) {
                    pullDown = Math.max(0, pullDown + dy);
                    invalidate();
                }
                // This mirrors the top pull at the bottom: an upward move (dy < 0) makes pullUp
                // grow.
                if (pullLoadEnable && !loadingMore && (pullUp > 0 || (dy < 0 && !canScrollVertically(1)))) {
                    pullUp = Math.max(0, pullUp - dy);
                    invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                // If both pulls reach the threshold in one gesture, refresh wins. Releasing short
                // of the threshold only clears the ring.
                if (pullDown >= threshold) {
                    startRefresh();
                } else if (pullUp >= threshold) {
                    startLoadMore();
                }
                pullDown = 0;
                pullUp = 0;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                pullDown = 0;
                pullUp = 0;
                invalidate();
                break;
            default:
                break;
        }
        // The event is always passed on, so scrolling and child clicks work as usual while a pull
        // is measured.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // dy > 0 means the content moved toward its end. Later scroll callbacks hit the
        // loadingMore guard, so onLoadMore fires once until stopLoadMore.
        if (dy > 0 && isLastItemVisible()) {
            startLoadMore();
        }
    }

    private boolean isLastItemVisible() {
        Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            // The adapter is not wrapped, so the last data position is itemCount - 1.
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= adapter.getItemCount() - 1;
        }
        // For other layout managers, the list counts as at its end when it can no longer scroll
        // down.
        return !canScrollVertically(1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float cx = getWidth() / 2f;
        // The ring's centre sits one diameter in from the edge. For example, with radius 30 px it
        // is 60 px from the top or bottom.
        float margin = ringRadius * 2;
        boolean animate = false;
        if (refreshing || pullDown > 0) {
            animate |= drawRing(canvas, cx, margin, refreshing, pullDown);
        }
        if (loadingMore || pullUp > 0) {
            animate |= drawRing(canvas, cx, getHeight() - margin, loadingMore, pullUp);
        }
        if (animate) {
            // Frames are requested again only while a ring spins. A pull ring is redrawn by the
            // invalidate calls on each move.
            postInvalidateOnAnimation();
        }
    }

    /**
     * A ring that fills as the pull nears the threshold, or spins while running. Returns whether
     * it needs another frame.
     */
    private boolean drawRing(Canvas canvas, float cx, float cy, boolean running, float pull) {
        ringOval.set(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius);
        if (running) {
            // One turn per period. For example, uptime 2250 ms gives 250 ms into the turn, which
            // is 90°.
            float start = (SystemClock.uptimeMillis() % SPIN_PERIOD_MS) * 360f / SPIN_PERIOD_MS;
            canvas.drawArc(ringOval, start, 270, false, ringPaint);
            return true;
        }
        // The arc starts at the top. For example, a pull of 90 px against a 180 px threshold draws
        // half the ring, and the arc is full from the threshold on.
        canvas.drawArc(ringOval, -90, 360 * Math.min(1f, pull / threshold), false, ringPaint);
        return false;
    }
}
