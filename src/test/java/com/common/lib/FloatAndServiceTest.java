/*
 * Robolectric tests that drive the float button and the screens it opens the way a player would.
 * Each test logs player1 in through the game activity and the login window, against a local
 * SdkServer that is started fresh per test. Helpers send raw MotionEvents, run the main looper in
 * 50 ms steps, look views up by id name through resources, and poll for conditions with
 * ShellTestSupport.waitFor. The `events` listener attached in loginGame records what the SDK
 * reports to the game. After each UI step, the server's stored accounts, codes and recorded
 * requests are checked.
 */
package com.common.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almeza.ShellTestSupport;
import com.almeza.android.ActivityManager;
import com.almeza.channel.ChannelAgent;
import com.almeza.unity.YswPlayerActivity;
import com.common.lib.utils.EasyWheelView;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.recyclerView.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The float button, its tips, the notice page, the user centre and customer service as a player
 * reaches them: the game logs in, the SDK shows its float button, and its menu opens the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatAndServiceTest {
    /**
     * Started in setUp and stopped in tearDown, so every test sees only the accounts, roles,
     * questions and requests that it creates itself.
     */
    private SdkServer server;
    /**
     * Assigned only by loginGame, so it stays null until a test logs in. Its seen list holds the
     * reported events in order, and the tests read its last entry.
     */
    private ShellTestSupport.Events events;

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.resetAgent();
        server = ShellTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Stops the server this test started; the next setUp starts a new one.
        server.stop();
    }

    @Test
    public void floatButtonShowsTheServerMenuExpandsCollapsesAndOpensTheLeftMenu() throws Exception {
        ImageView button = loginGame();
        View bar = button.getRootView().findViewById(R.id.bg_meun);
        // Three menu items: openFromMenu uses index 0 (user centre) and 1 (customer service), and
        // the notice test uses index 2.
        assertEquals(3, ((ViewGroup) bar.findViewById(R.id.dynamic_menu)).getChildCount());
        // The window starts at (0, 300). The raw press point (31, 331) used below lies 31 pixels
        // right of and below this origin, so it lands on the button.
        assertEquals("0,300", place(button).x + "," + place(button).y);

        // After 600 ms without a touch the button switches to its half-hidden drawable.
        idle(600);
        assertEquals(R.drawable.min77_hide_float_ib, drawableOf(button));
        // One press only wakes the button back to its full drawable; 3200 ms idle later it
        // half-hides again.
        press(button, 31, 331);
        assertEquals(R.drawable.min77_float_ib, drawableOf(button));
        idle(3200);
        assertEquals(R.drawable.min77_hide_float_ib, drawableOf(button));

        // From the half-hidden state, the first press wakes the button and the second opens the
        // menu bar. The window then grows wider than the button to hold the bar, and closing the
        // bar shrinks it back to the button's width.
        press(button, 31, 331);
        press(button, 31, 331);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(place(button).width > button.getWidth());
        press(button, 31, 331);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(button.getWidth(), place(button).width);
    }

    @Test
    public void aDraggedButtonSnapsToTheNearerEdgeOpensTheRightMenuThereAndStartsAgainAtTheNextLogin() throws Exception {
        ImageView button = loginGame();
        // The screen width is also the x that the window takes after snapping to the right edge.
        int width = game().getResources().getDisplayMetrics().widthPixels;
        idle(600);
        press(button, 31, 331);
        // Dropped at raw (250, 200), the window ends at x equal to the screen width and y 155.
        // That x is stored under "x" in the floatWindowXY preferences.
        drag(button, 31, 331, 250, 200);
        assertEquals(width + "," + 155, place(button).x + "," + place(button).y);
        assertEquals(width, game().getSharedPreferences("floatWindowXY", 0).getInt("x", -1));

        // Pressing the button at the right edge adds one window, the mirrored button float_ib2,
        // which carries its own three-item menu.
        int windows = ShellTestSupport.windows().size();
        press(button, width - 31, 186);
        View button2 = ShellTestSupport.shown("float_ib2");
        assertEquals(windows + 1, ShellTestSupport.windows().size());
        assertEquals(3, ((ViewGroup) button2.getRootView().findViewById(R.id.dynamic_menu_layout2)).getChildCount());
        // Releasing a finger on float_ib2 removes its window again.
        touch(button2, MotionEvent.ACTION_UP, width - 31, 186);
        assertNull(ShellTestSupport.find("float_ib2"));

        // Dropped at x 60, the button snaps back to the left edge, x 0.
        drag(button, width - 31, 186, 60, 200);
        assertEquals(0, place(button).x);

        // Each login resets the saved place: the button shows at (0, 300) again.
        final View first = button;
        // A second login on the same listener. The reference check tells the new float_ib apart
        // from the first button's view.
        ChannelAgent.getInstance().login("");
        ShellTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return events.seen.size() == 3 && ShellTestSupport.find("float_ib") != first;
            }
        });
        button = (ImageView) ShellTestSupport.find("float_ib");
        assertEquals("0,300", place(button).x + "," + place(button).y);
    }

    @Test
    public void switchAccountTipTellsTheGameOfTheLogoutAndHideTipRemovesTheButton() throws Exception {
        openLeftMenu();
        // The top item of the left menu starts the switch-account tip instead of switching at
        // once.
        ShellTestSupport.tap("second_float_top_tb_ll");
        HideFloatViewTipActivity tip = started(HideFloatViewTipActivity.class);
        // Ticking dialog_tip before confirming stores dialogTipSelected = 1. The read uses default
        // 0, so the assertion holds only if 1 was written.
        click(tip, "dialog_tip");
        click(tip, "confirm_tv");
        assertTrue(tip.isFinishing());
        assertEquals("logout", events.seen.get(events.seen.size() - 1));
        assertEquals(1, game().getSharedPreferences("dialog_tip", 0).getInt("dialogTipSelected", 0));

        // "Don't ask again" was ticked: the next switch tells the game at once.
        int seen = events.seen.size();
        // With the tick stored, no tip activity starts and exactly one event reaches the game.
        ShellTestSupport.tap("second_float_top_tb_ll");
        assertNull(shadowOf(game()).getNextStartedActivity());
        assertEquals(seen + 1, events.seen.size());

        // The bottom item asks through a second tip activity; confirming removes the float button.
        // The read uses default -1, so 0 proves a value was written.
        ShellTestSupport.tap("second_float_b_an");
        click(started(HideFloatViewTipActivity2.class), "confirm_tv");
        assertNull(ShellTestSupport.find("float_ib"));
        assertEquals(0, game().getSharedPreferences("dialog_tip", 0).getInt("dialogTipSelectedOfHideView", -1));
    }

    @Test
    public void aNoticeMenuItemOpensItsWebPageFromEitherSide() throws Exception {
        ImageView button = openLeftMenu();
        // Both menus must load the same notice address, built on the test server's base URL.
        String url = server.baseUrl() + "wap/index?page=notice";
        ((ViewGroup) ShellTestSupport.find("dynamic_menu")).getChildAt(2).performClick();
        GameNoticeWebviewActivity page = started(GameNoticeWebviewActivity.class);
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.game_notice_wv)).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());

        // Wakes the half-hidden button, drags it to the right edge, and presses it there so that
        // float_ib2 and its menu open.
        press(button, 31, 331);
        int width = game().getResources().getDisplayMetrics().widthPixels;
        drag(button, 31, 331, 250, 200);
        press(button, width - 31, 186);
        ((ViewGroup) ShellTestSupport.shown("dynamic_menu_layout2")).getChildAt(2).performClick();
        page = started(GameNoticeWebviewActivity.class);
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.game_notice_wv)).getLastLoadedUrl());
    }

    @Test
    public void userCentreShowsTheProfileAndSavesItsEdits() throws Exception {
        MyActivity2 centre = openFromMenu(0, MyActivity2.class);
        // The UID label joins a full-width colon and the uid the server assigned to player1.
        waitText(centre, "uid_tv", "UID：" + server.account("player1").getString("uid"));
        assertEquals("帳號：player1", text(centre, "account_tv"));

        // Opens the edit form; gender_mowan is the choice the server stores as gender "0".
        click(centre, "complete_message_tv");
        type(centre, "nickname_et", "Hero");
        type(centre, "phone_number_et", "0912345678");
        click(centre, "gender_mowan");
        click(centre, "year_ll");
        // The year wheel starts at 1950, as the birthday test shows, so 40 rows down gives 1990.
        turn(centre, "epv", 40);
        assertEquals("1990", text(centre, "year_tv2"));
        click(centre, "month_ll");
        // From January, 4 rows gives May and 6 day rows from the 1st gives the 7th, so the
        // birthday reads 1990-05-07.
        turn(centre, "month_epv", 4);
        click(centre, "day_ll");
        turn(centre, "day_epv", 6);
        assertEquals("1990-05-07", birthday(centre));
        click(centre, "save_tv");
        // The saved birthday appearing on the profile marks the end of the save; the server
        // account is checked after it.
        waitText(centre, "birthday_tv", "1990-05-07");
        assertEquals("Hero 性別：女", text(centre, "nickname_tv") + " " + text(centre, "gender_tv"));
        com.alibaba.fastjson.JSONObject account = server.account("player1");
        assertEquals("Hero 0912345678 0 1990-05-07", account.getString("nickname") + " " + account.getString("mobile")
                + " " + account.getString("gender") + " " + account.getString("birthday"));
    }

    @Test
    public void birthdayDaysFollowTheChosenYearAndMonth() throws Exception {
        MyActivity2 centre = openFromMenu(0, MyActivity2.class);
        waitText(centre, "account_tv", "帳號：player1");
        click(centre, "complete_message_tv");
        click(centre, "month_ll");
        // One month row from January gives February; 40 day rows run past the end and stop at the
        // last day, 28 in 1950.
        turn(centre, "month_epv", 1);
        click(centre, "day_ll");
        turn(centre, "day_epv", 40);
        assertEquals("1950-02-28", birthday(centre));
        click(centre, "year_ll");
        // 50 rows from 1950 gives 2000. Changing the year puts the day back to 01, as the
        // assertion shows.
        turn(centre, "epv", 50);
        assertEquals("2000-02-01", birthday(centre));
        click(centre, "day_ll");
        // 2000 is a leap year, so the same 40 rows now stop at 29.
        turn(centre, "day_epv", 40);
        assertEquals("2000-02-29", birthday(centre));
        click(centre, "month_ll");
        // Two month rows from February give April, which stops at 30.
        turn(centre, "month_epv", 2);
        click(centre, "day_ll");
        turn(centre, "day_epv", 40);
        assertEquals("2000-04-30", birthday(centre));
    }

    @Test
    public void userCentreBindsAnEmailResetsThePasswordByItsCodeAndChangesIt() throws Exception {
        MyActivity2 centre = openFromMenu(0, MyActivity2.class);
        waitText(centre, "account_tv", "帳號：player1");
        click(centre, "bind_email_v");
        // A null value waits only until the bind-code section is shown.
        waitText(centre, "check_bind_code_email_sv", null);
        type(centre, "bind_email_et2", "p1@example.com");
        click(centre, "bind_email_tv2");
        // The code button counting down from 59 shows that the send went through; the code is then
        // read from the server.
        waitText(centre, "getCode2", "59");
        type(centre, "check_bind_code_et", server.lastCode("p1@example.com"));
        click(centre, "check_bind_code_email_comfirm_ev");
        waitText(centre, "have_bind_email_tv", "p1@example.com");
        assertEquals("p1@example.com", server.account("player1").getString("email"));

        click(centre, "forget_psw_v");
        waitText(centre, "email_tv", "p1@example.com");
        click(centre, "getCode");
        waitText(centre, "getCode", "59");
        type(centre, "forget_psw_code_et", server.lastCode("p1@example.com"));
        type(centre, "forget_psw_new_et", "secret2");
        type(centre, "forget_psw_old_et", "secret2");
        click(centre, "forget_psw_reset");
        // The new-password field being cleared marks a finished reset.
        waitText(centre, "forget_psw_new_et", "");
        assertEquals("secret2", server.account("player1").getString("password"));
        // Runs the 60-second countdown to its end; the button text then returns to its default
        // label.
        idle(60000);
        assertEquals("获取验证码", text(centre, "getCode"));

        click(centre, "change_psw_v");
        type(centre, "old_password_et", "secret2");
        type(centre, "new_password_et", "secret3");
        type(centre, "comfirm_new_password_et", "secret3");
        click(centre, "reset_password_tv");
        // After the password change succeeds, confirming closes the centre and the game is told
        // "logout".
        waitText(centre, "reset_password_success_sv", null);
        assertEquals("secret3", server.account("player1").getString("password"));
        click(centre, "change_psw_comfirm_tv");
        assertTrue(centre.isFinishing());
        assertEquals("logout", events.seen.get(events.seen.size() - 1));
    }

    @Test
    public void faqListsTheAnswersAndSearchesThemByTitleAndType() throws Exception {
        CustomerServiceActivity2 cs = openFromMenu(1, CustomerServiceActivity2.class);
        // An empty search lists both answers the server holds; the word 密碼 narrows them to one.
        listOf(cs, "recyclerview", 2);
        type(cs, "search_et", "密碼");
        click(cs, "search_ll");
        RecyclerView faq = listOf(cs, "recyclerview", 1);
        assertEquals("忘記密碼怎麼辦？", textIn(faq.getChildAt(0), R.id.tv_text));
        faq.getChildAt(0).findViewById(R.id.item_ll).performClick();
        // Tapping the row opens the answer page, and back_tv returns to the list section.
        waitText(cs, "frequently_asked_question_sv", null);
        assertEquals("忘記密碼怎麼辦？", text(cs, "question_tv"));
        assertTrue(text(cs, "question_detial_tv").startsWith("在登入頁點「忘記密碼」"));
        click(cs, "back_tv");
        waitText(cs, "common_question_ll", null);

        // The type picker shows the row under the finger, and closing it searches that type.
        type(cs, "search_et", "");
        click(cs, "search_ll");
        listOf(cs, "recyclerview", 2);
        click(cs, "question_tpye_ll");
        // Two rows down the type wheel reads 儲值問題. Tapping the type row again closes the picker
        // and searches that type.
        turn(cs, "question_type_epv", 2);
        assertEquals("儲值問題", text(cs, "question_type_tv2"));
        click(cs, "question_tpye_ll");
        faq = listOf(cs, "recyclerview", 1);
        assertEquals("儲值未到帳", textIn(faq.getChildAt(0), R.id.tv_text));
        assertEquals("儲值問題", text(cs, "question_tpye_tv"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void askAQuestionWithAPictureThenReplyInItsThreadAndRateIt() throws Exception {
        CustomerServiceActivity2 cs = openFromMenu(1, CustomerServiceActivity2.class);
        click(cs, "ask_question_v");
        // Role and server names come from the server's data for player1 on its single server.
        waitText(cs, "no_role_name_tv", "角色名:勇者");
        assertEquals("伺服器:S1 伺服器", text(cs, "server_name_tv"));
        click(cs, "question_tpye_ll_mq");
        turn(cs, "question_type_epv_mq", 2);
        assertEquals("儲值問題", text(cs, "question_tpye_tv_mq"));
        click(cs, "question_tpye_ll_mq");
        type(cs, "title_et", "Gems missing");
        type(cs, "descript_et", "Bought 100 gems, got none.");

        click(cs, "upload_photo_tv");
        // Uploading first asks for permissions with request code 100. Answering with 0
        // (PackageManager.PERMISSION_GRANTED) lets the screen start the document picker.
        assertEquals(100, shadowOf(cs).getLastRequestedPermission().requestCode);
        cs.onRequestPermissionsResult(100, cs.mPermissionList, new int[]{0, 0});
        Intent pick = shadowOf(cs).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // A short path, as a picture at /sdcard/a.png has on a device.
        File photo = new File("/tmp/r.png");
        photo.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(photo);
        // Writes an 8 × 8 PNG that the picked Uri points at.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Hands the file back as the picker's result; the preview image then shows.
        shadowOf(cs).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(view(cs, "upload_photo_iv").isShown());

        click(cs, "send_my_question");
        // Sending adds two rows to the thread, and its first row shows the description with the
        // picture.
        LinearLayout thread = rows(cs, 2);
        // Question type id 2, server id 1, role name 勇者 and role id 20001, all as sent with
        // question/ask.
        assertEquals("2 1 勇者 20001", asked());
        // The uploaded picture's stored path lies under the server's files/1/ address.
        assertTrue(last("question/ask").params.get("upload_file_path").startsWith(server.baseUrl() + "files/1/"));
        assertEquals("問題描述：Bought 100 gems, got none.", textIn(thread.getChildAt(0), R.id.content_tv));
        assertTrue(thread.getChildAt(0).findViewById(R.id.picture_ll).isShown());

        // A reply is sent with question/append and makes the thread three rows long.
        type(cs, "question_et", "Order SO100001");
        click(cs, "send_question_ll");
        rows(cs, 3);
        assertEquals("Order SO100001", last("question/append").params.get("content"));
        // solved_tv and have_question_tv switch the bottom bar to the have-question section.
        click(cs, "solved_tv");
        click(cs, "have_question_tv");
        assertTrue(view(cs, "have_question_ll").isShown());

        // Finishing from row 1 adds a rating row at index 3. Three stars sends star 3, brings the
        // thread to five rows and hides the reply bar.
        thread.getChildAt(1).findViewById(R.id.finish_tv).performClick();
        thread.getChildAt(3).findViewById(R.id.three_score_tv).performClick();
        rows(cs, 5);
        assertEquals("3", last("question/mark").params.get("star"));
        assertFalse(view(cs, "send_question_ll2").isShown());
    }

    @Test
    public void withoutARoleOnTheOnlyServerTheRolePickerShows() throws Exception {
        // With no roles left on server 1001, the form shows the role picker instead of a fixed
        // role name.
        server.clearRoles("1001");
        CustomerServiceActivity2 cs = openFromMenu(1, CustomerServiceActivity2.class);
        click(cs, "ask_question_v");
        waitText(cs, "role_name_ll", null);
    }

    @Test
    public void myQuestionsListRefreshesLoadsMoreAndOpensAThread() throws Exception {
        // Added before loginGame, which then skips adding it again.
        server.addAccount("player1", "secret1");
        server.addQuestion("player1", 1, "Cannot log in", "Wrong password every time.");
        server.addQuestion("player1", 2, "Gems missing", "Bought 100 gems, got none.");
        CustomerServiceActivity2 cs = openFromMenu(1, CustomerServiceActivity2.class);
        click(cs, "request_list_v");
        RecyclerView list = listOf(cs, "recyclerview_al", 2);
        // The newer question, added second, is listed first and shows the replied status.
        assertEquals("Gems missing 已回覆", textIn(list.getChildAt(0), R.id.title_tv) + " " + textIn(list.getChildAt(0), R.id.status_tv));

        // Pulls down 120 pixels to refresh, then pulls up 120 pixels to load more. Each call waits
        // for the list's flag to clear.
        pull(list, 120, "refreshing");
        pull(list, -120, "loadingMore");

        // Row 1 is the older question; its thread opens with its own description.
        list.getChildAt(1).findViewById(R.id.answer_item).performClick();
        assertEquals("問題描述：Wrong password every time.", textIn(rows(cs, 2).getChildAt(0), R.id.content_tv));
    }

    @Test
    public void questionFieldsAreCheckedInOrderAndThePickedChoicesAreSent() throws Exception {
        // A second server with two roles makes the form offer a server picker rather than a fixed
        // server.
        server.addServer(2, "S2 伺服器", "1002");
        server.addRole("1002", "30001", "法師");
        server.addRole("1002", "30002", "弓手");
        CustomerServiceActivity2 cs = openFromMenu(1, CustomerServiceActivity2.class);
        click(cs, "ask_question_v");
        waitText(cs, "server_name_select_ll", null);

        click(cs, "send_my_question");
        // Fields are checked in order: type, server, role, title, description. Each failing send
        // shows that field's message.
        toasted(cs, "please_select_question_type");
        click(cs, "question_tpye_ll_mq");
        turn(cs, "question_type_epv_mq", 3);
        click(cs, "question_tpye_ll_mq");
        click(cs, "send_my_question");
        toasted(cs, "please_select_server");

        click(cs, "question_tpye_ll_mq_server");
        turn(cs, "server_epv", 1);
        assertEquals("S2 伺服器", text(cs, "question_tpye_tv_mq_server"));
        click(cs, "question_tpye_ll_mq_server");
        waitText(cs, "role_name_ll", null);
        // Choosing server S2 loads its roles through server/role with cpsid 1002.
        assertEquals("1002", last("server/role").params.get("cpsid"));
        click(cs, "send_my_question");
        toasted(cs, "please_select_role");

        click(cs, "question_tpye_ll_mq_role");
        turn(cs, "role_epv", 1);
        assertEquals("弓手", text(cs, "question_tpye_tv_mq_role"));
        click(cs, "question_tpye_ll_mq_role");
        click(cs, "send_my_question");
        toasted(cs, "please_enter_question_theme");
        type(cs, "title_et", "Stuck in a wall");
        click(cs, "send_my_question");
        toasted(cs, "please_enter_description");
        // Gives any request a late send a chance to arrive, then checks that no failed send
        // reached question/ask.
        idle(200);
        for (SdkServer.Request r : server.requests()) {
            assertFalse(r.toString(), r.path.equals("question/ask"));
        }

        type(cs, "descript_et", "Near the castle gate.");
        click(cs, "send_my_question");
        rows(cs, 2);
        // Type id 3, server id 2 and role 弓手 (id 30002), as chosen on the wheels.
        assertEquals("3 2 弓手 30002", asked());
    }

    // ---- the game, the float button and its windows ----

    /** Launches the game, logs player1 in through the login window and returns the float button. */
    private ImageView loginGame() throws Exception {
        // Skipped when a test has already added player1, as
        // myQuestionsListRefreshesLoadsMoreAndOpensAThread does.
        if (server.account("player1") == null) {
            server.addAccount("player1", "secret1");
        }
        Robolectric.buildActivity(YswPlayerActivity.class).setup();
        // A fresh listener is attached before initialize and login, so the login and later events
        // are recorded from the start.
        events = new ShellTestSupport.Events();
        ChannelAgent.getInstance().setEventListener(events);
        ChannelAgent.getInstance().initialize();
        ChannelAgent.getInstance().login("");
        // ptzhdr opens the account page, where the name and password are typed.
        ShellTestSupport.tap("ptzhdr");
        ShellTestSupport.type("qsrzh_et", "player1");
        ShellTestSupport.type("qsrmm_et", "secret1");
        ShellTestSupport.tap("login_tv");
        View button = ShellTestSupport.shown("float_ib");
        // Empties the game's started-intent queue so that started() later takes the activity the
        // SDK starts from a menu.
        while (shadowOf(game()).getNextStartedActivity() != null) {
            // drops what the launcher started (the OBB downloader)
        }
        return (ImageView) button;
    }

    /** Logs in, lets the button half-hide, then taps it open and taps its left menu open. */
    private ImageView openLeftMenu() throws Exception {
        ImageView button = loginGame();
        // The 600 ms idle lets the button half-hide first, so the first press only wakes it and
        // the second opens the menu.
        idle(600);
        press(button, 31, 331);
        press(button, 31, 331);
        ShellTestSupport.shown("bg_meun");
        return button;
    }

    /** Opens the left menu's item (0 = user centre, 1 = customer service) and runs its screen. */
    private <T extends Activity> T openFromMenu(int item, Class<T> type) throws Exception {
        // The activity started by the menu item is taken from the game's queue, which loginGame
        // emptied.
        openLeftMenu();
        ((ViewGroup) ShellTestSupport.find("dynamic_menu")).getChildAt(item).performClick();
        return started(type);
    }

    private static Activity game() {
        // The activity the SDK's intents are recorded on, read through its shadow.
        return ActivityManager.getActivity();
    }

    /** The activity the SDK started from the game, run through its lifecycle. */
    private static <T extends Activity> T started(Class<T> type) {
        // Takes the next intent the game started, and fails if there is none or it names another
        // class. The activity is then built with that intent and taken through setup.
        Intent intent = shadowOf(game()).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " not started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void idle(int ms) {
        // Steps of 50 ms, so a time that is not a multiple rounds up: idle(130) runs three steps,
        // 150 ms.
        for (int t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** A finger event at a point of the screen (raw coordinates). */
    private static void touch(View v, int action, float x, float y) {
        // Down time and event time are both 0. The point goes to the view's own dispatch, so the
        // view's handler decides how to read it.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void press(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        // The 200 ms idle lets delayed work posted by the touch handlers run before the test
        // checks the result.
        idle(200);
    }

    private static void drag(View v, float x0, float y0, float x1, float y1) {
        touch(v, MotionEvent.ACTION_DOWN, x0, y0);
        // One midpoint move, then the end point. For (31, 331) to (250, 200) the midpoint is
        // (140.5, 265.5).
        touch(v, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(v, MotionEvent.ACTION_MOVE, x1, y1);
        touch(v, MotionEvent.ACTION_UP, x1, y1);
        idle(200);
    }

    private static WindowManager.LayoutParams place(View v) {
        // The cast holds only for views whose root sits in a WindowManager window, as the float
        // buttons do.
        return (WindowManager.LayoutParams) v.getRootView().getLayoutParams();
    }

    private static int drawableOf(ImageView v) {
        // The resource id the current drawable was created from, as recorded by Robolectric's
        // shadow.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    // ---- the SDK's screens ----

    private static View view(Activity activity, String idName) {
        // Resolves an id name in the app's package, so tests can name ids without referring to R.
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    private static String text(Activity activity, String idName) {
        return ((TextView) view(activity, idName)).getText().toString();
    }

    private static String textIn(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String birthday(Activity centre) {
        return text(centre, "year_tv") + "-" + text(centre, "month_tv") + "-" + text(centre, "day_tv");
    }

    private static void type(Activity activity, String idName, String value) {
        ((EditText) view(activity, idName)).setText(value);
    }

    private static void click(Activity activity, String idName) {
        View view = view(activity, idName);
        // Fails if the view is hidden, or if performClick returns false, which means no click
        // listener ran.
        assertTrue(idName, view.isShown());
        assertTrue(idName, view.performClick());
    }

    /** Waits until the view shows (value null) or shows that text. */
    private static void waitText(final Activity activity, final String idName, final String value) throws Exception {
        ShellTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A null value waits only for visibility. Otherwise it compares the trimmed text,
                // so a countdown shown with spaces still matches "59".
                return value == null ? view(activity, idName).isShown() : text(activity, idName).trim().equals(value);
            }
        });
    }

    /** The latest toast is the named string. */
    private static void toasted(Activity activity, String name) {
        // Looks the message up by name so it compares against the resource text, whatever the
        // locale strings hold.
        assertEquals(activity.getString(ResourceUtil.getStringId(activity, name)), ShadowToast.getTextOfLatestToast());
    }

    /** Drags a picker wheel by rows (to later rows when positive) and lets it settle there. */
    private static void turn(Activity activity, String wheelId, int rows) throws Exception {
        View wheel = view(activity, wheelId);
        idle(100);
        // itemHeight is a private field of EasyWheelView read by reflection; renaming it makes
        // this throw NoSuchFieldException.
        Field row = EasyWheelView.class.getDeclaredField("itemHeight");
        row.setAccessible(true);
        // Row distance plus the touch slop plus 2 pixels. With 2 rows, itemHeight 40 and slop 8,
        // the distance is 90, covered by 23 moves of 4 pixels (92 px upward).
        float distance = Math.abs(rows) * row.getFloat(wheel) + ViewConfiguration.get(activity).getScaledTouchSlop() + 2;
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        long t = 0;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (float moved = 0; moved < distance; moved += 4) {
            y -= Math.signum(rows) * 4;
            // Moves 200 ms apart and an up a further 1000 ms later keep the drag slow, so the
            // wheel settles where the finger stops.
            t += 200;
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
        idle(400);
    }

    /** Waits until the list shows that many rows. */
    private static RecyclerView listOf(Activity activity, String idName, final int rows) throws Exception {
        final RecyclerView list = (RecyclerView) view(activity, idName);
        ShellTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both the adapter count and the laid-out children must match, so this also waits
                // for layout to finish.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows;
            }
        });
        return list;
    }

    /** Waits until a question's thread shows that many rows, and returns it. */
    private static LinearLayout rows(Activity activity, final int count) throws Exception {
        // The thread is the LinearLayout answer_list_detail_ll; it must be shown and hold exactly
        // that many rows.
        final LinearLayout thread = (LinearLayout) view(activity, "answer_list_detail_ll");
        ShellTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return thread.isShown() && thread.getChildCount() == count;
            }
        });
        return thread;
    }

    /** A finger pulls the list by dy (down when positive); its spinner runs until the screen stops it. */
    private static void pull(final View list, float dy, final String flag) throws Exception {
        // flag names a boolean field of XRecyclerView ("refreshing" or "loadingMore") that is read
        // by reflection.
        final Field running = XRecyclerView.class.getDeclaredField(flag);
        running.setAccessible(true);
        float x = list.getWidth() / 2f;
        // A pull down starts 10 pixels from the top, and a pull up 10 pixels from the bottom. With
        // dy 120 from y 10, the moves go to 22, 34 and on up to 130.
        float y = dy > 0 ? 10 : list.getHeight() - 10;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(list, MotionEvent.ACTION_MOVE, x, y + dy * i / 10);
        }
        touch(list, MotionEvent.ACTION_UP, x, y + dy);
        // The flag must be set right after release, then the wait lasts until the screen clears
        // it.
        assertTrue(flag, running.getBoolean(list));
        ShellTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !running.getBoolean(list);
            }
        });
    }

    /** Type, server, role and role id of the question sent. */
    private String asked() {
        // Joins the four params of the last question/ask request, in the order type, server, role,
        // role id.
        java.util.Map<String, String> p = last("question/ask").params;
        return p.get("question_type_id") + " " + p.get("server_id") + " " + p.get("game_role") + " " + p.get("game_role_id");
    }

    private SdkServer.Request last(String path) {
        // Keeps the last request with that path, so a repeated call is checked by its newest
        // params; fails when there is none.
        SdkServer.Request found = null;
        for (SdkServer.Request r : server.requests()) {
            if (r.path.equals(path)) {
                found = r;
            }
        }
        assertNotNull(path, found);
        return found;
    }
}
