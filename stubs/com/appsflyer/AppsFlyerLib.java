/*
 * Stand-in for the AppsFlyer SDK 4.8 (com.appsflyer.AppsFlyerLib). Nothing is sent and no
 * attribution arrives: the setup calls only keep their values, and each trackEvent is added to
 * EVENTS as "<name> {param=value, ...}" (params sorted by key) and printed.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {

    /** Every event tracked so far, oldest first. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private static AppsFlyerLib instance;

    private volatile String devKey;
    private volatile String customerUserId;
    private volatile String androidId;
    private volatile boolean trackingStarted;

    private AppsFlyerLib() {
    }

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    /**
     * The listener is dropped; the SDK reports attribution to it, but nothing here ever calls it.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        return this;
    }

    public void setCustomerUserId(String customerUserId) {
        this.customerUserId = customerUserId;
    }

    /**
     * The e-mails are dropped here; the SDK sends them hashed as cryptMethod says.
     */
    public void setUserEmails(AppsFlyerProperties.EmailsCryptType cryptMethod, String... emails) {
    }

    public void setAndroidIdData(String androidId) {
        this.androidId = androidId;
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
    }

    public void startTracking(Application application) {
        trackingStarted = true;
        System.out.println("[AppsFlyer stand-in] tracking started, dev key " + devKey
                + ", customer user id " + customerUserId + ", android id " + androidId);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Map<String, Object> params = new TreeMap<String, Object>();
        if (eventValues != null) {
            params.putAll(eventValues);
        }
        String entry = eventName + " " + params;
        EVENTS.add(entry);
        System.out.println("[AppsFlyer stand-in] " + entry);
    }
}
