/*
 * Drives the main screen's records and messages tabs against the test backend. Each test runs in
 * the Asia/Shanghai time zone with a newly logged-in account. setUp saves the previous default
 * zone and tearDown restores it, so later tests in the same JVM keep their own zone. Records are
 * made by opening doors through DeviceJobsTest helpers, and messages by push, which marks
 * MainActivity as the top task and sends the push broadcast. recordsTab, search and the
 * TestSupport helpers act as the user's taps and waits.
 */
package com.dalradex.egsapp;

import static com.dalradex.egsapp.AccountJobsTest.findTextIn;
import static com.dalradex.egsapp.AccountJobsTest.selectTab;
import static com.dalradex.egsapp.AccountJobsTest.uniqueName;
import static com.dalradex.egsapp.DeviceJobsTest.addDoor;
import static com.dalradex.egsapp.DeviceJobsTest.open;
import static com.dalradex.egsapp.DeviceJobsTest.row;
import static com.dalradex.egsapp.TestSupport.app;
import static com.dalradex.egsapp.TestSupport.assertOk;
import static com.dalradex.egsapp.TestSupport.clearToasts;
import static com.dalradex.egsapp.TestSupport.idle;
import static com.dalradex.egsapp.TestSupport.lastToast;
import static com.dalradex.egsapp.TestSupport.loggedIn;
import static com.dalradex.egsapp.TestSupport.show;
import static com.dalradex.egsapp.TestSupport.startedActivity;
import static com.dalradex.egsapp.TestSupport.tap;
import static com.dalradex.egsapp.TestSupport.waitFor;
import static com.dalradex.egsapp.TestSupport.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.dalradex.egsapp.bean.EGSMessage;
import com.dalradex.egsapp.bean.LoginInfo;
import com.dalradex.egsapp.bean.RecordImages;
import com.dalradex.egsapp.ext.JsonUtil;
import com.dalradex.egsapp.modules.main.MainActivity;
import com.dalradex.egsapp.modules.message.MessageDetailActivity;
import com.dalradex.egsapp.modules.mine.api.EGSMineApi;
import com.dalradex.egsapp.modules.record.EGSRecordDetailActivity;
import com.dalradex.egsapp.modules.record.EGSRecordViewModel;
import com.dalradex.egsapp.room.database.EGSDatabase;
import com.dalradex.egsapp.utils.EGSGlobalUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

import me.xujichang.xbase.net.retrofit.RetrofitCenter;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The records tab with its dates, search and pages, a record's detail, and the messages tab fed
 * by pushed custom messages.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordMessageJobsTest {
    private TimeZone mZone;
    private LoginInfo mUser;

    @Before
    public void setUp() throws Exception {
        mZone = TimeZone.getDefault();
        // Records are queried by local day, so the day picked in the date dialog depends on this
        // zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        TestSupport.freshApp();
        // The user is kept because its name is searched for and its avatar is compared with a
        // record's picture.
        mUser = loggedIn(uniqueName(), "abc123");
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mZone);
    }

    @Test
    public void recordsTabPagesByTenWithinTheChosenLocalDaysAndSearchesByName() {
        String door = addDoor("大堂");
        // Twelve openings make twelve records, one full page of ten plus two.
        for (int i = 0; i < 12; i++) {
            open(door);
        }
        MainActivity main = recordsTab();
        RecyclerView list = main.findViewById(R.id.rv_record_list);
        waitFor("first page", () -> list.getAdapter().getItemCount() == 10);
        // Scrolling to the last of the ten rows asks for the next page, which brings the remaining
        // two.
        list.scrollToPosition(9);
        waitFor("second page", () -> list.getAdapter().getItemCount() == 12);
        // A further scroll finds no more rows, so the list answers with a toast instead of a third
        // page.
        list.scrollToPosition(11);
        waitForToast("无更多数据");

        // With today as both start and end, an empty search reloads the first page. Every record
        // was made today, so it holds ten.
        Calendar today = Calendar.getInstance();
        TestSupport.pickDate(main, R.id.tv_date_start, today);
        TestSupport.pickDate(main, R.id.tv_date_end, today);
        search(main, "");
        waitFor("today's first page", () -> list.getAdapter().getItemCount() == 10);
        search(main, "nobody");
        waitFor("nothing found", () -> list.getAdapter().getItemCount() == 0);
        // A search with the first five characters of the user's name matches every record, again
        // filling one page.
        search(main, mUser.getU().substring(0, 5));
        waitFor("found by name", () -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void recordDetailWithCheckModeTemperatureAndBothPictures() throws Exception {
        File avatar = TestSupport.picture("head.png");
        // Uploading the avatar first lets the record's base picture be compared with it byte for
        // byte.
        assertOk(RetrofitCenter.getApi(EGSMineApi.class).updatePicture(mUser.getU(), new MultipartBody.Builder()
                .setType(MultipartBody.FORM).addFormDataPart("file", avatar.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), avatar)).build()).blockingFirst());
        open(addDoor("车库"));
        MainActivity main = recordsTab();
        RecyclerView list = main.findViewById(R.id.rv_record_list);
        // The check waits for one laid-out row rather than the adapter's count, so the row can be
        // tapped.
        waitFor("the record", () -> list.getChildCount() == 1);
        tap(list.getChildAt(0));
        EGSRecordDetailActivity detail = startedActivity(EGSRecordDetailActivity.class);

        assertEquals(mUser.getU(), ((TextView) detail.findViewById(R.id.tv_person_name)).getText().toString());
        assertEquals("车库", ((TextView) detail.findViewById(R.id.tv_device_flag)).getText().toString());
        // A record made by opening a door is shown with this check-mode text and a temperature of
        // 0.0.
        assertEquals("无效核验", ((TextView) detail.findViewById(R.id.tv_open_type)).getText().toString());
        assertEquals("0.0", ((TextView) detail.findViewById(R.id.tv_wd)).getText().toString());
        EGSRecordViewModel model = ViewModelProviders.of(detail).get(EGSRecordViewModel.class);
        // The detail's pictures load after the screen opens, so the test polls until the LiveData
        // holds them.
        waitFor("pictures", () -> model.getRecordImages().getValue() != null);
        RecordImages pictures = model.getRecordImages().getValue();
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), TestSupport.download(pictures.getBasePicture()));
        // Only the first byte of the access picture is compared, so its content is not tied to the
        // avatar.
        assertEquals((byte) 0x89, TestSupport.download(pictures.getAccessPicture())[0]);
    }

    @Test
    public void pushedMessagesAreListedByTenAndReadOnesLeaveTheList() {
        // Messages get seqids 1 to 12 and device names ending in the same numbers, so each row's
        // text is distinct.
        for (int i = 1; i <= 12; i++) {
            push(message(i, "门口机" + i));
        }
        MainActivity main = show(MainActivity.class, new Intent(app(), MainActivity.class)).get();
        selectTab(main, R.id.menu_navigation_msg);
        RecyclerView list = main.findViewById(R.id.rv_messages);
        waitFor("first page", () -> list.getAdapter().getItemCount() == 10);
        // The page opens with two reads of page 1 (its own and the unread count's first value).
        TestSupport.settle();
        // After the repeated first-page loads have settled, scrolling to row 9 loads the last two
        // messages.
        list.scrollToPosition(9);
        waitFor("more", () -> list.getAdapter().getItemCount() == 12);
        // All twelve pushed messages are in the database; one page of twenty holds them all.
        assertEquals(12, EGSDatabase.getInstance(app()).messageDao().queryMessagesWithPage(1, 20).size());

        // Scrolling back to the top brings the first message's row on screen so row() can find it.
        list.scrollToPosition(0);
        idle();
        tap(row(main, "来自 门口机1 设备"));
        MessageDetailActivity detail = startedActivity(MessageDetailActivity.class);
        assertNotNull(findTextIn(detail, "呼叫消息"));
        // Opening a message marks it read, so the list reloads without it. Ten remain shown, while
        // the detail screen still shows that message.
        waitFor("read message leaves the list", () -> list.getAdapter().getItemCount() == 10
                && findTextIn(main, "来自 门口机1 设备") == null);
        assertNotNull(findTextIn(detail, "来自 门口机1 设备"));
    }

    // ---- rules these jobs rest on ----

    @Test
    public void aStartAfterTheEndIsRefusedWithoutAQuery() {
        open(addDoor("后院"));
        MainActivity main = recordsTab();
        RecyclerView list = main.findViewById(R.id.rv_record_list);
        // Before any dates are picked, the list shows the one record from the last 30 days.
        waitFor("records of the last 30 days", () -> list.getAdapter().getItemCount() == 1);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        TestSupport.pickDate(main, R.id.tv_date_start, tomorrow);
        // The start is tomorrow and the end is today, so the range runs backwards.
        TestSupport.pickDate(main, R.id.tv_date_end, Calendar.getInstance());
        // Old toasts are cleared so lastToast can only come from this search.
        clearToasts();
        search(main, "");
        assertEquals("请选择正确的查询起止日期", lastToast());
        // The list still holds its one record, showing that no query replaced it.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void alarmTypesAndCheckModesAreNamedByTheirCodes() {
        assertEquals("呼叫消息", EGSGlobalUtil.convertAlarmType(21));
        assertEquals("误闯警告", EGSGlobalUtil.convertAlarmType(0));
        assertEquals("开门超时告警", EGSGlobalUtil.convertAlarmType(15));
        // Code 6 has no name and falls back to a generic unknown-type text.
        assertEquals("未知告警类型", EGSGlobalUtil.convertAlarmType(6));
        assertEquals("刷卡+刷脸核验", EGSGlobalUtil.getCheckMode(272));
        assertEquals("密码核验", EGSGlobalUtil.getCheckMode(65536));
        assertEquals("人证+证号码核验", EGSGlobalUtil.getCheckMode(17));
        // For a code missing from its table, getCheckMode returns a text that names the code
        // instead of a mode.
        assertEquals("code 5 未在字典内，", EGSGlobalUtil.getCheckMode(5));
    }

    // ---- helpers ----

    private static MainActivity recordsTab() {
        MainActivity main = show(MainActivity.class, new Intent(app(), MainActivity.class)).get();
        selectTab(main, R.id.menu_navigation_log);
        // settle lets both loads of the list page finish before the caller reads or scrolls the
        // list.
        TestSupport.settle();
        return main;
    }

    private static void search(MainActivity main, String name) {
        EditText search = main.findViewById(R.id.et_recording_search);
        search.setText(name);
        // The search is sent the way the keyboard's done key sends it. idle runs only the
        // main-thread work, so callers still wait for the server's answer.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    static EGSMessage message(int seqid, String deviceName) {
        EGSMessage message = new EGSMessage();
        message.setSeqid(seqid);
        message.setDeviceName(deviceName);
        message.setSzDevName("SN-" + seqid);
        message.setDeviceInfo("SN-" + seqid);
        message.setAlarmTypes(21);
        // The seconds come from seqid modulo 60, so seqid 12 gives 2026-12-17 10:00:12.
        message.setFastgateTime(String.format("2026-12-17 10:00:%02d", seqid % 60));
        message.setPropertyAccountName("admin");
        message.setPropertyAccountPasswd("door-pass");
        return message;
    }

    /**
     * The push service delivers a custom message while the given screen is on top.
     */
    static void push(EGSMessage message) {
        onTop(MainActivity.class);
        // The broadcast is limited to the app's own package, and the message travels as JSON in
        // the push-message extra.
        app().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .setPackage(app().getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", JsonUtil.toJson(message)));
        idle();
    }

    /** What the phone reports as the top screen of the app's task. */
    static void onTop(Class<?> screen) {
        // Replaces the shadow ActivityManager's task list with a single task whose top activity is
        // the given class.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app(), screen);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }
}
