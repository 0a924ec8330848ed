package com.common.lib.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.common.lib.DataStore;
import com.common.lib.net.CallBackUtil;
import com.common.lib.net.UrlHttpUtil;
import com.common.lib.sdk.Constant;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Small helpers of the SDK: prices, random strings, sizes, screen metrics, MD5 and the
 * game-exit report.
 */
public class CommonUtil {

    /**
     * 62 letters and digits; nextInt(62) makes each one equally likely.
     */
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * One shared SecureRandom for every call, so it is not seeded anew per string.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * Price in currency units from Google's price_amount_micros (e.g. "1990000" -> 1.99);
     * -1 when the input is empty or not a number.
     */
    public static double getDoubleValue(String micros) {
        if (micros == null) {
            return -1;
        }
        try {
            // Surrounding spaces are ignored. parseDouble also accepts "NaN", "Infinity" and
            // exponents like "1.99e6".
            double value = Double.parseDouble(micros.trim());
            // Rejects the "NaN" and "Infinity" strings that parseDouble accepts, so they return -1
            // like other bad input.
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                return -1;
            }
            // 1990000 / 1000000 = 1.99, as a double, so the result may not be exact in decimal.
            return value / 1000000d;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Random string of letters and digits.
     */
    public static String getRandomString(int length) {
        // A negative length would make StringBuilder throw; with 0 the loop never runs and the
        // result is "".
        StringBuilder sb = new StringBuilder(Math.max(length, 0));
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    public static int dip2px(Context context, int dpValue) {
        return dip2px(context, (float) dpValue);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 makes the cast round non-negative values to the nearest pixel: 10dp at
        // density 2.75 is 27.5, giving 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isEmailAddress(String email) {
        // Spaces around the address are ignored when matching. null is false.
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * Width in pixels of the resources' display metrics.
     */
    public static int getWidthMetrics(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height in pixels of the resources' display metrics.
     */
    public static int getHeightMetrics(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Width in pixels of the default display, as the window manager reports it.
     */
    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * Height in pixels of the default display, as the window manager reports it.
     */
    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE (or UNDEFINED).
     */
    public static int getScreenDirection(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of str ("" for null).
     */
    public static String stringToMD5(String str) {
        if (str == null) {
            return "";
        }
        try {
            // UTF-8 is named explicitly so the hash does not depend on the device's default
            // charset.
            byte[] hash = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // & 0xff turns the signed byte into 0-255, so -1 prints as "ff". Every byte gives
                // two digits, 32 characters in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5 and UTF-8, so neither catch is expected to run.
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Tells the server that the logged-in user left the game zone cpsid (the ZoneID the game
     * reported at role login). The result is only logged.
     */
    public static void commitGameExit(String cpsid) {
        HashMap<String, String> params = UrlUtil.getUrlDataParams();
        // The token is added only when a user is logged in. Otherwise the report goes without one.
        if (DataStore.getInstance().getUserInfo() != null) {
            params.put("token", DataStore.getInstance().getUserInfo().getToken());
        }
        params.put("cpsid", cpsid);
        UrlHttpUtil.post(Constant.Game_Exit, params, new CallBackUtil.CallBackStringWarp() {
            @Override
            public void onFailureData(int code, String msg) {
                L.e("commitGameExit", code + " " + msg);
            }

            @Override
            public void onResponseData(String body) {
                L.d("commitGameExit", body);
            }
        });
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // Without a window manager, this falls back to the same resource metrics getWidthMetrics
        // and getHeightMetrics use.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return context.getResources().getDisplayMetrics();
        }
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
