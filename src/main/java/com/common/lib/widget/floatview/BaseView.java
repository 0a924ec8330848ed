package com.common.lib.widget.floatview;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Base of the float button: a plain helper (not an android View) that builds the window
 * parameters for the views FloatView adds through the Activity's WindowManager.
 */
public class BaseView {

    public BaseView() {
    }

    /**
     * Parameters of a translucent, non-focusable application window placed at x,y from the top
     * left. The window manager clamps x and y to the screen, so x may be the screen width.
     *
     * @param activity the Activity whose window the view is added to
     * @param w        width in pixels
     * @param h        height in pixels
     * @param x        x from the left edge
     * @param y        y from the top edge
     * @param extra    extra window flags added to FLAG_NOT_FOCUSABLE (0 for none)
     */
    protected WindowManager.LayoutParams createWMParames(Activity activity, int w, int h, int x, int y, int extra) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // An application window: the Activity's window manager fills in its token on addView.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // Translucent, so pixels with alpha blend over the Activity.
        params.format = PixelFormat.TRANSLUCENT;
        // Because of this gravity, x and y are offsets from the top-left corner.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // Keys and focus stay with the Activity's window. Touches outside this window go to the
        // windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | extra;
        params.width = w;
        params.height = h;
        params.x = x;
        params.y = y;
        return params;
    }
}
