/*
 * Robolectric tests that drive the SDK the way a game does: they start YswPlayerActivity, call
 * ChannelAgent, tap the SDK's screens and check what reached a local SdkServer, the
 * PlayBillingStandIn billing service and the static EVENTS lists of the analytics libraries. setUp
 * gives each test a fresh server, empty event lists and three products. A test binds billing (or
 * makes it unbindable) before it starts the game, then calls startGame or login. The helpers next,
 * buy and waitFinished poll Robolectric shadows until the screen under test has moved on.
 */
package com.common.lib;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.almeza.ShellTestSupport;
import com.almeza.channel.ChannelAgent;
import com.almeza.unity.YswPlayerActivity;
import com.android.vending.billing.PlayBillingStandIn;
import com.appsflyer.AppsFlyerLib;
import com.child.sdk.BaseChildApi;
import com.common.lib.listener.QuerySkuDetailListener;
import com.common.lib.sdk.EmailVcodeActivity;
import com.common.lib.sdk.EmailVerifyActivity;
import com.common.lib.sdk.EmailVerifySuccessActivity;
import com.common.lib.sdk.GooglePayActivity;
import com.common.lib.utils.ResourceUtil;
import com.facebook.appevents.AppEventsLogger;
import com.kochava.base.Tracker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pay (Google Play, SKU query, web pay), email binding, role reports, share and the analytics
 * events, as the game reaches them: the launcher, MainAgent, the SDK screens and the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class PayAndEventsTest {
    /**
     * Fresh for each test and stopped in tearDown; its orders(), requests(), exits() and account()
     * record what the app sent, and the tests assert on these.
     */
    private SdkServer server;
    /**
     * Replaced on every startGame, so seen() and the event assertions only work after startGame
     * has run.
     */
    private ShellTestSupport.Events events;
    private PlayBillingStandIn billing;
    private Activity game;
    /**
     * Null until logIn runs; role() then writes "0" as UserID.
     */
    private String uid;

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.resetAgent();
        server = ShellTestSupport.startServer();
        // EVENTS is static on each analytics class, so events would build up across tests in one
        // JVM without these clears.
        AppsFlyerLib.EVENTS.clear();
        AppEventsLogger.EVENTS.clear();
        Tracker.EVENTS.clear();
        Application app = RuntimeEnvironment.getApplication();
        billing = new PlayBillingStandIn(app);
        // Prices are in micros, so 1990000 is 1.99 USD; the order, purchase-event and SKU
        // assertions below depend on these three entries.
        billing.addProduct("gem_60", "inapp", "US$1.99", 1990000, "USD", "60 gems", "A bag of gems");
        billing.addProduct("gem_300", "inapp", "US$9.99", 9990000, "USD", "300 gems", "A chest of gems");
        billing.addProduct("vip_week", "inapp", "US$4.99", 4990000, "USD", "VIP week", "Seven VIP days");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Binds the Play Store stand-in the way the host binds the Play Store's billing service. */
    private void bindBilling() {
        // The shadow maps this exact action-and-package intent to the billing binder, so the app
        // gets PlayBillingStandIn when it binds the billing service.
        Intent bind = new Intent(PlayBillingStandIn.ACTION_BIND).setPackage(PlayBillingStandIn.PLAY_STORE_PACKAGE);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(PlayBillingStandIn.PLAY_STORE_PACKAGE, "InAppBillingService"), billing);
    }

    private void startGame() throws Exception {
        // setup() runs the activity through create, start and resume, as a launch would.
        game = Robolectric.buildActivity(YswPlayerActivity.class).setup().get();
        events = new ShellTestSupport.Events();
        // The listener is set before initialize, so events raised while initializing are recorded
        // too.
        ChannelAgent.getInstance().setEventListener(events);
        ChannelAgent.getInstance().initialize();
    }

    /** Starts the game and logs in through the SDK's login window. */
    private void login() throws Exception {
        startGame();
        logIn();
    }

    private void logIn() throws Exception {
        // The account must exist on the server before the login window submits it; the returned
        // uid feeds role() and the exit assertions.
        uid = server.addAccount("player1", "secret1");
        ChannelAgent.getInstance().login("");
        ShellTestSupport.tap("ptzhdr");
        ShellTestSupport.type("qsrzh_et", "player1");
        ShellTestSupport.type("qsrmm_et", "secret1");
        ShellTestSupport.tap("login_tv");
        // Login is asynchronous; the test only goes on once the listener has received an event
        // starting with "login:".
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return seen("login:");
            }
        });
    }

    /** The role JSON the game sends with its reports and pay. */
    private String role(String zone, int level) throws Exception {
        // Every value is a string, including RoleLevel; for example, role("1001", 10) gives ZoneID
        // "1001", ZoneName "S1001" and RoleLevel "10".
        return new JSONObject().put("RoleID", "r7").put("RoleName", "Hero").put("RoleLevel", "" + level)
                .put("ZoneID", zone).put("ZoneName", "S" + zone).put("VIP", "2").put("GuildName", "Owls")
                .put("Diamond", "50").put("RechargeType", "1").put("UserID", uid == null ? "0" : uid)
                .put("ProductName", "60 gems").put("ProductDesc", "gems").put("Ratio", "10").toString();
    }

    /**
     * Matches by prefix, so "login:" matches any login event whatever follows the colon.
     */
    private boolean seen(String prefix) {
        for (String event : events.seen) {
            if (event.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        ShellTestSupport.waitFor(condition);
    }

    /** The game's BaseChildApi (MainAgent's). */
    private static BaseChildApi api() throws Exception {
        // getDeclaredField only finds fields declared in the agent's runtime class itself, not in
        // its superclasses; setAccessible is needed because the field is not public.
        Field f = ChannelAgent.getInstance().getClass().getDeclaredField("baseChildApi");
        f.setAccessible(true);
        return (BaseChildApi) f.get(ChannelAgent.getInstance());
    }

    /** The screen of this type that the app started (waiting for it), built as the host would. */
    private static <T extends Activity> T next(final Activity from, final Class<T> type) throws Exception {
        // A one-element array lets the anonymous Callable hand the matching intent back to this
        // method.
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so any started intent for
                // another class is thrown away while waiting.
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null && type.getName().equals(started[0].getComponent().getClassName());
            }
        });
        // The screen is built from the started intent so that its extras reach the new activity.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    private static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(String name) {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the name through ResourceUtil and loads the string, so assertions compare the
        // shown text rather than a resource id.
        return app.getString(ResourceUtil.getStringId(app, name));
    }

    /** MainAgent.pay for gem_60: the pay screen it opens, built as the host builds it. */
    private GooglePayActivity pay() throws Exception {
        // Zone 1001 at level 10, order "order-1", product gem_60, amount 1.99; each call creates a
        // new order on the server.
        ChannelAgent.getInstance().pay(role("1001", 10), "order-1", "gem_60", 1.99);
        return next(game, GooglePayActivity.class);
    }

    /** Waits until the pay screen hands the buy intent to Play, and answers it with the stand-in. */
    private void buy(final GooglePayActivity screen) throws Exception {
        buy(screen, null, null);
    }

    /** As buy(screen), forged: bought as another product, or handed back with another signature. */
    private void buy(final GooglePayActivity screen, String product, String signature) throws Exception {
        // Waits until the pay screen has started the buy intent for a result, which gives the
        // request code the result must come back with.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(screen).getLastIntentSenderRequest() != null;
            }
        });
        ShadowActivity.IntentSenderRequest request = shadowOf(screen).getLastIntentSenderRequest();
        Intent buyIntent = billing.getLastBuyIntent();
        // Copies the buy intent with productId replaced, so Play reports a purchase of a product
        // other than the one ordered.
        if (product != null) {
            buyIntent = new Intent(buyIntent).putExtra("productId", product);
        }
        PlayBillingStandIn.PurchaseResult result = billing.answerBuyIntent(buyIntent);
        if (signature != null) {
            // Overwrites the signature that Play returned, so the purchase data no longer matches
            // it.
            result.data.putExtra("INAPP_DATA_SIGNATURE", signature);
        }
        // The result goes back under the screen's own request code, as the framework would return
        // it.
        shadowOf(screen).callOnActivityResult(request.requestCode, result.resultCode, result.data);
    }

    private void waitFinished(final Activity screen) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    @Test
    public void payCreatesTheOrderAndClosesWhenPlayAnswersUnpaid() throws Exception {
        bindBilling();
        login();
        // A role has to be reported before pay; without one the screen stops with
        // role_info_not_find, as a later test shows.
        ChannelAgent.getInstance().reportLoginRole(role("1001", 10));
        GooglePayActivity screen = pay();
        buy(screen);
        waitFinished(screen);
        // setPaidForTest is not called here, and the screen closes with the purchase_cancel text.
        assertEquals(text("purchase_cancel"), lastToast());

        assertEquals(1, server.orders().size());
        com.alibaba.fastjson.JSONObject order = server.orders().get(0);
        assertEquals("created", order.getString("status"));
        // The server's order number goes to Play as developerPayload, which ties the purchase to
        // the order.
        assertEquals(order.getString("order_no"), billing.getLastBuyIntent().getStringExtra("developerPayload"));
        assertEquals("gem_60", order.getString("product_id"));
        assertEquals("r7", order.getString("role_id"));
        assertEquals("1.99", order.getString("price_amount"));
        // the game's extra field: zone|channel|recharge type|user|amount|role
        assertEquals("1001|google|1|" + uid + "|1.99|r7", order.getString("extension"));
    }

    @Test
    public void paidPurchaseIsConsumedVerifiedAndEndsIn1010AndForgedOnesAreRefused() throws Exception {
        bindBilling();
        login();
        ChannelAgent.getInstance().reportLoginRole(role("1001", 10));
        billing.setPaidForTest(true);
        // Each row holds a product override, a signature override and the error message the screen
        // must return.
        String[][] forged = {{"gem_300", null, "purchase is not for the order's product"},
                {null, "Zm9yZ2Vk", "purchase signature does not verify"}};
        for (int i = 0; i < forged.length; i++) {
            GooglePayActivity screen = pay();
            buy(screen, forged[i][0], forged[i][1]);
            waitFinished(screen);
            // A refused purchase ends with result code 1011, and its order (index i, one per pay)
            // stays "created".
            assertEquals(1011, shadowOf(screen).getResultCode());
            assertEquals(forged[i][2], shadowOf(screen).getResultIntent().getStringExtra("error_message_google_pay"));
            assertEquals("created", server.orders().get(i).getString("status"));
        }

        // The third pay in this test, so its order is at index 2.
        GooglePayActivity screen = pay();
        buy(screen);
        waitFinished(screen);
        assertEquals(1010, shadowOf(screen).getResultCode());
        assertEquals("paid", server.orders().get(2).getString("status"));
        // An empty owned-item list shows the valid purchase was consumed after it was verified.
        assertTrue(billing.getPurchases(3, game.getPackageName(), "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_ITEM_LIST").isEmpty());
        // The revenue is the 1.99 passed to pay, and the currency comes from the product's USD
        // entry.
        assertTrue(AppsFlyerLib.EVENTS.contains(
                "af_purchase {af_content_id=gem_60, af_content_type=inapp, af_currency=USD, af_revenue=1.99}"));
        assertTrue(Tracker.EVENTS.contains(
                "Purchase {content_id=gem_60, content_type=inapp, currency=USD, revenue=1.99}"));

        // the host hands the screen's result back to the game under request code 1009
        shadowOf(game).callOnActivityResult(1009, 1010, shadowOf(screen).getResultIntent());
        // Passing code 1010 back to the game under request code 1009 shows the
        // purchase_inspect_success text.
        assertEquals(text("purchase_inspect_success"), lastToast());
    }

    @Test
    public void payStopsWithTheCodesMessageWithoutLoginOrRole() throws Exception {
        bindBilling();
        // No login yet, so the first pay closes with please_login_first.
        startGame();
        GooglePayActivity screen = pay();
        waitFinished(screen);
        assertEquals(text("please_login_first"), lastToast());

        // Logged in but no role reported, so the second pay closes with role_info_not_find, and
        // neither attempt creates an order.
        logIn();
        screen = pay();
        waitFinished(screen);
        assertEquals(text("role_info_not_find"), lastToast());
        assertTrue(server.orders().isEmpty());
    }

    @Test
    public void payClosesWithTheCodesMessageWhenBillingCannotBeBound() throws Exception {
        // Makes every bind for this action fail, so the pay screen closes with type_not_support
        // before any order is created.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(PlayBillingStandIn.ACTION_BIND);
        login();
        ChannelAgent.getInstance().reportLoginRole(role("1001", 10));
        GooglePayActivity screen = pay();
        waitFinished(screen);
        assertEquals(text("type_not_support"), lastToast());
        assertTrue(server.orders().isEmpty());
    }

    @Test
    public void skuQueryAnswersEveryProductOfTheStore() throws Exception {
        bindBilling();
        startGame();
        // A one-element array holds the asynchronous reply so the anonymous listener can set it
        // and the wait can poll it.
        final String[] reply = new String[1];
        api().initGooglePay2(game, new String[]{"gem_60", "gem_300", "vip_week"}, new QuerySkuDetailListener() {
            public void onResponseData(String data) {
                reply[0] = data;
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return reply[0] != null;
            }
        });
        // The reply is a JSON object whose "data" field is a string holding a JSON array, so it is
        // parsed twice.
        JSONArray data = new JSONArray(new JSONObject(reply[0]).getString("data"));
        // A TreeMap makes the check independent of reply order; "gem_300" sorts before "gem_60"
        // because '3' comes before '6'.
        Map<String, JSONObject> byId = new TreeMap<String, JSONObject>();
        for (int i = 0; i < data.length(); i++) {
            byId.put(data.getJSONObject(i).getString("productId"), data.getJSONObject(i));
        }
        assertEquals("[gem_300, gem_60, vip_week]", byId.keySet().toString());
        JSONObject gems = byId.get("gem_300");
        assertEquals("US$9.99", gems.getString("price"));
        assertEquals("9990000", gems.getString("price_amount_micros"));
        assertEquals("USD", gems.getString("price_currency_code"));
        assertEquals("300 gems", gems.getString("title"));
        assertEquals("inapp", gems.getString("type"));
    }

    @Test
    public void webPayOpensThePayPageThatActiveFetched() throws Exception {
        login();
        ChannelAgent.getInstance().reportLoginRole(role("1001", 10));
        // webPay needs the pay page URL, which the SDK loads from the server in the background
        // after login, so the test waits for it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return DataStore.getInstance().getUrlData() != null && DataStore.getInstance().getUrlData().getPay() != null;
            }
        });
        api().webPay(game, DataStore.getInstance().getCosumerData(), "order 9");
        String url = next(game, WebViewActivity.class).getIntent().getStringExtra("url");
        assertTrue(url, url.startsWith(server.baseUrl() + "wap/index?token="));
        // redirect_uri is URL-encoded inside the query string, and the space in the extension
        // "order 9" is encoded as "+".
        assertTrue(url, url.contains("&redirect_uri=" + URLEncoder.encode(server.baseUrl() + "wap/index?page=pay", "UTF-8")));
        assertTrue(url, url.contains("&sid=1001&cpsid=1001&role_id=r7&role_name=Hero&extension=order+9"));
    }

    @Test
    public void emailVerifySendsTheCodeAndBindsTheAddress() throws Exception {
        login();
        String email = "player1@mail.example";
        api().emailVerify(game);
        EmailVerifyActivity verify = next(game, EmailVerifyActivity.class);
        ((EditText) verify.findViewById("et_email")).setText(email);
        verify.findViewById("tv_send_email").performClick();
        EmailVcodeActivity vcode = next(verify, EmailVcodeActivity.class);
        assertEquals(email, ((TextView) vcode.findViewById("tv_vemail")).getText().toString());
        ((EditText) vcode.findViewById("et_verify_code")).setText(server.lastCode(email));
        vcode.findViewById("tv_next_btn").performClick();
        EmailVerifySuccessActivity done = next(vcode, EmailVerifySuccessActivity.class);
        assertEquals(email, ((TextView) done.findViewById("tv_success_email")).getText().toString());
        // The binding is checked on the server's account record as well as on the success screen.
        assertEquals(email, server.account("player1").getString("email"));
        assertTrue(AppsFlyerLib.EVENTS.contains("信箱驗證 {email=" + email + "}"));
        assertTrue(AppEventsLogger.EVENTS.contains("emailVerify {email=" + email + "}"));
    }

    @Test
    public void roleReportsSendTheirEventsAndARoleLoginClosesThePreviousZone() throws Exception {
        login();
        // Clears the events from login, so the lists below hold only the events from these role
        // reports.
        AppsFlyerLib.EVENTS.clear();
        AppEventsLogger.EVENTS.clear();
        Tracker.EVENTS.clear();
        ChannelAgent agent = ChannelAgent.getInstance();
        agent.reportCreateRole(role("1001", 1));
        agent.reportLoginRole(role("1001", 1));
        agent.reportLevelUp(role("1001", 65));
        agent.reportLevelUp(role("1001", 42));
        // The level is replaced with an empty string; no level event for this report appears in
        // the expected lists.
        agent.reportLevelUp(role("1001", 43).replace("\"43\"", "\"\""));
        // Entering zone 1002 while in zone 1001 leads to one role/game_exit request for zone 1001.
        agent.reportLoginRole(role("1002", 42));
        agent.reportLogoutRole(role("1002", 42));

        // Each event's parameters print sorted by key and end with the server fields, so r1 and r2
        // close each event's text.
        String r1 = "role_id=r7, role_name=Hero, server_id=1001, server_name=S1001}";
        String r2 = "role_id=r7, role_name=Hero, server_id=1002, server_name=S1002}";
        assertEquals("[createRole {" + r1 + ", enterServer {" + r1 + ", level_achieved_65 {af_level=65, " + r1
                + ", level_achieved_42 {af_level=42, " + r1 + ", enterServer {" + r2 + "]", AppsFlyerLib.EVENTS.toString());
        assertEquals("[createRole {" + r1 + ", enterServer {" + r1 + ", level_achieved_65 {fb_level=65, " + r1
                + ", level_achieved_42 {fb_level=42, " + r1 + ", enterServer {" + r2 + "]", AppEventsLogger.EVENTS.toString());
        // Tracker only receives the enterServer events, not the create-role or level events.
        assertEquals("[enterServer {" + r1 + ", enterServer {" + r2 + "]", Tracker.EVENTS.toString());

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return exitRequests().size() > 0;
            }
        });
        assertEquals(1, exitRequests().size());
        assertEquals("1001", exitRequests().get(0).params.get("cpsid"));
        // The exit request carries the logged-in user's token along with the zone being left.
        assertEquals(DataStore.getInstance().getUserInfo().getToken(), exitRequests().get(0).params.get("token"));
        assertEquals(uid + " 1001", server.exits().get(0).getString("uid") + " " + server.exits().get(0).getString("cpsid"));

        // Logout closes the current zone 1002, which is the second exit, and clears the stored
        // user info.
        agent.logout("");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.exits().size() == 2;
            }
        });
        assertEquals(uid + " 1002", server.exits().get(1).getString("uid") + " " + server.exits().get(1).getString("cpsid"));
        assertNull(DataStore.getInstance().getUserInfo());
    }

    /**
     * Picks out the game_exit calls from everything the server received, in the order they came
     * in.
     */
    private List<SdkServer.Request> exitRequests() {
        List<SdkServer.Request> found = new ArrayList<SdkServer.Request>();
        for (SdkServer.Request request : server.requests()) {
            if (request.path.equals("role/game_exit")) {
                found.add(request);
            }
        }
        return found;
    }

    @Test
    public void shareReportsSuccessToTheGame() throws Exception {
        startGame();
        ChannelAgent.getInstance().commonUToS("", "common|1", "https://game.example/invite");
        // The listener receives "common:" followed by the second argument and then ":1".
        assertTrue(events.seen.toString(), events.seen.contains("common:common|1:1"));
    }

    @Test
    public void registerSendsRegisterAndLoginEvents() throws Exception {
        startGame();
        ChannelAgent.getInstance().login("");
        ShellTestSupport.tap("ptzhdr");
        ShellTestSupport.tap("kszc_tv");
        ShellTestSupport.type("qsrzh_et", "newbie1");
        ShellTestSupport.type("qsrmm_et", "secret2");
        // The register screen is submitted only after confirm_register_fl is tapped, ahead of
        // register_tv.
        ShellTestSupport.tap("confirm_register_fl");
        ShellTestSupport.tap("register_tv");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return seen("login:");
            }
        });
        // A registration sends the register event and then a login event, with the same user name
        // in each library's own parameter key.
        assertEquals("[註冊 {user_name=newbie1}, af_login {user_name=newbie1}]", AppsFlyerLib.EVENTS.toString());
        assertEquals("[register {userName=newbie1}, login {userName=newbie1}]", AppEventsLogger.EVENTS.toString());
        assertEquals("[Registration Complete {user_name=newbie1}, Login {user_name=newbie1}]", Tracker.EVENTS.toString());
    }
}
