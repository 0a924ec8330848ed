/*
 * Drives the shell's device-facing calls under Robolectric and checks what they leave behind:
 * files unpacked from a zip written as the main OBB, scheduled alarms and posted notifications,
 * media player and recorder states, the web view over the activity content, window and package
 * facts, and asset text. Each test starts from setUp's reset, launches YswPlayerActivity, calls
 * the shell's static entry points and then reads the Robolectric shadows. The OBB tests rely on
 * restart() clearing only in-memory state, so a second launch finds on disk whatever the first one
 * unpacked.
 */
package com.almeza;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.almeza.android.AudioPlayer;
import com.almeza.android.AudioPlayerListener;
import com.almeza.android.AudioRecorder;
import com.almeza.android.DeviceTool;
import com.almeza.android.GameWebView;
import com.almeza.android.LocalNotification;
import com.almeza.android.PushService;
import com.almeza.channel.ChannelAgent;
import com.almeza.unity.YswPlayerActivity;
import com.google.android.vending.expansion.downloader.Helpers;
import com.unity3d.player.UnityPlayer;
import com.unity3d.plugin.downloader.UnityDownloaderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device calls the game's scripts make through the Unity bridge: OBB unpacking, local
 * notifications, audio, the overlay web view, device facts and the asset reader.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    /**
     * The exact message the game receives once the OBB check lets it go on; tests look for it in
     * UnityPlayer.SENT to tell whether the check passed.
     */
    private static final String OBB_DONE = "GameSdkManager|ObbCheckFinish|a65";
    /**
     * Entry names inside the OBB zip, which are also the paths under the unpack folder; they match
     * the p fields of the asset list read in the last test.
     */
    private static final String LEVEL0 = "assets/bin/Data/level0";
    private static final String SHARED = "assets/bin/Data/sharedassets0.assets";

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Begins with no agent and an empty SENT record, so any assertion on sent messages sees
        // only this test's launch.
        ShellTestSupport.resetAgent();
        // Marks external storage as mounted before any launch, since the OBB is written under the
        // expansion file save path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so the shell's
     * start-up work has begun by the time this returns.
     */
    private static YswPlayerActivity launch() {
        return Robolectric.buildActivity(YswPlayerActivity.class).setup().get();
    }

    /** Puts this version's main OBB in place (the two files and/obbunpack.json lists) with its obb_size. */
    private File writeObb() throws Exception {
        // Names the zip after the installed versionCode, as the expansion helpers name the main
        // file, and creates its folder first.
        int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        File obb = new File(Helpers.generateSaveFileName(app, Helpers.getExpansionAPKFileName(app, true, version)));
        obb.getParentFile().mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb));
        // Each entry's text fixes its unpacked size: "level0" is 6 bytes and "sharedassets" is 12,
        // matching the s values in the asset list.
        for (String[] entry : new String[][]{{LEVEL0, "level0"}, {SHARED, "sharedassets"}}) {
            zip.putNextEntry(new ZipEntry(entry[0]));
            zip.write(entry[1].getBytes("UTF-8"));
            zip.closeEntry();
        }
        zip.close();
        // Stores the zip's byte length as obb_size meta-data; the damaged-OBB test overwrites it
        // with the cut length.
        ShellTestSupport.setMeta("obb_size", String.valueOf(obb.length()));
        return obb;
    }

    /** Starts the game and waits for the OBB check to tell the game it may go on. */
    private static void launchUntilObbDone() throws Exception {
        launch();
        // Advances the main looper until the finish message has been sent and the latest dialog,
        // if there is one, is no longer showing, so later assertions see a closed progress dialog.
        ShellTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return UnityPlayer.SENT.contains(OBB_DONE) && (dialog == null || !dialog.isShowing());
            }
        });
    }

    /**
     * Clears the agent and Robolectric's record of dialogs but leaves the OBB and the unpacked
     * files on disk, like a second start of the same install.
     */
    private static void restart() throws Exception {
        ShellTestSupport.resetAgent();
        ShadowDialog.reset();
    }

    @Test
    public void obbIsUnpackedWithProgressOnceAndNotAgainOnTheNextStart() throws Exception {
        writeObb();
        launchUntilObbDone();
        // The unpack showed a ProgressDialog, which stays the latest dialog even after it closes.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        File level0 = new File(ChannelAgent.getInstance().getObbDecoPath(), LEVEL0);
        assertEquals(6, level0.length());
        assertEquals(12, new File(ChannelAgent.getInstance().getObbDecoPath(), SHARED).length());
        // Stamps a known modification time of 1000 ms after the epoch, so any rewrite on the next
        // start would change it.
        assertTrue(level0.setLastModified(1000));

        restart();
        launch();
        // On the second start the finish message is sent during launch itself and is the only
        // message, no dialog opens, and level0 keeps its stamp, so nothing was unpacked again.
        assertEquals("[" + OBB_DONE + "]", UnityPlayer.SENT.toString());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1000, level0.lastModified());
    }

    @Test
    public void anUnpackedFileOfAnotherSizeThanTheAssetListIsUnpackedAgain() throws Exception {
        writeObb();
        launchUntilObbDone();
        File shared = new File(ChannelAgent.getInstance().getObbDecoPath(), SHARED);
        // Shrinks the unpacked sharedassets to one byte, which no longer matches s=12 in the asset
        // list.
        FileOutputStream out = new FileOutputStream(shared);
        out.write('x');
        out.close();

        restart();
        launchUntilObbDone();
        // A new progress dialog and a size back at 12 show that the file was unpacked again.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals(12, shared.length());
    }

    @Test
    public void aDamagedObbIsReportedFailedAndItsDialogCloses() throws Exception {
        File obb = writeObb();
        // Cuts the zip to 60 bytes, which drops its end including the central directory, and sets
        // obb_size to 60 so the length matches the recorded size.
        java.io.RandomAccessFile cut = new java.io.RandomAccessFile(obb, "rw");
        cut.setLength(60);
        cut.close();
        ShellTestSupport.setMeta("obb_size", "60");
        launch();
        // The condition assumes a dialog has already been shown; it holds once that dialog is
        // dismissed.
        ShellTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // Failure shows as a missing finish message plus the expected text under the Ysw log tag.
        assertFalse(UnityPlayer.SENT.contains(OBB_DONE));
        assertTrue(ShadowLog.getLogsForTag("Ysw").toString().contains("进这里"));
    }

    @Test
    public void withoutTheObbTheDownloaderStarts() throws Exception {
        // With no OBB written, the launch starts the downloader activity and never tells the game
        // to go on.
        YswPlayerActivity activity = launch();
        assertEquals(UnityDownloaderActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UnityPlayer.SENT.contains(OBB_DONE));
    }

    /**
     * The alarms the shadow AlarmManager currently holds; cancelled alarms drop out of this list.
     */
    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void notificationAlarmStartsPushServiceWhichPostsItAndCancelRemovesAlarms() throws Exception {
        launch();
        // One minute ahead, so the alarm is in the future and its trigger time is checked exactly.
        long at = System.currentTimeMillis() + 60000;
        LocalNotification.SetNotification(7, at, "Energy", "Your energy is full", "Energy full");
        assertEquals(1, alarms().size());
        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(at, alarm.triggerAtTime);
        // The alarm's PendingIntent targets a service, and its saved intent carries the
        // notification fields.
        assertTrue(shadowOf(alarm.operation).isService());

        // Runs PushService with the alarm's own intent, as the system would when the alarm fires;
        // it posts under id 7 with the title, text and ticker passed above.
        Robolectric.buildService(PushService.class, shadowOf(alarm.operation).getSavedIntent()).create().startCommand(0, 1);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
        assertEquals("Energy", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your energy is full", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Energy full", shown.tickerText.toString());

        // Adds a second alarm with id 3, so cancelling id 7 leaves one alarm and
        // CancelAllNotifications(5) leaves none.
        LocalNotification.SetRepeatingNotification(3, at, 3600000L, "Daily", "Come back", "Daily");
        LocalNotification.CancelNotification(7);
        assertEquals(1, alarms().size());
        LocalNotification.CancelAllNotifications(5);
        assertEquals(0, alarms().size());
    }

    @Test
    public void repeatingNotificationFirstFiresAtItsNextTriggerAfterNow() throws Exception {
        launch();
        long hour = 3600000L;
        long now = System.currentTimeMillis();
        // Starts 3.5 hours ago with a one-hour period: the triggers at start+1h, +2h and +3h are
        // all past, so the first future one is start+4h, which is now plus 30 minutes.
        LocalNotification.SetRepeatingNotification(3, now - 3 * hour - hour / 2, hour, "Daily", "Come back", "Daily");
        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(now + hour / 2, alarm.triggerAtTime);
        assertEquals(hour, alarm.interval);
    }

    @Test
    public void audioPlaysToItsEndOrStopsAndRecordingGivesTheFile() throws Exception {
        Activity activity = launch();
        final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // Captures each MediaPlayer as it is created and in order, so players.get(0) and
        // players.get(1) are the first and second plays.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
        String url = "https://cdn.example/voice/1.amr";
        // Registers the URL as a 3000 ms clip with a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        final List<String> ended = new ArrayList<String>();
        AudioPlayer.setListener(new AudioPlayerListener() {
            public void onComplete() {
                ended.add("end");
            }
        });
        AudioPlayer.play(url);
        assertTrue(shadowOf(players.get(0)).isReallyPlaying());
        // Moving the clock 3000 ms plays the clip to its end: the listener fires once and the
        // player ends in END.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(1, ended.size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

        AudioPlayer.play(url);
        // Stopping before the end also brings the second player to END without calling the
        // completion listener, so ended stays at 1.
        AudioPlayer.stop();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
        assertEquals(1, ended.size());
        // A URL with no registered media info; the test only needs this call to return without
        // throwing.
        AudioPlayer.play("https://cdn.example/voice/gone.amr");

        // Without RECORD_AUDIO, start returns false and asks the activity for that permission.
        assertFalse(AudioRecorder.start());
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(AudioRecorder.start());
        // stop returns the recording's path, files/cache/record.amr under the parent of the app's
        // external files folder.
        String file = AudioRecorder.stop();
        assertEquals(new File(activity.getExternalFilesDir(null).getParent(), "files/cache/record.amr").getPath(), file);
    }

    /** A microphone that is busy at start, or has caught no audio yet at stop, while failing is set. */
    @Implements(MediaRecorder.class)
    public static class FailingRecorder extends ShadowMediaRecorder {
        /**
         * Read by both shadow methods and set by the test before each recorder call; it is static
         * because Robolectric creates the shadow instances.
         */
        static boolean failing;

        @Implementation
        protected void start() {
            if (failing) throw new IllegalStateException("start failed.");
        }

        @Implementation
        protected void stop() {
            if (failing) throw new RuntimeException("stop failed.");
        }
    }

    @Test
    @Config(shadows = FailingRecorder.class)
    public void aRecordingThatFailsToStartOrStopLeavesTheNextOneFree() throws Exception {
        launch();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A start that throws must leave the recorder free, so the next start with failing off
        // returns true.
        FailingRecorder.failing = true;
        assertFalse(AudioRecorder.start());
        FailingRecorder.failing = false;
        assertTrue(AudioRecorder.start());
        FailingRecorder.failing = true;
        // A stop that throws yields an empty path, and a start after it still returns true.
        assertEquals("", AudioRecorder.stop());
        FailingRecorder.failing = false;
        assertTrue(AudioRecorder.start());
        AudioRecorder.stop();
    }

    @Test
    public void webViewOpensOverTheGameAndBackGoesBackThenClosesIt() throws Exception {
        YswPlayerActivity activity = launch();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Opens the overlay on the running activity; webViewInstance.webView is the WebView that
        // it adds.
        GameWebView.open("https://news.example/a");
        WebView web = GameWebView.webViewInstance.webView;
        assertTrue(web.isShown());
        assertEquals("https://news.example/a", shadowOf(web).getLastLoadedUrl());
        // Builds a history of a then b, so the first back has a page to return to.
        shadowOf(web).pushEntryToHistory("https://news.example/a");
        shadowOf(web).pushEntryToHistory("https://news.example/b");

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back is consumed while the view can go back: it returns to a, the overlay stays shown,
        // and no toast appears.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("https://news.example/a", web.getUrl());
        assertTrue(web.isShown());
        assertNull(ShadowToast.getLatestToast());

        // With no history left, back closes the overlay: only one child stays in content, isopen
        // is false, and the activity keeps running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, content.getChildCount());
        assertFalse(GameWebView.isopen);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deviceToolGivesIdVersionBrightnessNotchAndFinishes() throws Exception {
        YswPlayerActivity activity = launch();
        // Supplies a known MAC address through the shadow Wi-Fi manager's connection info.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("a4:5e:60:c2:11:09");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // With no Android id the id is the Wi-Fi MAC, then "|" and the CPU serial.
        assertTrue(DeviceTool.getDeviceID().startsWith("a4:5e:60:c2:11:09|"));
        // The test package reports its version as "1".
        assertEquals("1", DeviceTool.getVersion());

        // The brightness value lands unchanged in the activity window's attributes.
        DeviceTool.setScreenBrightness(0.4f);
        assertEquals(0.4f, activity.getWindow().getAttributes().screenBrightness, 0f);

        // Turns on the vendor notch feature flag; with it set, the reported notch height equals
        // the system status bar height, which must be above zero for the comparison to mean
        // anything.
        shadowOf(app.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        Resources res = app.getResources();
        int statusBar = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
        assertTrue(statusBar > 0);
        assertEquals(statusBar, DeviceTool.getNotchScreenHeight(), 0f);

        // Turns System.exit into a SecurityException so finish() can be observed without ending
        // the test JVM; checkPermission allows everything else, including removing this manager in
        // finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            DeviceTool.finish();
            fail("the process did not exit");
        } catch (SecurityException e) {
            // The exit status must be 0, and the activity must already be finishing when the exit
            // happens.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadFileForPackageGivesTheAssetsLinesJoinedOrEmpty() throws Exception {
        launch();
        // The asset text comes back as stored in the package, and its p and s values match the zip
        // that writeObb builds.
        assertEquals("[{\"p\":\"" + LEVEL0 + "\",\"s\":6},{\"p\":\"" + SHARED + "\",\"s\":12}]",
                ChannelAgent.getInstance().loadFileForPackage("and/obbunpack.json"));
        // A missing asset gives an empty string rather than null or an exception.
        assertEquals("", ChannelAgent.getInstance().loadFileForPackage("and/none.json"));
    }
}
