package com.common.lib;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.almeza.ShellTestSupport;
import com.almeza.channel.ChannelAgent;
import com.almeza.unity.YswPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The SDK's login window as the game reaches it: the launcher, MainAgent.login(), taps and typing. */
@RunWith(RobolectricTestRunner.class)
public class LoginWindowTest {
    private SdkServer server;
    private ShellTestSupport.Events events;

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.resetAgent();
        server = ShellTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void startGame() throws Exception {
        Robolectric.buildActivity(YswPlayerActivity.class).setup();
        events = new ShellTestSupport.Events();
        ChannelAgent.getInstance().setEventListener(events);
        ChannelAgent.getInstance().initialize();
        ChannelAgent.getInstance().login("");
        shown("ptzhdr");
    }

    /** Waits until the view with that id name shows in an SDK window, and returns it. */
    static View shown(final String idName) throws Exception {
        ShellTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShellTestSupport.find(idName) != null;
            }
        });
        return ShellTestSupport.find(idName);
    }

    static void tap(String idName) throws Exception {
        assertTrue(idName, shown(idName).performClick());
    }

    static void type(String idName, String text) throws Exception {
        ((EditText) shown(idName)).setText(text);
    }

    private void waitForEvent(final String prefix) throws Exception {
        ShellTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (String event : events.seen) {
                    if (event.startsWith(prefix)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void accountLoginEndsInOnLoginWithTokenAndUid() throws Exception {
        String uid = server.addAccount("player1", "secret1");
        startGame();
        tap("ptzhdr");
        type("qsrzh_et", "player1");
        type("qsrmm_et", "secret1");
        tap("login_tv");
        waitForEvent("login:");
        String login = events.seen.get(events.seen.size() - 1);
        org.json.JSONObject data = new org.json.JSONObject(login.substring("login:".length()));
        assertEquals(uid, data.getString("uid"));
        assertTrue(data.getString("token").length() > 0);
    }
}
