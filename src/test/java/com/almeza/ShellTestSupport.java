package com.almeza;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.almeza.android.ActivityManager;
import com.almeza.channel.ChannelAgent;
import com.almeza.channel.ChannelListener;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/** Resets the shell's process-wide singletons between tests and records the agent's events. */
public final class ShellTestSupport {
    private ShellTestSupport() {}

    /** Drops the ChannelAgent singleton (and its listener registration) and the splash, as in a fresh process. */
    public static void resetAgent() throws Exception {
        Field field = ChannelAgent.class.getDeclaredField("instance");
        field.setAccessible(true);
        Object old = field.get(null);
        if (old != null) {
            ActivityManager.unregisterListener((ChannelAgent) old);
        }
        field.set(null, null);
        Object splash = com.almeza.unity.Splash.getInstance();
        for (String name : new String[]{"m_splashView", "mUnityPlayer"}) {
            Field f = splash.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(splash, null);
        }
        Field resources = splash.getClass().getDeclaredField("resources");
        resources.setAccessible(true);
        ((List<?>) resources.get(splash)).clear();
    }

    /** Sets a manifest meta-data value for this run, the way a changed manifest would. */
    public static void setMeta(String key, Object value) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (value instanceof String) {
            info.applicationInfo.metaData.putString(key, (String) value);
        } else if (value == null) {
            info.applicationInfo.metaData.remove(key);
        } else {
            info.applicationInfo.metaData.putInt(key, (Integer) value);
        }
    }

    /** A ChannelListener that keeps each event as text. */
    public static class Events implements ChannelListener {
        public final List<String> seen = new CopyOnWriteArrayList<String>();
        public void onInitialized(boolean success) { seen.add("init:" + success); }
        public void onLogin(String loginData) { seen.add("login:" + loginData); }
        public void onLogout() { seen.add("logout"); }
        public void onExit() { seen.add("exit"); }
        public void onCommonSToU(String params, String channelParam) { seen.add("common:" + params + ":" + channelParam); }
    }
}
