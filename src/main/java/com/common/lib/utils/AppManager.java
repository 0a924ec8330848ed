package com.common.lib.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK's live activities (BaseActivity adds itself in onCreate and removes itself in
 * onDestroy) so one can be finished from elsewhere by its class.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    /**
     * Guarded by this. It holds strong references, so every entry must be removed in onDestroy or
     * the activity is kept in memory.
     */
    private final List<Activity> activities = new ArrayList<Activity>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        // Duplicates are refused, so a single removeActivity clears an activity.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every live activity of exactly this class.
     */
    public void finishActivity(Class<?> cls) {
        List<Activity> toFinish = new ArrayList<Activity>();
        synchronized (this) {
            for (Activity activity : activities) {
                // Only the exact class matches; subclasses of cls are not finished.
                if (activity.getClass().equals(cls)) {
                    toFinish.add(activity);
                }
            }
            activities.removeAll(toFinish);
        }
        // finish is called outside the lock, so no activity callback runs while the lock is held.
        for (Activity activity : toFinish) {
            // Activities that are already finishing are skipped.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
