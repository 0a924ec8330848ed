/*
 * Reads string settings from the application's manifest meta-data. getConfig performs the lookup,
 * and the other methods fix particular key names. getChannelInitUrl joins a primary URL and
 * numbered reserves into one comma-separated list.
 */
package com.almeza.channel;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.almeza.android.ActivityManager;

public final class ConfigHelper {

    public static String getAppID() {
        return getConfig("channel_app_id");
    }

    public static String getAppKey() {
        return getConfig("channel_app_key");
    }

    public static String getChannelID() {
        return getConfig("channel_channel_id");
    }

    public static String getChannelInitUrl() {
        String init_url = getConfig("channel_init_url");

        // Reserves 1 to 9 are appended in order, stopping at the first empty one. For example,
        // primary "a", reserve_1 "b" and reserve_2 "c" yield "a,b,c".
        for (int i = 1; i < 10; i++) {
            String reserve = ConfigHelper.getConfig("channel_init_url_reserve_" + i);
            if (reserve.isEmpty()) {
                break;
            }
            init_url = init_url + "," + reserve;
        }

        return init_url;
    }

    public static String getConfig(String name) {
        String value = "";
        try {
            Activity activity = ActivityManager.getActivity();
            String packageName = activity.getPackageName();
            PackageManager pm = activity.getPackageManager();
            ApplicationInfo app_info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

            Bundle metaData = app_info.metaData;
            // Numeric or boolean values come back through toString; a missing key or absent
            // meta-data leaves "".
            if (metaData != null && metaData.containsKey(name)) {
                Object rawValue = metaData.get(name);
                value = rawValue.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup prints the trace and returns the empty default.
            e.printStackTrace();
        }

        return value;
    }
}
