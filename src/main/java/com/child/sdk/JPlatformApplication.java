package com.child.sdk;

import android.app.Application;

import com.almeza.android.ActivityManager;
import com.common.lib.DataStore;

/**
 * The game's Application base: hands the process context to the shell's ActivityManager, which
 * LocalNotification falls back on when no activity is set, and to the SDK's DataStore.
 */
public class JPlatformApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate, which runs before any activity, so both have a context from the first
        // screen on.
        ActivityManager.setContext(this);
        DataStore.getInstance().setContext(this);
    }
}
