/*
 * Stand-in for the Kochava SDK (com.kochava.base.Tracker). Nothing is sent: each sendEvent is
 * added to EVENTS as "<name> {param=value, ...}" (params sorted by key) and printed. A standard
 * event made from a type number is named after it (6 "Purchase", 8 "Registration Complete",
 * others "Event type <n>").
 */
package com.kochava.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Tracker {

    /** Every event sent so far, oldest first. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private Tracker() {
    }

    public static void sendEvent(Event event) {
        String entry = event.name + " " + event.custom;
        EVENTS.add(entry);
        System.out.println("[Kochava stand-in] " + entry);
    }

    public static final class Event {
        final String name;
        final Map<String, Object> custom = new TreeMap<String, Object>();

        public Event(String eventName) {
            this.name = eventName;
        }

        public Event(int standardEventType) {
            switch (standardEventType) {
                case 6:
                    this.name = "Purchase";
                    break;
                case 8:
                    this.name = "Registration Complete";
                    break;
                default:
                    this.name = "Event type " + standardEventType;
                    break;
            }
        }

        public Event addCustom(String key, String value) {
            custom.put(key, value);
            return this;
        }

        public Event addCustom(String key, double value) {
            custom.put(key, value);
            return this;
        }
    }
}
