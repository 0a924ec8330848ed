/*
 * Static helpers that read from a Context each time they are called: dp-to-pixel conversion,
 * inflating a layout with no parent, the display size in pixels, resource strings, colours and
 * drawables, and the app label. None keep any state.
 */
package com.common.lib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

/**
 * View-side helpers for the SDK widgets: sizes, inflation, screen size and resource values.
 */
public class AppUtils {

    public static int dip2px(Context context, int dpValue) {
        return dip2px(context, (float) dpValue);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds to nearest: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.0, cast to 5 instead of 4.
        return (int) (dpValue * scale + 0.5f);
    }

    public static View inflate(Context context, int layoutId) {
        // With a null parent the root's layout_ attributes are not turned into LayoutParams, so
        // the caller sets them when adding the view.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * The application's label, or "" when it cannot be read.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = pm.getApplicationLabel(info);
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
