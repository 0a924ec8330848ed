/*
 * Runs a single start of the shell outside a test suite and prints what happens. main hands the
 * nested Run class to JUnit so that RobolectricTestRunner sets up the Android environment, then
 * prints each failure's trace and exits with 0 on success or 1 otherwise. Run starts the local SDK
 * server, launches the activity, attaches a listener that prints each event, calls initialize and
 * then login(""), lets about three seconds pass, and prints the visible view trees of the activity
 * and of every other window.
 */
package com.almeza;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almeza.channel.ChannelAgent;
import com.almeza.channel.ChannelListener;
import com.almeza.unity.YswPlayerActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import sdkserver.SdkServer;

/**
 * The start: runs the manifest's launcher, YswPlayerActivity, under Robolectric with the
 * manifest's application, and does what the game's scripts do through the Unity bridge: sets a
 * ChannelListener that prints each event, calls initialize() and then login(""), and prints what
 * comes back and what the activity and the SDK's windows show. The SDK talks to the server
 * stand-in (stubs/sdkserver), which IS_TEST points at.
 */
public class StartShell {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Run.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println("start failed: " + failure.getTrace());
        }
        // The process status carries the result: 0 when every test passed, 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Robolectric host of the run. */
    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void start() throws Exception {
            SdkServer server = ShellTestSupport.startServer();
            System.out.println("SDK server stand-in: " + server.baseUrl());
            YswPlayerActivity activity = Robolectric.buildActivity(YswPlayerActivity.class).setup().get();
            System.out.println("launcher started: " + activity.getClass().getName());
            ChannelAgent agent = ChannelAgent.getInstance();
            System.out.println("agent: " + agent.getClass().getName());
            agent.setEventListener(new ChannelListener() {
                public void onInitialized(boolean success) { System.out.println("event onInitialized " + success); }
                public void onLogin(String loginData) { System.out.println("event onLogin " + loginData); }
                public void onLogout() { System.out.println("event onLogout"); }
                public void onExit() { System.out.println("event onExit"); }
                public void onCommonSToU(String params, String channelParam) { System.out.println("event onCommonSToU " + params + " " + channelParam); }
            });
            agent.initialize();
            // Runs what initialize posted to the main looper before asking for login.
            ShadowLooper.idleMainLooper();
            agent.login("");
            // The condition depends only on the wall clock, so waitFor keeps idling the looper in
            // 50 ms steps for about three seconds, giving server replies and SDK windows time to
            // appear.
            final long end = System.currentTimeMillis() + 3000;
            ShellTestSupport.waitFor(new java.util.concurrent.Callable<Boolean>() {
                public Boolean call() {
                    return System.currentTimeMillis() > end;
                }
            });
            System.out.println("activity shows:");
            print(activity.getWindow().getDecorView(), "  ");
            for (View window : ShellTestSupport.windows()) {
                // The activity's own tree was already printed, so only the windows the SDK added
                // follow.
                if (window == activity.getWindow().getDecorView()) {
                    continue;
                }
                System.out.println("SDK window:");
                print(window, "  ");
            }
            server.stop();
        }
    }

    static void print(View view, String indent) {
        // Hidden and gone views are skipped together with all of their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views with a positive id get a resource entry name; others print just their class.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        // Any TextView subclass, buttons and edit fields included, also prints its text in quotes.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (name.isEmpty() ? "" : " #" + name) + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
