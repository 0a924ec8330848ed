/*
 * Checks the shell's start-up as the launcher runs it: which ChannelAgent class it loads, the
 * settings ConfigHelper reads from meta-data, UserInfo's JSON parsing, removal of the splash after
 * initialize, and forwarding of lifecycle calls to registered listeners. Each test begins from a
 * reset agent, changes manifest meta-data before launch where it needs to, and reads results
 * through static accessors.
 */
package com.almeza;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.almeza.android.ActivityManager;
import com.almeza.android.DefaultActivityListener;
import com.almeza.channel.ChannelAgent;
import com.almeza.channel.ConfigHelper;
import com.almeza.channel.UserInfo;
import com.almeza.unity.YswPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game shell as the launcher joins it: agent, settings, splash, lifecycle and events. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Before
    public void setUp() throws Exception {
        // Each test needs the agent unloaded so that launch builds a new one from the current
        // meta-data.
        ShellTestSupport.resetAgent();
    }

    /**
     * Returns the controller rather than the activity, so the lifecycle test can pause and resume
     * it.
     */
    private ActivityController<YswPlayerActivity> launch() {
        return Robolectric.buildActivity(YswPlayerActivity.class).setup();
    }

    private static View splashOf(Activity activity) {
        // The UnityPlayer is the first child of the content view; the splash is whichever of its
        // children is an ImageView, or null once none is left.
        UnityPlayer player = (UnityPlayer) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < player.getChildCount(); i++) {
            if (player.getChildAt(i) instanceof ImageView) {
                return player.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void agentComesFromAgentClassOrFallsBackToTheDefaultAgent() throws Exception {
        launch();
        assertEquals("com.almeza.channelsdk.MainAgent", ChannelAgent.getInstance().getClass().getName());

        // Clears the loaded agent so the next launch loads one according to the new agent_class.
        ShellTestSupport.resetAgent();
        // An agent_class that names no existing class makes the shell fall back to
        // DefaultChannelAgent.
        ShellTestSupport.setMeta("agent_class", "com.almeza.NoSuchAgent");
        launch();
        ChannelAgent agent = ChannelAgent.getInstance();
        assertEquals("com.almeza.channel.DefaultChannelAgent", agent.getClass().getName());

        ShellTestSupport.Events events = new ShellTestSupport.Events();
        agent.setEventListener(events);
        // DefaultChannelAgent reports login with the data it was given and logout with none.
        agent.login("u1");
        agent.logout("u1");
        assertEquals("[login:u1, logout]", events.seen.toString());
    }

    @Test
    public void configHelperReadsSettingsAndJoinsTheInitUrlReserves() throws Exception {
        // Sets reserves 2 and 4 but not 3; the joined list ends at reserve 2, so reserve 4 is
        // never reached past the gap.
        ShellTestSupport.setMeta("channel_init_url_reserve_2", "https://c.example/init");
        ShellTestSupport.setMeta("channel_init_url_reserve_4", "https://skipped.example/init");
        launch();
        assertEquals("google", ConfigHelper.getChannelID());
        assertEquals("https://init.gamesdk.example/init,https://init2.gamesdk.example/init,https://c.example/init",
                ConfigHelper.getChannelInitUrl());
        // An unknown key reads as an empty string.
        assertEquals("", ConfigHelper.getConfig("no_such_key"));
    }

    @Test
    public void channelUserInfoReadsRoleFields() {
        UserInfo info = new UserInfo("{\"zoneID\":3,\"zoneName\":\"S3\",\"roleID\":77,\"roleName\":\"Ann\",\"roleLevel\":12}");
        assertTrue(info.hasZoneID());
        assertEquals(3, info.getZoneID());
        assertEquals("S3", info.getZoneName());
        assertEquals(77, info.getRoleID());
        assertEquals("Ann", info.getRoleName());
        assertEquals(12, info.getRoleLevel());
        // The JSON has no VIP field, so hasVIP is false.
        assertFalse(info.hasVIP());
    }

    @Test
    public void splashShowsAtStartAndInitializeRemovesIt() throws Exception {
        // Uses DefaultChannelAgent, whose initialize reports success.
        ShellTestSupport.setMeta("agent_class", "com.almeza.NoSuchAgent");
        YswPlayerActivity activity = launch().get();
        assertTrue(splashOf(activity) != null);

        ShellTestSupport.Events events = new ShellTestSupport.Events();
        ChannelAgent.getInstance().setEventListener(events);
        ChannelAgent.getInstance().initialize();
        // Idles the main looper so the work posted by initialize runs before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("[init:true]", events.seen.toString());
        assertEquals(null, splashOf(activity));
    }

    @Test
    public void lifecycleCallsReachTheRegisteredListeners() throws Exception {
        ShellTestSupport.setMeta("agent_class", "com.almeza.NoSuchAgent");
        final List<String> calls = new ArrayList<String>();
        DefaultActivityListener listener = new DefaultActivityListener() {
            @Override public void onPause() { calls.add("pause"); }
            @Override public void onResume() { calls.add("resume"); }
            @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("result" + requestCode); }
        };
        // Registered before launch so the resume from setup is seen first; unregistered in finally
        // so the listener does not reach later tests.
        ActivityManager.registerListener(listener);
        try {
            ActivityController<YswPlayerActivity> controller = launch();
            controller.pause().resume();
            ActivityManager.onActivityResult(7, Activity.RESULT_OK, null);
        } finally {
            ActivityManager.unregisterListener(listener);
        }
        // The resume from setup, then the controller's pause and resume, then the forwarded result
        // with request code 7.
        assertEquals("[resume, pause, resume, result7]", calls.toString());
    }
}
