package com.common.lib.utils;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Looks resources up by name at runtime, so SDK code needs no compile-time R of the host app.
 * Styleables are not resources of their own: they are read by reflection from the generated
 * R$styleable class of the library (com.common.lib), falling back to the app package's R.
 */
public class ResourceUtil {

    /**
     * This must be the package of the library's generated R class, or styleables are looked up
     * only in the app's R.
     */
    private static final String LIB_PACKAGE = "com.common.lib";

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    /**
     * Index of a styleable attribute, e.g. "InputView_isShowLine"; 0 when it is not declared.
     */
    public static int getStyleableId(Context context, String name) {
        Object value = getStyleableField(context, name);
        if (value instanceof Integer) {
            // A name that is not found and the first attribute of a styleable both give 0.
            return (Integer) value;
        }
        return 0;
    }

    /**
     * The attribute array of a styleable, e.g. "InputView"; empty when it is not declared.
     */
    public static int[] getStyleableIntArray(Context context, String name) {
        Object value = getStyleableField(context, name);
        if (value instanceof int[]) {
            return (int[]) value;
        }
        // Never returns null. A name that is not found gives a new empty array.
        return new int[0];
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Returns 0 when the name is not found. The lookup is always in the app's package, where
        // the library's resources end up.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private static Object getStyleableField(Context context, String name) {
        // The library's R is tried first, then the app's. The first owner that has both the class
        // and the field wins.
        String[] owners = {LIB_PACKAGE, context.getPackageName()};
        for (String owner : owners) {
            try {
                Class<?> styleable = Class.forName(owner + ".R$styleable");
                // getField sees only public fields. The R fields are static, hence get(null).
                Field field = styleable.getField(name);
                return field.get(null);
            } catch (Exception e) {
                // try the next owner
            }
        }
        L.e("ResourceUtil", "styleable not found: " + name);
        return null;
    }
}
