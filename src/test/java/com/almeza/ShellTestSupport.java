package com.almeza;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import com.almeza.android.ActivityManager;
import com.almeza.channel.ChannelAgent;
import com.almeza.channel.ChannelListener;
import com.common.lib.DataStore;
import com.common.lib.sdk.Constant;
import com.unity3d.player.UnityPlayer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertTrue;

import sdkserver.SdkServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Resets the process-wide singletons of the shell and the SDK between tests (Robolectric keeps
 * static state across the tests of one run), points the SDK at the server stand-in, and finds the
 * views of the windows the SDK adds.
 */
public final class ShellTestSupport {
    private ShellTestSupport() {}

    /** Drops the ChannelAgent singleton, the splash and the SDK's session, as in a fresh process. */
    public static void resetAgent() throws Exception {
        // The old agent is still a registered activity listener. Unregistering it stops it from
        // getting lifecycle calls in later tests.
        Object old = setStatic(ChannelAgent.class, "instance", null);
        if (old != null) {
            ActivityManager.unregisterListener((ChannelAgent) old);
        }
        Object splash = com.almeza.unity.Splash.getInstance();
        // The splash singleton outlives each test. Clearing its view, player and resources list
        // keeps views from an earlier activity out of the next one.
        for (String name : new String[]{"m_splashView", "mUnityPlayer"}) {
            Field f = splash.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(splash, null);
        }
        Field resources = splash.getClass().getDeclaredField("resources");
        resources.setAccessible(true);
        ((List<?>) resources.get(splash)).clear();
        UnityPlayer.SENT.clear();
        // No test reaches past this machine: without the server stand-in the SDK's requests go to a
        // closed loopback port.
        Application app = RuntimeEnvironment.getApplication();
        Object isTest = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.get("IS_TEST");
        // An IS_TEST that already points at loopback is kept, so a server started by startServer
        // stays in use.
        if (!String.valueOf(isTest).startsWith("http://127.0.0.1")) {
            setMeta("IS_TEST", "http://127.0.0.1:9/");
        }
        DataStore.getInstance().clearData();
        DataStore.getInstance().setContext(RuntimeEnvironment.getApplication());
        // These login flags are set to fixed values so each test starts from the same login flow.
        Constant.LOGIN_VIEW_CONTROL = 1;
        Constant.LOGIN_DIALOG_PROGRESSING = 0;
        Constant.LOGIN_CONTINUE_CONTROL = 0;
        Constant.CHANGE_ACCOUNT_BUTTON_CONTROL = 0;
        // The floating view singleton is cleared so it is built again for the new activity.
        setStatic(com.common.lib.widget.floatview.FloatView.class, "mFloatView", null);
        setStatic(com.almeza.channelsdk.MainAgent.class, "sdk_isLogout", false);
        setStatic(com.almeza.channelsdk.MainAgent.class, "sdk_isDestroy", false);
    }

    /**
     * Returns the previous value so the caller can clean it up, as resetAgent does with the agent.
     */
    private static Object setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }

    /** Starts the SDK server stand-in and points IS_TEST at it. */
    public static SdkServer startServer() throws Exception {
        SdkServer server = SdkServer.start();
        setMeta("IS_TEST", server.baseUrl());
        return server;
    }

    /** Sets a manifest meta-data value for this run, the way a changed manifest would. */
    public static void setMeta(String key, Object value) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This edits the package manager's own copy, so later getApplicationInfo calls with
        // GET_META_DATA see the change.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Only strings and ints are stored. null removes the key, and any other type fails the
        // Integer cast.
        if (value instanceof String) {
            info.applicationInfo.metaData.putString(key, (String) value);
        } else if (value == null) {
            info.applicationInfo.metaData.remove(key);
        } else {
            info.applicationInfo.metaData.putInt(key, (Integer) value);
        }
    }

    /**
     * Runs the main looper, its clock moving 50 ms a step, until the condition holds (server
     * replies arrive from worker threads; the SDK's banners and delays run on the clock).
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The wait is bounded by 10 s of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each step moves the looper clock 50 ms, so a 3 s delay takes 60 steps.
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // The short sleep gives worker threads time to post their replies.
            Thread.sleep(10);
        }
    }

    /** The root views of the windows added through the WindowManager, oldest first. */
    public static List<View> windows() {
        ShadowWindowManagerImpl shadow = Shadow.extract(ActivityManager.getActivity().getWindowManager());
        return shadow.getViews();
    }

    /** The shown view with the given id name in the SDK's windows, or null. */
    public static View find(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        List<View> roots = windows();
        // The newest window is searched first, so a dialog wins over the window under it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            // A view that exists but is not shown counts as absent.
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** Waits until the view with that id name shows in an SDK window, and returns it. */
    public static View shown(final String idName) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return find(idName) != null;
            }
        });
        return find(idName);
    }

    public static void tap(String idName) throws Exception {
        // Fails, naming the id, when the click runs no listener.
        assertTrue(idName, shown(idName).performClick());
    }

    public static void type(String idName, String text) throws Exception {
        ((EditText) shown(idName)).setText(text);
    }

    /** A ChannelListener that keeps each event as text. */
    public static class Events implements ChannelListener {
        /**
         * Copy-on-write because events can arrive from worker threads while the test reads the
         * list.
         */
        public final List<String> seen = new CopyOnWriteArrayList<String>();
        public void onInitialized(boolean success) { seen.add("init:" + success); }
        public void onLogin(String loginData) { seen.add("login:" + loginData); }
        public void onLogout() { seen.add("logout"); }
        public void onExit() { seen.add("exit"); }
        public void onCommonSToU(String params, String channelParam) { seen.add("common:" + params + ":" + channelParam); }
    }
}
