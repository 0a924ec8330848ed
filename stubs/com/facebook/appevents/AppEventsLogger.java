/*
 * Stand-in for the Facebook SDK app events (com.facebook.appevents.AppEventsLogger). Nothing is
 * sent: each event is added to EVENTS as "<name> {param=value, ...}" (params sorted by key) and
 * printed. logPurchase records "fb_mobile_purchase" with _valueToSum and fb_currency added.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AppEventsLogger {

    /** Every event logged so far, oldest first. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(eventName, toMap(parameters));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Map<String, Object> params = toMap(parameters);
        params.put("_valueToSum", purchaseAmount);
        params.put("fb_currency", currency.getCurrencyCode());
        record("fb_mobile_purchase", params);
    }

    private static Map<String, Object> toMap(Bundle bundle) {
        Map<String, Object> params = new TreeMap<String, Object>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                params.put(key, bundle.get(key));
            }
        }
        return params;
    }

    private static void record(String eventName, Map<String, Object> params) {
        String entry = eventName + " " + params;
        EVENTS.add(entry);
        System.out.println("[Facebook AppEvents stand-in] " + entry);
    }
}
