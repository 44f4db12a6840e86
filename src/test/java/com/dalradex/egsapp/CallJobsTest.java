/*
 * Checks how push-service broadcasts reach the call screen. A MESSAGE_RECEIVED intent carries an
 * EGSMessage as JSON, while NOTIFICATION_RECEIVED and NOTIFICATION_OPENED intents carry an
 * EGSNotification as escaped JSON inside an extras object. Depending on the screen on top, on
 * whether any task runs and on how old the call is, these must start EGSCallActivity with the
 * call's names, serial and door credentials, start only MainActivity, or start nothing. Results
 * are read from the shadow application's queue of started activities, one getNextStartedActivity
 * per start. The call-screen test plays a whole call against a door added through the device API
 * and reads the ringtone through reflection.
 */
package com.dalradex.egsapp;

import static com.dalradex.egsapp.AccountJobsTest.uniqueName;
import static com.dalradex.egsapp.DeviceJobsTest.addDoor;
import static com.dalradex.egsapp.DeviceJobsTest.records;
import static com.dalradex.egsapp.RecordMessageJobsTest.message;
import static com.dalradex.egsapp.RecordMessageJobsTest.onTop;
import static com.dalradex.egsapp.RecordMessageJobsTest.push;
import static com.dalradex.egsapp.TestSupport.app;
import static com.dalradex.egsapp.TestSupport.findText;
import static com.dalradex.egsapp.TestSupport.idle;
import static com.dalradex.egsapp.TestSupport.loggedIn;
import static com.dalradex.egsapp.TestSupport.show;
import static com.dalradex.egsapp.TestSupport.tap;
import static com.dalradex.egsapp.TestSupport.waitFor;
import static com.dalradex.egsapp.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalradex.egsapp.bean.EGSMessage;
import com.dalradex.egsapp.bean.EGSNotification;
import com.dalradex.egsapp.ext.JsonUtil;
import com.dalradex.egsapp.modules.call.EGSCallActivity;
import com.dalradex.egsapp.modules.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

/**
 * Pushes that ring the door station's call screen, and the call screen itself.
 */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        // Every case here needs a logged-in account before any push or call arrives.
        loggedIn(uniqueName(), "abc123");
    }

    @Test
    public void pushesStartTheCallScreenAndAReceivedNotificationShowsItsDialog() throws Exception {
        MainActivity main = show(MainActivity.class, new Intent(app(), MainActivity.class)).get();
        Thread.sleep(5);

        EGSMessage call = message(1, "楼下门口机");
        // push delivers the message; assertCallFor then takes the next started activity and
        // compares each extra with the message's fields.
        push(call);
        assertCallFor(call);

        // A received notification with the current time starts the call screen with
        // call_sz_dev_name "door-A", built from the last character of "门口机A", and also shows a
        // dialog carrying the notification's title.
        pushNotification("cn.jpush.android.intent.NOTIFICATION_RECEIVED", notification("门口机A", now()));
        assertEquals("door-A", shadowOf(app()).getNextStartedActivity().getStringExtra("call_sz_dev_name"));
        waitFor("notification dialog", () -> findText("通知消息:有访客呼叫") != null);

        // Opening the same fresh notification starts the call screen as well.
        pushNotification("cn.jpush.android.intent.NOTIFICATION_OPENED", notification("门口机A", now()));
        assertEquals(EGSCallActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void callScreenRingsAnswersWithAudioTogglesVideoAndSpeakerOpensAndHangsUp() {
        // The door exists on the backend, so the open button later succeeds and leaves one record
        // for this serial.
        String door = addDoor("门口机");
        ActivityController<EGSCallActivity> call = show(EGSCallActivity.class, new Intent(app(), EGSCallActivity.class)
                .putExtra("call_sz_dev_name", door)
                .putExtra("call_dev_name", "门口机")
                .putExtra("call_dev_serial_num", door)
                .putExtra("account", "admin")
                .putExtra("pwd", "door-pass"));
        EGSCallActivity screen = call.get();
        View answer = screen.findViewById(R.id.tv_egs_call_answer);
        // The answer button shows once the player is ready, which the toast asserted next also
        // reports.
        waitFor("call ready", answer::isShown);
        assertEquals("播放环境已经准备完毕", TestSupport.lastToast());
        assertTrue(screen.findViewById(R.id.tv_egs_open).isShown());
        assertEquals("门口机", ((TextView) screen.findViewById(R.id.tv_device_name)).getText().toString());
        // The ring still plays 29 s in; 3 s more, 32 s in all, passes the 30 s after which it must
        // have stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue("still ringing", ringing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse("the ring stops after 30 s", ringing());

        // Answering hides the answer button and shows the video and speaker buttons; video toggles
        // its selected state on each tap, and speaker turns on the AudioManager speakerphone.
        tap(answer);
        assertFalse(answer.isShown());
        View video = screen.findViewById(R.id.tv_egs_video);
        View speaker = screen.findViewById(R.id.tv_egs_speakerphone);
        assertTrue(video.isShown() && speaker.isShown());
        tap(video);
        assertTrue(video.isSelected());
        tap(video);
        assertFalse(video.isSelected());
        tap(speaker);
        assertTrue(((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());

        // Opening from the call screen must toast success and write one record; hanging up
        // finishes the screen before the controller destroys it.
        tap(screen.findViewById(R.id.tv_egs_open));
        waitForToast("开门执行成功");
        assertEquals(1, records(door).size());
        tap(screen.findViewById(R.id.tv_egs_call_hung_up));
        assertTrue(screen.isFinishing());
        call.destroy();
    }

    // ---- rules these jobs rest on ----

    @Test
    public void aPushWhileTheCallScreenIsOnTopIsLeftAlone() throws Exception {
        // With the call screen on top, a new call push must start no activity at all.
        onTop(EGSCallActivity.class);
        app().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .setPackage(app().getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", JsonUtil.toJson(message(7, "门口机B"))));
        idle();
        assertNull(shadowOf(app()).getNextStartedActivity());

        onTop(MainActivity.class);
        // A notification stamped long in the past opens only MainActivity, not the call screen.
        pushNotification("cn.jpush.android.intent.NOTIFICATION_OPENED", notification("门口机B", "2020-01-01 08:00:00"));
        assertEquals("an old call only opens the main screen", MainActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPushWithNoRunningTaskRingsAndANotificationWithoutACallStartsNoCall() {
        // An empty task list means no screen of the app is running, yet the push must still start
        // the call screen.
        shadowOf((android.app.ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.emptyList());
        EGSMessage call = message(8, "门口机C");
        app().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .setPackage(app().getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", JsonUtil.toJson(call)));
        idle();
        assertCallFor(call);

        // Extras that are empty, an empty object or an empty data string carry no call, so
        // receiving them starts nothing; opening one with "{}" starts only MainActivity.
        for (String extras : new String[]{"", "{}", "{\"data\":\"\"}"}) {
            pushNotification("cn.jpush.android.intent.NOTIFICATION_RECEIVED", extras);
            assertNull(extras, shadowOf(app()).getNextStartedActivity());
        }
        pushNotification("cn.jpush.android.intent.NOTIFICATION_OPENED", "{}");
        assertEquals("only the main screen", MainActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers ----

    private static void assertCallFor(EGSMessage message) {
        // Takes one intent off the started-activity queue, so each call of this helper consumes
        // exactly one start.
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(EGSCallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(message.getSzDevName(), started.getStringExtra("call_sz_dev_name"));
        assertEquals(message.getDeviceName(), started.getStringExtra("call_dev_name"));
        assertEquals(message.getDeviceInfo(), started.getStringExtra("call_dev_serial_num"));
        assertEquals(message.getPropertyAccountName(), started.getStringExtra("account"));
        assertEquals(message.getPropertyAccountPasswd(), started.getStringExtra("pwd"));
    }

    private static String now() {
        // The current time, in the same pattern as the notification's time fields, so the call
        // counts as fresh.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static EGSNotification notification(String deviceName, String time) {
        // Both serial fields are "door-" plus the name's last character, so "门口机B" gives "door-B";
        // an empty name would make substring throw.
        return new EGSNotification(48, "door-pass", time, "admin", time, 21, deviceName,
                "door-" + deviceName.substring(deviceName.length() - 1), "door-" + deviceName.substring(deviceName.length() - 1), 9);
    }

    /**
     * The push service delivers a notification; its extras carry the call as escaped JSON.
     */
    private static void pushNotification(String action, EGSNotification notification) {
        // Puts MainActivity on top first, then wraps the notification JSON as the data string of
        // an extras object, escaping each quote with a backslash.
        onTop(MainActivity.class);
        pushNotification(action, "{\"data\":\"" + JsonUtil.toJson(notification).replace("\"", "\\\"") + "\"}");
    }

    private static void pushNotification(String action, String extras) {
        // Sends to the app's own package with a fixed title and alert; idle lets the receiver run
        // and start any activity before the caller checks.
        app().sendBroadcast(new Intent(action)
                .setPackage(app().getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "有访客呼叫")
                .putExtra("cn.jpush.android.ALERT", "门口机 呼叫")
                .putExtra("cn.jpush.android.EXTRA", extras));
        idle();
    }

    /** Whether the call screen's ringtone plays. */
    private static boolean ringing() {
        // Reads RingManager's static mRingtone field by reflection; a null field counts as not
        // ringing, and a missing field fails the test through IllegalStateException.
        try {
            java.lang.reflect.Field field = com.dalradex.egsapp.modules.call.RingManager.class.getDeclaredField("mRingtone");
            field.setAccessible(true);
            android.media.Ringtone ringtone = (android.media.Ringtone) field.get(null);
            return ringtone != null && ringtone.isPlaying();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
