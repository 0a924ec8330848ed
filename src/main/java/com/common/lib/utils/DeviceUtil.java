package com.common.lib.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Device facts posted with SDK requests: OS, model, brand and a stable device id.
 */
public class DeviceUtil {

    /**
     * The preference key of the stored id. Renaming it gives existing installs a new id.
     */
    private static final String KEY_GUID = "device_guid";
    /** Android id that many old devices share, so it identifies nothing. */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    /**
     * OS name and version, e.g. "Android 15".
     */
    public static String getOsName() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * Model name, e.g. "Pixel 8".
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Brand, e.g. "google" (for DeviceInfo.device_brand).
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Industrial device name, e.g. "shiba" (for DeviceInfo.device).
     */
    public static String getDevice() {
        return Build.DEVICE;
    }

    /**
     * An id that stays the same for this install: the Android id when usable, otherwise a random
     * UUID, kept in the SDK preferences after the first call.
     */
    public static synchronized String getGUID(Context context) {
        // Once stored, the id is returned as it is, even if the Android id would now differ.
        String guid = (String) SharedPreferenceUtil.getPreference(context, KEY_GUID, "");
        if (!TextUtils.isEmpty(guid)) {
            return guid;
        }
        String androidId = null;
        try {
            // Any failure reading the Android id is swallowed, so the random fallback below runs
            // instead.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // fall back to a random id
        }
        // An empty id and the shared broken id both get a random UUID.
        if (TextUtils.isEmpty(androidId) || BROKEN_ANDROID_ID.equals(androidId)) {
            // Without dashes this is 32 hex characters.
            guid = UUID.randomUUID().toString().replace("-", "");
        } else {
            guid = androidId;
        }
        // Saved so later calls return the same value. The method is synchronized so two threads
        // cannot store two different UUIDs.
        SharedPreferenceUtil.savePreference(context, KEY_GUID, guid);
        return guid;
    }

    /**
     * MAC address of wlan0 as "aa:bb:cc:dd:ee:ff", or "" when the system hides it (Android 6+
     * usually does).
     */
    public static String getMacAddress(Context context) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                // Only wlan0 is read. When no interface has that name, the result is "".
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // & 0xff keeps negative bytes from printing as more than two digits.
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // Any failure while listing interfaces is logged and gives "".
            L.e("DeviceUtil", "getMacAddress: " + e);
        }
        return "";
    }
}
