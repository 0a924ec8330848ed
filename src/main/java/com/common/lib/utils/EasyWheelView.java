package com.common.lib.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared base of the picker wheels (EasyPicker*View, Easy*TypeView): a vertical, non-looping
 * wheel of strings with the selected row in the middle. Dragging or flinging moves it, and it
 * always comes to rest on a row; tapping a row above or below the middle scrolls to it.
 * Subclasses get onItemScrolling while the middle row changes during a gesture and
 * onItemSelected once the wheel has settled after one. Setting new labels resets the selection to
 * the first row and never calls either hook.
 */
public abstract class EasyWheelView extends View {

    /**
     * The wanted height is five rows. At 16sp and density 3, a row is 48 * 2.4 = 115.2 px, so 576
     * px plus padding.
     */
    private static final int VISIBLE_ROWS = 5;
    /**
     * Used both for snapping to the nearest row and for scrolling to a tapped row.
     */
    private static final int SNAP_DURATION_MS = 200;
    private static final int COLOR_SELECTED = Color.parseColor("#333333");
    private static final int COLOR_NORMAL = Color.parseColor("#999999");
    private static final int COLOR_DIVIDER = Color.parseColor("#DDDDDD");

    private final List<String> labels = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final float itemHeight;

    private VelocityTracker velocityTracker;
    /** Scroll position in pixels: row i is in the middle at i * itemHeight. */
    private float scrollPos;
    /**
     * The row in the middle, kept within 0..size-1; 0 when there are no labels.
     */
    private int curIndex;
    private float downY;
    private float lastY;
    private boolean dragging;
    /** A gesture ended and onItemSelected is due once the wheel rests on a row. */
    private boolean pendingSettle;

    private final Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                // setScrollPos clamps the position and fires onItemScrolling whenever the middle
                // row changes during the animation.
                setScrollPos(scroller.getCurrY());
                postOnAnimation(this);
            } else if (pendingSettle) {
                // When a snap ends exactly on a row, this second settle reports it. When a fling
                // ends off a row, it starts the snap.
                settle();
            }
        }
    };

    public EasyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(COLOR_DIVIDER);
        // The divider is at least one pixel wide on low-density screens.
        dividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        // At 16sp and density 2, the text is 32 px and a row is 76.8 px.
        itemHeight = textSize * 2.4f;
    }

    /** Called while a gesture moves a new row into the middle. */
    protected abstract void onItemScrolling(int index);

    /** Called when the wheel has come to rest on a row after a gesture. */
    protected abstract void onItemSelected(int index);

    /**
     * Replaces the rows (copied) and moves the selection to the first one, stopping any motion.
     * Calls no hook.
     */
    protected void setLabels(List<String> list) {
        // Stopping motion and clearing pendingSettle keeps an old gesture from reporting a row of
        // the new list.
        removeCallbacks(animRunnable);
        scroller.forceFinished(true);
        pendingSettle = false;
        dragging = false;
        labels.clear();
        if (list != null) {
            labels.addAll(list);
        }
        scrollPos = 0;
        curIndex = 0;
        requestLayout();
        invalidate();
    }

    /** The label of row index. */
    protected String getLabel(int index) {
        // Throws for an index outside the labels. The hooks only ever pass indexes within them.
        return labels.get(index);
    }

    /** Row index read as a number, or null when it is not one. */
    protected Integer getNumber(int index) {
        try {
            // RuntimeException covers non-numbers, null labels and indexes out of range.
            return Integer.parseInt(labels.get(index).trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private float maxScroll() {
        // Never negative: an empty list gives 0. Three rows of 76.8 px give 153.6.
        return Math.max(0, labels.size() - 1) * itemHeight;
    }

    private void setScrollPos(float pos) {
        scrollPos = Math.max(0, Math.min(maxScroll(), pos));
        // Nearest row: position 40 with rows of 76.8 px is 0.52 rows, so row 1.
        int index = labels.isEmpty() ? 0 : Math.round(scrollPos / itemHeight);
        index = Math.max(0, Math.min(labels.size() - 1, index));
        // The hook fires only when the row changes, and never for an empty list.
        if (index != curIndex && !labels.isEmpty()) {
            curIndex = index;
            onItemScrolling(index);
        }
        invalidate();
    }

    /** Snaps to the nearest row, or reports the selection when already on it. */
    private void settle() {
        if (labels.isEmpty()) {
            pendingSettle = false;
            return;
        }
        // Rounded to whole pixels because Scroller works in ints. A finished snap therefore lands
        // exactly on target, and the next settle reports.
        int target = Math.round(curIndex * itemHeight);
        int pos = Math.round(scrollPos);
        if (pos != target) {
            scroller.startScroll(0, pos, 0, target - pos, SNAP_DURATION_MS);
            postOnAnimation(animRunnable);
        } else {
            scrollPos = target;
            pendingSettle = false;
            invalidate();
            onItemSelected(curIndex);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxText = 0;
        for (String label : labels) {
            maxText = Math.max(maxText, textPaint.measureText(label == null ? "" : label));
        }
        // The widest label plus 20 percent. resolveSize lets an exact or at-most spec from the
        // parent override it.
        int w = (int) (maxText * 1.2f) + getPaddingLeft() + getPaddingRight();
        int h = (int) (itemHeight * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // At least 1, so the fade below never divides by zero.
        float half = Math.max(1f, centerY - getPaddingTop());

        canvas.drawLine(getPaddingLeft(), centerY - itemHeight / 2, getWidth() - getPaddingRight(),
                centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(getPaddingLeft(), centerY + itemHeight / 2, getWidth() - getPaddingRight(),
                centerY + itemHeight / 2, dividerPaint);
        if (labels.isEmpty()) {
            return;
        }

        float baseSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        // One extra row on each side, so rows partly cut by the edges are still drawn.
        int around = (int) Math.ceil(half / itemHeight) + 1;
        int first = Math.max(0, curIndex - around);
        int last = Math.min(labels.size() - 1, curIndex + around);
        for (int i = first; i <= last; i++) {
            float y = centerY + i * itemHeight - scrollPos;
            // Rows shrink and fade with their distance from the middle.
            float d = Math.min(1f, Math.abs(y - centerY) / half);
            textPaint.setTextSize(baseSize * (1f - 0.25f * d));
            textPaint.setColor(i == curIndex ? COLOR_SELECTED : COLOR_NORMAL);
            textPaint.setAlpha((int) (255 * (1f - 0.7f * d)));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Moves the baseline so the glyphs are centred vertically on y.
            float baseline = y - (fm.ascent + fm.descent) / 2f;
            String label = labels.get(i);
            canvas.drawText(label == null ? "" : label, centerX, baseline, textPaint);
        }
        // Restored because onMeasure measures labels with textPaint and must not see a shrunken
        // size.
        textPaint.setTextSize(baseSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty or disabled wheel leaves the event to View's default handling.
        if (labels.isEmpty() || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Catching a moving wheel counts as part of the gesture, so it settles afterwards.
                boolean moving = !scroller.isFinished() || pendingSettle;
                removeCallbacks(animRunnable);
                scroller.forceFinished(true);
                // Set only after forceFinished, so a caught fling still settles and reports when
                // the finger lifts.
                pendingSettle = moving;
                downY = y;
                lastY = y;
                dragging = false;
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keep an enclosing ScrollView from taking the drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // Movement within touchSlop counts as a tap. lastY is reset so the drag does not
                // jump by the slop distance.
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    lastY = y;
                }
                if (dragging) {
                    // Dragging down lowers the scroll position and shows earlier rows.
                    setScrollPos(scrollPos - (y - lastY));
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Pixels per second, capped at the system's maximum fling velocity.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float vy = velocityTracker.getYVelocity();
                    pendingSettle = true;
                    if (Math.abs(vy) > minFlingVelocity) {
                        // Velocity is negated to match the scroll direction. The fling is bounded
                        // to 0..maxScroll, and animRunnable settles on a row when it ends.
                        scroller.fling(0, Math.round(scrollPos), 0, (int) -vy, 0, 0, 0,
                                Math.round(maxScroll()));
                        postOnAnimation(animRunnable);
                    } else {
                        settle();
                    }
                } else {
                    // A tap: move the tapped row to the middle.
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    // A tap 1.4 rows below the middle moves the selection down one row; taps
                    // beyond the list clamp to its ends.
                    int target = curIndex + Math.round((y - centerY) / itemHeight);
                    target = Math.max(0, Math.min(labels.size() - 1, target));
                    if (target != curIndex) {
                        pendingSettle = true;
                        int pos = Math.round(scrollPos);
                        scroller.startScroll(0, pos, 0, Math.round(target * itemHeight) - pos, SNAP_DURATION_MS);
                        postOnAnimation(animRunnable);
                    } else if (pendingSettle) {
                        settle();
                    }
                    // Lets click listeners and accessibility services see the tap.
                    performClick();
                }
                endGesture();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag settles where it is, without a fling.
                if (dragging) {
                    pendingSettle = true;
                }
                if (pendingSettle) {
                    settle();
                }
                endGesture();
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void endGesture() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animation loop so it does not keep posting while the view is detached.
        removeCallbacks(animRunnable);
        super.onDetachedFromWindow();
    }
}
