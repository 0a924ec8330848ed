/*
 * Robolectric tests of the SDK's login window, reached as the game reaches it: the game activity,
 * then initialize and login on ChannelAgent, then taps and typing by view id name. Each test runs
 * against a fresh SdkServer. Login results are read from the "login:" entries the listener
 * records, parsed as JSON; messages are read from the latest toast. Third-party sign-ins are
 * answered by delivering a result to the intent the SDK started for that request code. Later
 * checks look at the server's accounts, DataStore and the saved token preference.
 */
package com.common.lib;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.almeza.ShellTestSupport;
import com.almeza.channel.ChannelAgent;
import com.almeza.unity.YswPlayerActivity;
import com.child.sdk.BaseChildApi;
import com.common.lib.listener.onKeyDownListener;
import com.common.lib.utils.SharedPreferenceUtil;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import sdkserver.SdkServer;

import static com.almeza.ShellTestSupport.find;
import static com.almeza.ShellTestSupport.shown;
import static com.almeza.ShellTestSupport.tap;
import static com.almeza.ShellTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's login window as the game reaches it: the launcher, MainAgent.login(), taps and typing. */
@RunWith(RobolectricTestRunner.class)
public class LoginWindowTest {
    private SdkServer server;
    private ShellTestSupport.Events events;
    /**
     * The game activity from the latest launch; answer() and the preference checks use it.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.resetAgent();
        server = ShellTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the game and asks for the login, as the game does at start. */
    private void launch() {
        // Listener, initialize and login follow the same order as FloatAndServiceTest.loginGame,
        // so login events are recorded.
        activity = Robolectric.buildActivity(YswPlayerActivity.class).setup().get();
        events = new ShellTestSupport.Events();
        ChannelAgent.getInstance().setEventListener(events);
        ChannelAgent.getInstance().initialize();
        ChannelAgent.getInstance().login("");
    }

    private void startGame() throws Exception {
        launch();
        // Waits until the login window's account entry ptzhdr is shown.
        ShellTestSupport.shown("ptzhdr");
    }

    private void waitForEvent(final String prefix) throws Exception {
        ShellTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Scans every recorded event, so an earlier match also satisfies the wait.
                for (String event : events.seen) {
                    if (event.startsWith(prefix)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private List<JSONObject> logins() throws Exception {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (String event : events.seen) {
            if (event.startsWith("login:")) {
                // Strips the "login:" prefix and parses the rest as the login's JSON data.
                list.add(new JSONObject(event.substring("login:".length())));
            }
        }
        return list;
    }

    /** Waits for the n-th onLogin of this game start and returns its data. */
    private JSONObject waitForLogin(final int n) throws Exception {
        ShellTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Waits for at least n logins and then returns the n-th, counting from 1 since
                // launch made a new listener.
                return logins().size() >= n;
            }
        });
        return logins().get(n - 1);
    }

    private static String string(int id) {
        // Reads from the application, since some checks run with no activity at hand.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void waitForToast(final String text) throws Exception {
        ShellTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static String text(String idName) throws Exception {
        return ((TextView) shown(idName)).getText().toString();
    }

    /** Runs the main looper for the given time of its clock, in steps that let replies arrive. */
    private static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // The 10 ms sleep gives real time to replies from other threads. idle(3000) runs 60
            // steps, about 600 ms of sleep.
            Thread.sleep(10);
        }
    }

    private JSONObject accountLogin(String name, String password, int n) throws Exception {
        tap("ptzhdr");
        type("qsrzh_et", name);
        type("qsrmm_et", password);
        tap("login_tv");
        // n is the count of logins this one should bring the listener to.
        return waitForLogin(n);
    }

    private void logout() throws Exception {
        ChannelAgent.getInstance().logout("");
        // Waits for the login window to come back after logout.
        shown("ptzhdr");
    }

    /** Answers the sign-in screen the SDK started for a result with the given request code. */
    private void answer(final int requestCode, Intent result) throws Exception {
        final ShadowActivity shadow = shadowOf(activity);
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        ShellTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll takes one intent from the queue, so intents with other request codes
                // are dropped until the wanted one appears.
                ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
                if (next != null && next.requestCode == requestCode) {
                    started[0] = next;
                }
                return started[0] != null;
            }
        });
        // Answers RESULT_OK with the given extras, as the sign-in screen would.
        shadow.receiveResult(started[0].intent, Activity.RESULT_OK, result);
    }

    @Test
    public void accountLoginEndsInOnLoginWithTokenAndUid() throws Exception {
        // addAccount returns the uid that the login data must carry.
        String uid = server.addAccount("player1", "secret1");
        startGame();
        ShellTestSupport.tap("ptzhdr");
        ShellTestSupport.type("qsrzh_et", "player1");
        ShellTestSupport.type("qsrmm_et", "secret1");
        ShellTestSupport.tap("login_tv");
        waitForEvent("login:");
        String login = events.seen.get(events.seen.size() - 1);
        org.json.JSONObject data = new org.json.JSONObject(login.substring("login:".length()));
        assertEquals(uid, data.getString("uid"));
        assertTrue(data.getString("token").length() > 0);
    }

    @Test
    public void emptyFieldsAndAWrongPasswordShowTheMessageAndDoNotLogIn() throws Exception {
        server.addAccount("player1", "secret1");
        startGame();
        tap("ptzhdr");
        // Empty fields are rejected on the device before any request: first the account, then the
        // password.
        tap("login_tv");
        waitForToast(string(R.string.enter_account));
        type("qsrzh_et", "player1");
        tap("login_tv");
        waitForToast(string(R.string.enter_password));
        type("qsrmm_et", "wrong");
        tap("login_tv");
        // A wrong password shows the server's own message, and the window stays on the login page.
        waitForToast("wrong password");
        shown("login_tv");
        assertTrue(logins().isEmpty());
        assertFalse(DataStore.getInstance().isLogin());
    }

    @Test
    public void rememberedAccountsFillTheLoginPageAndTheSavedListPicksOne() throws Exception {
        String uid1 = server.addAccount("player1", "secret1");
        server.addAccount("player2", "secret2");
        startGame();
        accountLogin("player1", "secret1", 1);
        logout();
        tap("ptzhdr");
        // After logout, the page is filled with the last account and password. With one account
        // saved, delete_ll is not shown.
        assertEquals("player1", text("qsrzh_et"));
        assertEquals("secret1", text("qsrmm_et"));
        assertNull(find("delete_ll"));

        type("qsrzh_et", "player2");
        type("qsrmm_et", "secret2");
        // Logging in after tapping remember_password_select_ll makes the page come back later with
        // player2 and an empty password.
        tap("remember_password_select_ll");
        tap("login_tv");
        waitForLogin(2);
        logout();
        tap("ptzhdr");
        assertEquals("player2", text("qsrzh_et"));
        assertEquals("", text("qsrmm_et"));

        // With two accounts saved, delete_ll opens a list whose item 0 is player1, with its
        // password restored.
        tap("delete_ll");
        assertTrue(ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0));
        assertEquals("player1", text("qsrzh_et"));
        assertEquals("secret1", text("qsrmm_et"));
        tap("login_tv");
        assertEquals(uid1, waitForLogin(3).getString("uid"));
    }

    @Test
    public void registerWithAnEmailCodeLogsTheNewAccountIn() throws Exception {
        startGame();
        tap("ptzhdr");
        tap("kszc_tv");
        type("qsrzh_et", "newbie");
        type("qsrmm_et", "pw123");
        type("enter_email_et", "newbie@example.com");
        // getCode has the server send a code; the wait lasts until the server holds one for that
        // email.
        tap("getCode");
        ShellTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.lastCode("newbie@example.com") != null;
            }
        });
        type("email_code_et", server.lastCode("newbie@example.com"));
        // confirm_register_fl ticks the agreement box before register_tv is tapped.
        tap("confirm_register_fl");
        tap("register_tv");
        JSONObject login = waitForLogin(1);
        assertEquals(server.account("newbie").getString("uid"), login.getString("uid"));
        assertEquals("newbie@example.com", server.account("newbie").getString("email"));
    }

    @Test
    public void registerNeedsTheAgreementTickAndAFreeName() throws Exception {
        server.addAccount("taken", "pw");
        startGame();
        tap("ptzhdr");
        tap("kszc_tv");
        type("qsrzh_et", "taken");
        type("qsrmm_et", "pw123");
        // Without the tick, registering shows the agreement message. With it, the taken name is
        // rejected with the server's message.
        tap("register_tv");
        waitForToast(string(R.string.select_agreement_and_finish_register));
        tap("confirm_register_fl");
        tap("register_tv");
        waitForToast("account already exists");
        shown("register_tv");
        assertTrue(logins().isEmpty());
    }

    @Test
    public void guestLoginEndsInOnLoginAndItsNoticeCloses() throws Exception {
        startGame();
        tap("guest_login_tv");
        JSONObject login = waitForLogin(1);
        // The guest uid reported to the game equals the one DataStore holds. Confirming the notice
        // closes guest_tip_tv.
        assertEquals(DataStore.getInstance().getUserInfo().getId(), login.getString("uid"));
        tap("guest_login_confirm_ll");
        assertNull(find("guest_tip_tv"));
    }

    @Test
    public void aLimitedGuestMustBindAnAccount() throws Exception {
        // A limit of 1 makes the guest notice stay open and offer binding through other_login_tv.
        server.setGuestLoginLimit(1);
        startGame();
        tap("guest_login_tv");
        String uid = waitForLogin(1).getString("uid");
        tap("guest_login_confirm_ll");
        shown("guest_tip_tv");
        tap("other_login_tv");
        type("bind_account", "bound1");
        type("bind_password", "pw123");
        tap("bind_tv");
        ShellTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return find("bind_tv") == null;
            }
        });
        // Binding keeps the guest's uid, marks the account bind = 1 and renames the local user.
        assertEquals(uid, server.account("bound1").getString("uid"));
        assertEquals(1, server.account("bound1").getIntValue("bind"));
        assertEquals("bound1", DataStore.getInstance().getUserInfo().getName());
    }

    @Test
    public void googleSignInEndsInOnLogin() throws Exception {
        startGame();
        tap("google_login_ll");
        Intent result = new Intent();
        result.putExtra(GoogleSignIn.EXTRA_ID, "g-42");
        result.putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "google-id-token");
        result.putExtra(GoogleSignIn.EXTRA_EMAIL, "g42@example.com");
        result.putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Gina");
        result.putExtra(GoogleSignIn.EXTRA_GIVEN_NAME, "Gi");
        // The server names the account "google_" plus the email.
        answer(BaseCommonApi.RC_SIGN_IN, result);
        JSONObject login = waitForLogin(1);
        assertEquals(server.account("google_g42@example.com").getString("uid"), login.getString("uid"));
    }

    @Test
    public void facebookSignInEndsInOnLogin() throws Exception {
        startGame();
        tap("fb_login_ll");
        Intent result = new Intent();
        result.putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "fb-token");
        result.putExtra(LoginManager.EXTRA_USER_ID, "fb-7");
        result.putExtra(LoginManager.EXTRA_NAME, "Fay");
        // The account is named "facebook_" plus the user id.
        answer(LoginManager.LOGIN_REQUEST_CODE, result);
        JSONObject login = waitForLogin(1);
        assertEquals(server.account("facebook_fb-7").getString("uid"), login.getString("uid"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheEmailedCode() throws Exception {
        server.addAccount("player1", "old", "p1@example.com");
        startGame();
        tap("ptzhdr");
        tap("wjmm_tv");
        type("qsrzh_forget_et", "player1");
        tap("next_tv");
        // next_tv shows the email bound to the account before a code can be asked for.
        assertEquals("p1@example.com", text("email_reset_password1_tv"));
        tap("getCode_set_password_tv");
        ShellTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.lastCode("p1@example.com") != null;
            }
        });
        type("code_reset_password_et", server.lastCode("p1@example.com"));
        type("reset_password1_et", "new1");
        type("reset_password2_et", "new1");
        tap("reset_password_tv");
        tap("confirm_reset_password_tv");
        shown("login_tv");
        assertEquals("new1", server.account("player1").getString("password"));
    }

    @Test
    public void forgottenPasswordOfAnAccountWithoutEmailShowsTheServersMessageAndStays() throws Exception {
        server.addAccount("noemail", "pw");
        startGame();
        tap("ptzhdr");
        tap("wjmm_tv");
        type("qsrzh_forget_et", "noemail");
        tap("next_tv");
        // With no email bound, the server's message shows and the window stays on the name step.
        waitForToast("no email bound to this account");
        shown("qsrzh_forget_et");
        assertNull(find("comfirm_tip_forget3_tv"));
        assertTrue(logins().isEmpty());
    }

    /** Logs player1 in, then starts the game again with the token that login saved. */
    private String restartWithASavedToken() throws Exception {
        server.addAccount("player1", "secret1");
        startGame();
        String token = accountLogin("player1", "secret1", 1).getString("token");
        // Resets the agent and launches again; the banner then names the saved account before any
        // tap.
        ShellTestSupport.resetAgent();
        launch();
        assertEquals("player1", text("account_tv_in_change_float"));
        return token;
    }

    @Test
    public void aSavedTokenLogsInByItself() throws Exception {
        String oldToken = restartWithASavedToken();
        JSONObject login = waitForLogin(1);
        assertEquals(server.account("player1").getString("uid"), login.getString("uid"));
        // The auto-login gets a new token from the server and saves it under "token".
        assertNotEquals(oldToken, login.getString("token"));
        assertEquals(login.getString("token"), SharedPreferenceUtil.getPreference(activity, "token", ""));
    }

    @Test
    public void changeAccountOnTheBannerCancelsTheAutoLogin() throws Exception {
        restartWithASavedToken();
        tap("change_account_ll");
        shown("ptzhdr");
        // Three seconds of idle with no login shows that the banner's change-account tap stopped
        // the automatic login.
        idle(3000);
        assertTrue(logins().isEmpty());
        assertNull(find("change_account_ll"));
    }

    @Test
    public void noticeTabsShowBeforeTheLoginWindow() throws Exception {
        server.addNotice("News", "<b>Hello</b>");
        server.addNotice("Event", "Second");
        launch();
        // Two notices give two tabs and no third. The first tab is selected and its HTML shows as
        // plain text.
        assertEquals("News", text("notice_item1_selected_tv"));
        assertEquals("Hello", text("notice_description_tv1"));
        assertEquals("Event", text("notice_item2_tv"));
        assertNull(find("notice_item3_fl"));
        // Switching tabs shows the second description and removes the first; back opens the login
        // window.
        tap("notice_item2_fl");
        assertEquals("Second", text("notice_description_tv2"));
        assertNull(find("notice_description_tv1"));
        tap("batch_notice_back_ll");
        shown("ptzhdr");
    }

    @Test
    public void privacyAndTermsPagesOpenOverTheLoginWindow() throws Exception {
        startGame();
        tap("ysxy_tv");
        assertEquals(string(R.string.fun_privacy_agreement), text("title_tv"));
        // Each page loads its own HTML file into the same WebView and sets its own title.
        assertTrue(shadowOf((WebView) shown("fwtk_wv")).getLastLoadedUrl().endsWith("privacy_tw.html"));
        tap("comfirm_fwtk_back");
        tap("fwtk_tv");
        assertEquals(string(R.string.terms_of_service), text("title_tv"));
        assertTrue(shadowOf((WebView) shown("fwtk_wv")).getLastLoadedUrl().endsWith("serve_tw.html"));
        tap("view_fwtk_back");
        shown("ptzhdr");
    }

    @Test
    public void loginWithoutTheAgreementTickAsksForItFirst() throws Exception {
        startGame();
        // confirm_fl clears the agreement tick, so ptzhdr first asks for it. back_tv returns
        // without confirm_point_iv shown; aggre_tv opens the login page and closes the prompt.
        tap("confirm_fl");
        tap("ptzhdr");
        tap("back_tv");
        assertNull(find("confirm_point_iv"));
        tap("ptzhdr");
        tap("aggre_tv");
        shown("login_tv");
        assertNull(find("aggre_tv"));
    }

    @Test
    public void logoutEndsTheSessionAndOpensTheLoginWindow() throws Exception {
        server.addAccount("player1", "secret1");
        startGame();
        accountLogin("player1", "secret1", 1);
        assertTrue(DataStore.getInstance().isLogin());
        logout();
        // Logout clears the login flag and the user info, and empties the saved token.
        assertFalse(DataStore.getInstance().isLogin());
        assertNull(DataStore.getInstance().getUserInfo());
        assertEquals("", SharedPreferenceUtil.getPreference(activity, "token", ""));
    }

    @Test
    public void backKeyShowsTheHintFirstAndQuitsOnASecondPress() throws Exception {
        startGame();
        // The game's first back press shows the press-again hint.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(string(R.string.press_again), ShadowToast.getTextOfLatestToast());

        final List<Integer> exits = new ArrayList<Integer>();
        onKeyDownListener listener = new onKeyDownListener() {
            public void onKeyDownEvent(int exitType) {
                exits.add(exitType);
            }
        };
        BaseChildApi api = new BaseChildApi(activity);
        // BaseChildApi reports nothing on the first press and exit type 0 on the second.
        api.onKeyDown(listener);
        assertTrue(exits.isEmpty());
        api.onKeyDown(listener);
        assertEquals("[0]", exits.toString());
    }
}
