/*
 * Draws a ring that animates by time, not by a progress value: while loading it redraws every
 * frame with an angle taken from the clock, and finish switches state and records when it
 * happened. onDraw then closes the ring and strokes the mark in step over FINISH_DURATION_MS,
 * using the time since finishTime, and stops asking for frames once both are complete. state,
 * startTime and finishTime are the only state shared between finish and onDraw.
 */
package com.common.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress ring of the loading dialog (LoadView): a spinning arc while loading; finish(2) closes
 * the ring and draws a tick (success), finish(3) draws a cross (failure).
 */
public class CircleProgress extends View {

    /** Loading: the arc spins. */
    private static final int STATE_LOADING = 1;
    /** Finished with success. */
    private static final int STATE_SUCCESS = 2;
    /** Finished with failure. */
    private static final int STATE_FAILURE = 3;

    private static final long SPIN_PERIOD_MS = 1000;
    private static final long FINISH_DURATION_MS = 300;
    private static final int COLOR_LOADING = Color.WHITE;
    private static final int COLOR_SUCCESS = Color.parseColor("#52BD30");
    private static final int COLOR_FAILURE = Color.parseColor("#E5484D");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path markPath = new Path();
    private final Path drawPath = new Path();
    private final PathMeasure pathMeasure = new PathMeasure();
    private int state = STATE_LOADING;
    private long startTime = SystemClock.uptimeMillis();
    private long finishTime;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Ends the loading animation.
     *
     * @param state 2 = success (tick), 3 = failure (cross); any other value goes back to loading
     */
    public void finish(int state) {
        // Only 2 and 3 end loading; any other value restarts the spin from its starting angle by
        // resetting startTime.
        if (state == STATE_SUCCESS || state == STATE_FAILURE) {
            this.state = state;
            finishTime = SystemClock.uptimeMillis();
        } else {
            this.state = STATE_LOADING;
            startTime = SystemClock.uptimeMillis();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 48 dp; resolveSize uses it unless the parent asks for an exact or a
        // smaller size.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The ring fits a square of the smaller padded side; with no room, nothing is drawn and no
        // further frame is scheduled.
        float size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        // Stroke is size / 16 but at least 2 px; for size 96 it is 6, and r = 48 - 6 = 42 keeps
        // the stroke inside the view.
        float stroke = Math.max(2f, size / 16f);
        paint.setStrokeWidth(stroke);
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float r = size / 2f - stroke;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        long now = SystemClock.uptimeMillis();

        if (state == STATE_LOADING) {
            paint.setColor(COLOR_LOADING);
            // The angle follows elapsed time: 250 ms into a period gives 90°, and the -90 below
            // puts 0° at the top.
            float start = ((now - startTime) % SPIN_PERIOD_MS) * 360f / SPIN_PERIOD_MS;
            canvas.drawArc(oval, start - 90, 270, false, paint);
            postInvalidateOnAnimation();
            return;
        }

        // 150 ms after finish gives 0.5: half the ring and half the mark's length are drawn.
        float fraction = Math.min(1f, (now - finishTime) / (float) FINISH_DURATION_MS);
        paint.setColor(state == STATE_SUCCESS ? COLOR_SUCCESS : COLOR_FAILURE);
        canvas.drawArc(oval, -90, 360 * fraction, false, paint);

        markPath.reset();
        float m = r * 0.5f;
        if (state == STATE_SUCCESS) {
            markPath.moveTo(cx - m, cy);
            markPath.lineTo(cx - m * 0.2f, cy + m * 0.7f);
            markPath.lineTo(cx + m, cy - m * 0.6f);
        } else {
            markPath.moveTo(cx - m, cy - m);
            markPath.lineTo(cx + m, cy + m);
            markPath.moveTo(cx + m, cy - m);
            markPath.lineTo(cx - m, cy + m);
        }
        // The mark is drawn progressively, contour by contour.
        drawPath.reset();
        pathMeasure.setPath(markPath, false);
        // Total length over all contours: one for the tick, two for the cross.
        float total = 0;
        do {
            total += pathMeasure.getLength();
        } while (pathMeasure.nextContour());
        // Length is handed out contour by contour: with fraction 0.5 the cross shows its first
        // diagonal in full and none of the second.
        float remaining = total * fraction;
        pathMeasure.setPath(markPath, false);
        do {
            float len = pathMeasure.getLength();
            float part = Math.min(len, remaining);
            if (part > 0) {
                // startWithMoveTo true keeps each contour a separate stroke in drawPath.
                pathMeasure.getSegment(0, part, drawPath, true);
            }
            remaining -= part;
        } while (remaining > 0 && pathMeasure.nextContour());
        canvas.drawPath(drawPath, paint);

        // Frames stop once fraction reaches 1, leaving the finished ring and mark static.
        if (fraction < 1f) {
            postInvalidateOnAnimation();
        }
    }
}
