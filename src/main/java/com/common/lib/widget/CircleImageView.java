/*
 * ImageView that draws its image clipped to a circle on a white disc. The clip path is kept
 * between draws and cleared when the size changes. For a 103 by 103 view, the disc has radius 51.5
 * and fills the view, while the clip has radius 50, which leaves a white ring about 1.5 px wide
 * around the image.
 */
package com.common.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Region;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CircleImageView extends AppCompatImageView {
    public PaintFlagsDrawFilter mPaintFlagsDrawFilter;
    Path path;
    Paint paint;

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public void init() {
        // Clears no flags and turns on anti-aliasing and bitmap filtering for the paints used
        // while the filter is set.
        mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.WHITE);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        path = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 3 px inset makes the clip circle 1.5 px smaller in radius than half the view.
        float viewHeight = getMeasuredHeight() - 3;
        float viewWidth = getMeasuredWidth() - 3;
        // The clip path is built from the measured size, and again after the size changes.
        if (path == null) {
            path = new Path();
            path.addCircle(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f, (float) Math.min(viewWidth / 2, viewHeight / 2.0), Path.Direction.CCW);
            path.close();
        }
        // The white disc is 1.5 px larger in radius than the clip, so it shows as a ring around
        // the image.
        canvas.drawCircle(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f, 1.5f + Math.min(viewWidth / 2, viewHeight / 2), paint);
        int saveCount = canvas.getSaveCount();
        canvas.save();
        canvas.setDrawFilter(mPaintFlagsDrawFilter);
        canvas.clipPath(path, Region.Op.INTERSECT);
        canvas.setDrawFilter(mPaintFlagsDrawFilter);
        // Fills the clipped circle with white, so transparent parts of the image show white.
        canvas.drawColor(Color.WHITE);
        super.onDraw(canvas);
        // Undoes the clip so later drawing on this canvas is not limited to the circle.
        canvas.restoreToCount(saveCount);
    }
}
