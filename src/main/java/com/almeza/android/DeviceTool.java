/*
 * Static helpers the game side calls for device identity, app version, signing key hashes, process
 * exit, window brightness and notch sizing, all reaching the current activity through
 * ActivityManager.getActivity(). getDeviceID walks a chain of fallbacks, and each step runs only
 * while the id is still empty, "null" or "0". Notch handling first picks a type in hasNotchScreen,
 * which tries the vendor checks in a fixed order before the Android P cutout API. getNotchScreen
 * then measures it, preferring the cutout safe insets and using the per-type size only when those
 * give nothing. The vendor checks are gated on values read through ConfigHelper.getConfig and
 * reach vendor classes by reflection, so a missing class simply means no notch.
 */
package com.almeza.android;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.almeza.channel.ConfigHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * 提供unity调用的android侧相关接口
 *
 */
public final class DeviceTool {

    /**
     * Type codes returned by hasNotchScreen and switched on in getNotchScreen; NONE is the only
     * negative one, so getNotchScreenHeight can test type >= 0.
     */
    public static final int NONE = -1;
    // 标准 Android P API 获取刘海屏
    public static final int ANDROID_P = 0;
    // 华为刘海屏
    public static final int HUAWEI = 1;
    // OPPO刘海屏
    public static final int OPPO = 2;
    // vivo 的刘海屏
    public static final int VIVO = 3;
    //小米的刘海屏
    public static final int MIUI = 4;

    // VIVO 缺口屏配置
    private static final int VIVO_NOTCH = 0x00000020;//是否有凹槽
    /**
     * Together with VIVO_NOTCH these are flags passed to FtFeature.isFeatureSupport by reflection:
     * VIVO_NOTCH in hasNotchAtVivo, VIVO_FILLET in hasFilletAtVivo.
     */
    private static final int VIVO_FILLET = 0x00000008;//是否有圆角

    /**
     * 获取唯一标识
     *
     * @return 唯一标识
     */
    public static String getDeviceID() {

        // Starts empty rather than null, so the += below and the isEmpty checks work; every
        // fallback tests this value.
        String deviceId = "";
        // Declared outside the first try so the last fallback can reuse it; if the service lookup
        // failed it is still null, and that fallback then throws and is caught.
        TelephonyManager tm = null;
        Activity activity = ActivityManager.getActivity();
        Context context = activity.getBaseContext();

        // 首选方案 需要获得手机状态 设备权限
        try {
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A non-empty id is appended to the empty string, giving the id itself.
            if (tm.getDeviceId() != null && !tm.getDeviceId().equals("")) {
                deviceId += tm.getDeviceId();
            } else {  //部分平板
                // The slot-indexed overload is used only on API 23+; appending a null result gives
                // the text "null", which is why the later checks compare against "null" as well as
                // empty.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                    deviceId += tm.getDeviceId(0);
            }
        } catch (Exception ex) {
            android.util.Log.e("YSWDeviceTool-TELEPHONY", ex.getMessage());
        }

        try {
            // Second choice is ANDROID_ID; the "" + prefix turns a null setting into "null", so
            // the next step still runs in that case.
            if (TextUtils.isEmpty(deviceId) || deviceId.equals("null") || deviceId.equals("0")) {
                String androidId = "" + android.provider.Settings.Secure.getString(
                        activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                deviceId = androidId;
            }
        } catch (Exception ex) {
            android.util.Log.e("YSWDeviceTool-androidId", ex.getMessage());
        }

        // 尝试获取mac地址
        try {
            // Third choice joins MAC and CPU serial as mac|cpu; when the MAC equals the fixed
            // string tested below, deviceId is left as it was.
            if (TextUtils.isEmpty(deviceId) || deviceId.equals("null") || deviceId.equals("0")) {
                String mac = DeviceInfo.getMac(activity);
                String cpu = DeviceInfo.getCPUSerial();
                if (!mac.equals("02:00:00:00:00:00"))
                    deviceId = mac + "|" + cpu;
            }
        } catch (Exception e) {
            android.util.Log.e("YSW DeviceTool-mac", e.getMessage());
        }

        try {
            if (TextUtils.isEmpty(deviceId) || deviceId.equals("null") || deviceId.equals("0")) {
                String tmDevice, tmSerial, androidId;
                // Last choice builds a UUID from three hashes; a null tm, tmDevice, tmSerial or
                // androidId throws here and is caught, keeping the earlier value.
                tmDevice = tm.getDeviceId();
                tmSerial = tm.getSimSerialNumber();
                androidId = android.provider.Settings.Secure.getString(activity.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
                // The high 64 bits are androidId.hashCode() sign-extended; the low 64 bits hold
                // the device-id hash in the top half and the SIM serial hash in the bottom. The
                // 0xffffffffL mask stops sign extension: a serial hash of -1 would otherwise
                // become all 64 bits set and wipe out the device-id half.
                UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
                deviceId = deviceUuid.toString();
            }
        } catch (Exception e) {
            android.util.Log.e("YSW DeviceTool-ANDROID", e.getMessage());
        }


        // Can still be empty, "null" or "0" when every step fails.
        return deviceId;
    }

    /**
     * 打印KeyHash
     */
    public static void printtKeyHash() {
        // Logs one Base64 digest per signing certificate at debug level; "SHA" names SHA-1 in the
        // standard providers, and Base64.DEFAULT ends each string with a line break. Any failure
        // is ignored.
        try {
            Activity ctx = ActivityManager.getActivity();
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    ctx.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                MessageDigest messageDigest;

                messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                android.util.Log.d("YSW KeyHash", Base64.encodeToString(
                        messageDigest.digest(), Base64.DEFAULT));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 获取应用版本号
     *
     * @return App版本
     */
    public static String getVersion() {

        // Returns versionCode as text, e.g. 12 becomes "12"; "0" stays when the package lookup
        // fails.
        String v = "0";
        try {
            Activity ctx = ActivityManager.getActivity();
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            v = String.valueOf(pi.versionCode);
        } catch (Exception ignored) {
        }
        return v;
    }

    /**
     * 关闭app
     */
    public static void finish() {
        Log.e("YSW unity", "DeviceTool.finish()");
        // Posted to the UI thread; finish() only requests the activity teardown, and
        // System.exit(0) then ends the whole process at once.
        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityManager.getActivity();
                activity.finish();
                System.exit(0);
            }
        });
    }

    /**
     * 设置屏幕亮度
     */
    public static void setScreenBrightness(float brightness) {
        final Activity activity = ActivityManager.getActivity();
        // Window attributes are changed on the UI thread, so the change is posted; brightness is
        // captured from the argument.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityManager.getActivity();
                Window window = activity.getWindow();
                // The attributes are read, edited and written back, since a change only takes
                // effect through setAttributes.
                WindowManager.LayoutParams lps = window.getAttributes();
                lps.screenBrightness = brightness;
                window.setAttributes(lps);
            }
        });
    }

    /**
     * 获取应用屏幕亮度
     */
    public static float getScreenBrightness() {
        Activity activity = ActivityManager.getActivity();
        Window window = activity.getWindow();
        WindowManager.LayoutParams lps = window.getAttributes();
        // Reads the window override, not the system setting; a negative value means no override is
        // set.
        return lps.screenBrightness;
    }

    /**
     * 获取系统屏幕亮度
     */
    public static float getUserScreenBrightness() {
        Activity activity = ActivityManager.getActivity();
        ContentResolver contentResolver = activity.getContentResolver();
        try {
            int brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
            // Scales the 0-255 system setting to the 0-1 range, e.g. 128 gives about 0.502.
            return (float) brightness / 255;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the setting does not exist.
        return 0;
    }

    /********************************************************************************************************************
     * 刘海屏适配
     ********************************************************************************************************************/


    /**
     * 获取刘海屏的大小
     */
    public static float getNotchScreenHeight() {
        float rtn = 0.0f;
        Activity activity = ActivityManager.getActivity();
        // Skips measuring when the type is NONE, so 0.0 is returned then.
        int notchType = hasNotchScreen(activity);
        if (notchType >= 0) {
            rtn = getNotchScreen(activity, notchType);
        }
        LOGS("getNotchScreenHeight = " + rtn + "    SDK_INT = " + Build.VERSION.SDK_INT);
        return rtn;
    }

    /**
     * 检测手机是不是刘海屏
     */
    public static int hasNotchScreen(Activity activity) {
        // 华为刘海屏
        if (hasNotchAtHuawei(activity.getApplication())) {
            // The vendor checks run in this fixed order and the first that reports a notch wins.
            return HUAWEI;
            // OPPO刘海屏
        } else if (hasNotchAtOPPO(activity.getApplication())) {
            return OPPO;
            //VIVO 刘海屏
        } else if (hasNotchAtVivo(activity.getApplication())) {
            return VIVO;
        } else if (hasNotchAtMIUI(activity.getApplication())) {
            return MIUI;
        } else {
            // 标准 Android P API 获取刘海屏
            if (isAndroidP(activity) != null) {
                // Reached only when all four vendor checks fail; here the cutout from isAndroidP
                // only serves as yes or no.
                return ANDROID_P;
            }
        }
        return NONE;
    }

    /**
     * 获取刘海屏的大小
     */
    public static int getNotchScreen(Activity activity, int notchType) {
        int rtn = 0;
        // 标准 Android P API 获取刘海屏 优先级最高
        rtn = getNotchSizeAndroidP(activity);
        if (rtn <= 0) {
            // ANDROID_P has no case, so its size is whatever getNotchSizeAndroidP returned.
            switch (notchType) {
                case HUAWEI: // 华为刘海屏
                    rtn = getNotchSizeHuawei(activity);
                    break;
                case OPPO: // OPPO刘海屏
                    rtn = getNotchSizeOppo(activity);
                    break;
                case VIVO: //VIVO 刘海屏
                    rtn = getNotchSizeVivo(activity);
                    break;
                case MIUI:
                    rtn = getNotchSizeMiui(activity);
                    break;
                case NONE:
                    break;
            }
        }
        LOGS("getNotchScreen : notchType = " + notchType + "     notchSize = " + rtn);
        return rtn;
    }

    /**
     * 标准 Android P API 判断是否有刘海
     *
     * @return 有刘海时返回 DisplayCutout，否则返回 null
     */
    private static DisplayCutout isAndroidP(Activity activity) {
        DisplayCutout cutout = null;
        //在 Android P 才开始支持全面屏手机的转角，刘海和挖孔的 API 。
        View rootView = activity.getWindow().getDecorView();
        // The cutout API exists only from API 28, and getRootWindowInsets is null until the decor
        // view is attached; either case gives null, read as no notch.
        if (rootView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //通过 RootWindowInsets 拿到 DisplayCutout。
            if (rootView.getRootWindowInsets() != null && rootView.getRootWindowInsets().getDisplayCutout() != null) {
                //这个方法仅在Android P及以上才有
                cutout = rootView.getRootWindowInsets().getDisplayCutout();
            }
        }
        return cutout;
    }

    public static int getNotchSizeAndroidP(Activity activity) {
        int safe = 0;
        View rootView = activity.getWindow().getDecorView();
        if (rootView != null) {
            // Any exception while reading the insets is logged and 0 is returned, which sends
            // getNotchScreen to the vendor size.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    //通过 RootWindowInsets 拿到 DisplayCutout。
                    WindowInsets rootWindowInsets = rootView.getRootWindowInsets();
                    if (rootWindowInsets != null && rootWindowInsets.getDisplayCutout() != null) {
                        LOGS("VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
                        //通过 DisplayCutout 获取安全区域。这个方法仅在Android P及以上才有
                        int safeTop = rootWindowInsets.getDisplayCutout().getSafeInsetTop();
                        int safeBottom = rootWindowInsets.getDisplayCutout().getSafeInsetBottom();
                        int safeLeft = rootWindowInsets.getDisplayCutout().getSafeInsetLeft();
                        int safeRight = rootWindowInsets.getDisplayCutout().getSafeInsetRight();

                        LOGS("getNotchSizeAndroidP safeTop = " + safeTop + "    safeBottom = " + safeBottom + "    safeLeft = " + safeLeft + "    safeRight = " + safeRight);

                        // Keeps the largest of the four safe insets so the result does not depend
                        // on which edge holds the cutout: top 80 with the rest 0 gives 80, and
                        // left 90 with the rest 0 gives 90.
                        safe = safeTop;
                        if (safe < safeBottom) {
                            safe = safeBottom;
                        }
                        if (safe < safeLeft) {
                            safe = safeLeft;
                        }
                        if (safe < safeRight) {
                            safe = safeRight;
                        }
                        LOGS("getNotchSizeAndroidP safe = " + safe);
                    }
                }
            } catch (Exception e) {
                LOGS("getNotchScreen catch : " + e);
            }
        }
        return safe;
    }

    /**
     * @return 状态栏高度(px)
     */
    private static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = 0;
        try {
            // Looks up the platform dimen status_bar_height by name; getIdentifier returns 0 when
            // it is absent, and the result then stays 0.
            resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
            LOGS("getStatusBarHeight resourceId = " + resourceId + "    result = " + result);
        } catch (Exception e) {
            LOGS("getStatusBarHeight catch : " + e);
        }
        return result;
    }

    /**
     * Sends every notch message to the error log under one tag.
     */
    private static void LOGS(String log) {
        android.util.Log.e("YSW NotchScreen", log);
    }

    /************************************************华为刘海屏*****************************************************/


    /**
     * @return ture 华为刘海屏
     */
    private static boolean hasNotchAtHuawei(Context context) {
        boolean ret = false;
        try {
            // Only a config value of exactly "true" lets the reflection run; any other value, or
            // an exception while reading or comparing, returns false.
            String v = ConfigHelper.getConfig("android.notch_support");
            if (v.equals("true"))
                LOGS("hasNotchAtHuawei android.notch_support is true");
            else
                return ret;
        } catch (Exception e) {
            LOGS("hasNotchAtHuawei android.notch_support not found");
            return ret;
        }

        try {
            ClassLoader cl = context.getClassLoader();
            //华为刘海屏类
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            //获取方法
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            //调用方法 ret 是否使用刘海屏 true 使用 false 没使用
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            LOGS("hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LOGS("hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            LOGS("hasNotchAtHuawei Exception");
        } finally {
            // Returning from finally hands back ret on every path, so the result is false unless
            // the static hasNotchInScreen call succeeded.
            return ret;
        }
    }

    /**
     * 从系统设备中获取刘海屏的高度
     *
     * @param context 上下文
     * @return 高度
     */
    public static int getNotchSizeHuawei(Context context) {
        //刘海屏的尺寸
        int[] ret = new int[]{0, 0};
        // Calls the static getNotchSize by reflection; per the comments below element 0 is width
        // and element 1 height, and only the height is returned, 0 when the class or method is
        // missing.
        try {
            ClassLoader cl = context.getClassLoader();
            //华为刘海屏类
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            //获取方法
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");

            //获取刘海尺寸：width、height
            //int[0]值为刘海宽度 int[1]值为刘海高度
            ret = (int[]) get.invoke(HwNotchSizeUtil);

            LOGS("getNotchSize ret[0] = " + ret[0] + "  ret[1] = " + ret[1]);

        } catch (ClassNotFoundException e) {
            LOGS("getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LOGS("getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            LOGS("getNotchSize Exception");
        } finally {
            return ret[1];
        }
    }

    /************************************************VIVO刘海屏*****************************************************/

    /**
     * 判断vivo是否有刘海屏/水滴屏/凹槽屏(这个只是判断是否水滴屏)
     *
     * @return true:代表是刘海屏/水滴屏/凹槽屏,false代表不是
     */
    private static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;

        try {
            // The config text must parse as a float of at least 2.0, e.g. "2.1" passes while
            // "1.86", a missing value or unparsable text returns false; the negated test also
            // rejects NaN.
            float maxAspect = Float.parseFloat(ConfigHelper.getConfig("android.max_aspect"));
            LOGS("hasNotchAtVivo maxAspect = " + maxAspect);
            // 最大宽高比不小于2.0时才检测
            if (!(maxAspect >= 2.0f))
                return ret;
        } catch (Exception e) {
            LOGS("hasNotchAtVivo maxAspect not found ");
            return ret;
        }

        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            // Asks the static isFeatureSupport about VIVO_NOTCH; a missing class or method leaves
            // false.
            ret = (boolean) method.invoke(FtFeature, VIVO_NOTCH);//0x00000020--是否有凹槽
        } catch (ClassNotFoundException e) {
            LOGS("hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LOGS("hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            LOGS("hasNotchAtVivo Exception");
        } finally {
            return ret;
        }

    }

    /**
     * 判断vivo是否有圆角
     *
     * @return true:代表是圆角,false代表不是
     */
    public static boolean hasFilletAtVivo(Context context) {

        boolean ret = false;
        // Same reflective query as hasNotchAtVivo but with VIVO_FILLET and no max_aspect gate; its
        // log messages reuse the hasNotchAtVivo wording.
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) method.invoke(FtFeature, VIVO_FILLET);//0x00000008--是否有圆角
        } catch (ClassNotFoundException e) {
            LOGS("hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LOGS("hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            LOGS("hasNotchAtVivo Exception");
        } finally {
            return ret;
        }
    }

    public static int getNotchSizeVivo(Context context) {
        // No vendor size query here: the notch height is taken to be the status bar height.
        return getStatusBarHeight(context);
    }

    /************************************************OPPO刘海屏*****************************************************/

    /**
     * 判断OPPO是否有刘海屏
     *
     * @return true:代表是刘海屏
     */
    private static boolean hasNotchAtOPPO(Context context) {
        boolean ret = false;
        try {
            // Same max_aspect gate as hasNotchAtVivo; a lookup or parse failure lands in the outer
            // catch and returns false.
            float maxAspect = Float.parseFloat(ConfigHelper.getConfig("android.max_aspect"));

            LOGS("hasNotchAtOPPO maxAspect = " + maxAspect);

            if (maxAspect >= 2.0f) {
                try {
                    // The inner try keeps a failing feature query from being logged as a missing
                    // config.
                    ret = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
                } catch (Exception e) {
                    LOGS("hasNotchAtOPPO Error : " + e);
                }
            }
        } catch (Exception e) {
            LOGS("hasNotchAtOPPO maxAspect not found ");
            return ret;
        }

        return ret;
    }

    /**
     * 获取OPPO刘海屏的高度
     *
     * @return 状态栏高度(px)
     */
    public static int getNotchSizeOppo(Context context) {
        return getStatusBarHeight(context);
    }
    /************************************************小米刘海屏*****************************************************/


    /**
     * 判断小米是否有刘海屏
     *
     * @return true:代表是刘海屏
     */
    private static boolean hasNotchAtMIUI(Context context) {
        boolean ret = false;
        int result = 0;
        try {

            String config = ConfigHelper.getConfig("notch.config");
            LOGS("hasNotchAtMIUI notchConfig = " + config);

            // A config containing "landscape" only enables the property read below; ret is not the
            // answer.
            ret = config.contains("landscape");
            if (ret) {
                try {
                    ClassLoader classLoader = context.getClassLoader();
                    @SuppressWarnings("rawtypes")
                    Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");

                    //参数类型
                    @SuppressWarnings("rawtypes")
                    Class[] paramTypes = {String.class, int.class};
                    Method getInt = SystemProperties.getMethod("getInt", paramTypes);
                    //参数
                    Object[] params = {"ro.miui.notch", 0};
                    // Reads system property ro.miui.notch through SystemProperties.getInt with
                    // default 0.
                    result = (Integer) getInt.invoke(SystemProperties, params);
                } catch (ClassNotFoundException e) {
                    LOGS("hasNotchAtMIUI ClassNotFoundException");
                } catch (NoSuchMethodException e) {
                    LOGS("hasNotchAtMIUI NoSuchMethodException");
                } catch (IllegalAccessException e) {
                    LOGS("hasNotchAtMIUI IllegalAccessException");
                } catch (IllegalArgumentException e) {
                    LOGS("hasNotchAtMIUI IllegalArgumentException");
                } catch (InvocationTargetException e) {
                    LOGS("hasNotchAtMIUI InvocationTargetException");
                }

            }
        } catch (Exception e) {
            LOGS("hasNotchAtMIUI notch.config not found");
        }
        // Only a property value of exactly 1 counts; any other value, a config without "landscape"
        // or any failure gives false.
        return result == 1;
    }

    public static int getNotchSizeMiui(Context context) {
        int result = 0;
        try {

            // Tries the platform dimen notch_height first.
            int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }

            LOGS("getNotchSizeMiui resourceId = " + resourceId + "   result = " + result);

        } catch (Exception e) {
            LOGS("getNotchSizeMIUI Error : " + e);
        }

        // 0 means the dimen was missing, zero or failed to load, so the status bar height is used
        // instead.
        if (result == 0) {
            result = getStatusBarHeight(context);

            LOGS("getNotchSizeMIUI getStatusBarHeight : " + result);
        }

        return result;
    }


}
