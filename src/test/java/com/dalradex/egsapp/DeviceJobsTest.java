/*
 * Exercises the door jobs end to end against the test backend. Doors are added, opened and their
 * records queried directly through the Retrofit device and record APIs. MainActivity's list, the
 * QR scanner, EGSDeviceInfoActivity and EGSRecordActivity are then driven by taps, and their
 * toasts, lists and fields are checked. Screens started for a result hand their result back to
 * MainActivity through receiveResult, called by the test. A static counter plus the clock gives
 * each added door its own serial, and addDoor and records also serve the call tests.
 */
package com.dalradex.egsapp;

import static com.dalradex.egsapp.AccountJobsTest.findTextIn;
import static com.dalradex.egsapp.AccountJobsTest.showMain;
import static com.dalradex.egsapp.AccountJobsTest.type;
import static com.dalradex.egsapp.AccountJobsTest.uniqueName;
import static com.dalradex.egsapp.TestSupport.app;
import static com.dalradex.egsapp.TestSupport.assertOk;
import static com.dalradex.egsapp.TestSupport.backend;
import static com.dalradex.egsapp.TestSupport.findText;
import static com.dalradex.egsapp.TestSupport.findView;
import static com.dalradex.egsapp.TestSupport.idle;
import static com.dalradex.egsapp.TestSupport.loggedIn;
import static com.dalradex.egsapp.TestSupport.show;
import static com.dalradex.egsapp.TestSupport.startedActivity;
import static com.dalradex.egsapp.TestSupport.tap;
import static com.dalradex.egsapp.TestSupport.waitFor;
import static com.dalradex.egsapp.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalradex.egsapp.bean.EGSDevice;
import com.dalradex.egsapp.bean.EGSRecord;
import com.dalradex.egsapp.bean.LoginInfo;
import com.dalradex.egsapp.modules.device.EGSDeviceInfoActivity;
import com.dalradex.egsapp.modules.device.EGSDeviceViewModel;
import com.dalradex.egsapp.modules.device.api.EGSDeviceApi;
import com.dalradex.egsapp.modules.main.MainActivity;
import com.dalradex.egsapp.modules.record.EGSRecordActivity;
import com.dalradex.egsapp.modules.record.api.EGSRecordApi;
import com.dalradex.egsapp.room.database.EGSDatabase;
import com.sdk.NETDEV_LOGIN_INFO_S;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.xujichang.xbase.net.retrofit.RetrofitCenter;
import me.xujichang.xbase.net.wrapper.WrapperEntity;
import me.xujichang.zxinglite.qrcode.QrCodeActivity;

/**
 * The door jobs on the first tab: the list and its search, adding a door by its QR code, renaming
 * and deleting it, opening it from its row, and its records.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    /**
     * Appended to every serial so that two doors made in the same millisecond still differ; being
     * static, it keeps counting across tests.
     */
    private static int sSerials;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        // The doors added in each test belong to this logged-in account.
        loggedIn(uniqueName(), "abc123");
    }

    @Test
    public void listShowsTheAccountsDoorsSearchFiltersAndRoomKeepsThem() {
        String front = addDoor("前门");
        String back = addDoor("后门");
        MainActivity main = showMain();
        waitFor("both doors", () -> findTextIn(main, "前门") != null && findTextIn(main, "后门") != null);
        // Loading the list also stores both doors in the Room device table.
        assertEquals(2, EGSDatabase.getInstance(app()).deviceDao().queryAll().size());

        EditText search = main.findViewById(R.id.et_device_search);
        // Searching "后" on the done action leaves only the back door shown, and the Room table's
        // first row then holds that door's serial.
        search.setText("后");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor("only the back door", () -> findTextIn(main, "前门") == null);
        assertNotNull(findTextIn(main, "后门"));
        assertEquals(back, EGSDatabase.getInstance(app()).deviceDao().queryAll().get(0).getSzDevSerialnum());
    }

    @Test
    public void addADoorByScanningItsCode() {
        MainActivity main = showMain();
        // The title's right image opens the menu whose "扫一扫" item starts the scanner for a result.
        tap(main.findViewById(R.id.iv_egs_right_img));
        tap("扫一扫");
        String serial = newSerial();
        // The QR text is a URL whose part after the question mark is the serial; the scanner's
        // result intent is then fed back to main as the returned scan.
        Intent scanned = scan(main, "https://door.example/activate?" + serial);

        shadowOf(main).receiveResult(scanned, Activity.RESULT_OK, shadowOf(lastScanner).getResultIntent());
        EGSDeviceInfoActivity info = startedActivity(EGSDeviceInfoActivity.class);
        assertEquals(serial, ((TextView) info.findViewById(R.id.tv_device_code)).getText().toString());
        type(info, R.id.et_device_name, "仓库门");
        tap(info.findViewById(R.id.btn_add));
        waitForToast("设备添加成功");

        // The info screen was started for a result; handing its result code back to main must
        // bring the new door into the list.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(info).getResultCode(), null);
        waitFor("new door in the list", () -> findTextIn(main, "仓库门") != null);
    }

    @Test
    public void renameAndDeleteFromDeviceInfo() {
        String serial = addDoor("东门");
        MainActivity main = showMain();
        // The row's operate toggle shows its actions; the info action starts EGSDeviceInfoActivity
        // for a result, and that screen is built here from the request's intent.
        View row = row(main, "东门");
        tap(row.findViewById(R.id.tbtn_operate));
        tap(row.findViewById(R.id.tv_device_operate_info));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        EGSDeviceInfoActivity info = show(EGSDeviceInfoActivity.class, request.intent).get();

        // The rename dialog's EditText takes the new name; confirming toasts success and updates
        // the screen's name field.
        tap(info.findViewById(R.id.iv_alter_name));
        findView(EditText.class).setText("东大门");
        tap("确定");
        waitForToast("修改成功");
        assertEquals("东大门", ((TextView) info.findViewById(R.id.et_device_name)).getText().toString());

        // Deleting needs a confirm; afterward the result goes back to main, the row disappears
        // under both names, and the backend lists no doors.
        tap(info.findViewById(R.id.btn_delete));
        tap("确定");
        waitForToast("设备删除成功");
        shadowOf(main).receiveResult(request.intent, shadowOf(info).getResultCode(), null);
        waitFor("door gone", () -> findTextIn(main, "东大门") == null && findTextIn(main, "东门") == null);
        assertEquals(0, RetrofitCenter.getApi(EGSDeviceApi.class).getDevices(null).blockingFirst().getData().size());
    }

    @Test
    public void openADoorFromItsRowThroughTheCloudOrDirectly() {
        String serial = addDoor("北门");
        MainActivity main = showMain();
        View row = row(main, "北门");
        tap(row.findViewById(R.id.tbtn_operate));
        tap(row.findViewById(R.id.tv_device_operate_open));
        // With the door reachable through the cloud, the open succeeds. Once the cloud marks it
        // not alive, the same button must still succeed, and both opens leave a record.
        waitForToast("开门执行成功");

        backend().cloud().setDoorAlive(serial, false);
        TestSupport.clearToasts();
        tap(row.findViewById(R.id.tv_device_operate_open));
        waitForToast("开门执行成功");
        assertEquals(2, records(serial).size());
    }

    @Test
    public void recordsOfOneDevice() {
        String west = addDoor("西门");
        String south = addDoor("南门");
        // West is opened twice and south once, so the west door's record screen must show exactly
        // two rows and none for south.
        open(west);
        open(west);
        open(south);
        MainActivity main = showMain();
        View row = row(main, "西门");
        tap(row.findViewById(R.id.tbtn_operate));
        tap(row.findViewById(R.id.tv_device_operate_log));
        EGSRecordActivity records = startedActivity(EGSRecordActivity.class);

        RecyclerView list = records.findViewById(R.id.rv_record_list);
        waitFor("two records", () -> list.getAdapter().getItemCount() == 2);
        assertNotNull(findTextIn(records, "西门"));
        assertNull(findTextIn(records, "南门"));
    }

    // ---- rules these jobs rest on ----

    @Test
    public void rowsStartCollapsedAndOnlyOneOpensAtATime() {
        addDoor("一号门");
        addDoor("二号门");
        addDoor("三号门");
        MainActivity main = showMain();
        View first = row(main, "一号门");
        View third = row(main, "三号门");
        for (String name : new String[]{"一号门", "二号门", "三号门"}) {
            // Every row starts with its action group hidden.
            assertEquals(name, View.GONE, row(main, name).findViewById(R.id.group_operate).getVisibility());
        }
        // Opening the third row's actions must close the first, so at most one group is visible.
        tap(first.findViewById(R.id.tbtn_operate));
        assertEquals(View.VISIBLE, row(main, "一号门").findViewById(R.id.group_operate).getVisibility());
        tap(third.findViewById(R.id.tbtn_operate));
        assertEquals(View.GONE, row(main, "一号门").findViewById(R.id.group_operate).getVisibility());
        assertEquals(View.VISIBLE, row(main, "三号门").findViewById(R.id.group_operate).getVisibility());
    }

    @Test
    public void theSerialIsTheTextAfterTheQuestionMarkOfTheScan() {
        MainActivity main = showMain();
        TextView emptyTip = main.findViewById(R.id.tv_tip_msg);
        // With no doors, the list shows a tip whose clickable span starts the scanner, a second
        // way into the add flow.
        waitFor("empty list", emptyTip::isShown);
        android.text.Spanned tip = (android.text.Spanned) emptyTip.getText();
        tip.getSpans(0, tip.length(), android.text.style.ClickableSpan.class)[0].onClick(emptyTip);

        // A scan text with no question mark yields no serial, so the info screen shows the no-code
        // message instead.
        Intent scanned = scan(main, "SN-without-query");
        shadowOf(main).receiveResult(scanned, Activity.RESULT_OK, shadowOf(lastScanner).getResultIntent());
        EGSDeviceInfoActivity info = startedActivity(EGSDeviceInfoActivity.class);
        assertEquals("未获取到设备编码", ((TextView) info.findViewById(R.id.tv_device_code)).getText().toString());
    }

    @Test
    public void openingADoorToastsSuccessOrFailureOnEveryBranch() {
        String serial = addDoor("侧门");
        EGSDevice door = RetrofitCenter.getApi(EGSDeviceApi.class).getDevices(null).blockingFirst().getData().get(0);
        MainActivity main = showMain();
        EGSDeviceViewModel model = androidx.lifecycle.ViewModelProviders.of(main).get(EGSDeviceViewModel.class);

        // The direct open aimed at the backend's port on localhost must toast failure.
        NETDEV_LOGIN_INFO_S doorAddress = new NETDEV_LOGIN_INFO_S();
        doorAddress.mDevIP = "127.0.0.1";
        doorAddress.dwDevPort = backend().port();
        model.openDevice2(serial, doorAddress, main);
        waitForToast("开门执行失败");

        // With the cloud reporting the door dead, an empty device name fails and writes no record,
        // while the door's real name opens it and writes one.
        backend().cloud().setDoorAlive(serial, false);
        TestSupport.clearToasts();
        model.openDevice(serial, "", null, main);
        waitForToast("开门执行失败");
        assertEquals(0, records(serial).size());

        TestSupport.clearToasts();
        model.openDevice(serial, door.getSzDevName(), null, main);
        waitForToast("开门执行成功");
        assertEquals(1, records(serial).size());
    }

    // ---- helpers ----

    private static QrCodeActivity lastScanner;

    /**
     * The scanner the app started reads the text: the request it was started with.
     */
    private static Intent scan(MainActivity main, String text) {
        // Takes the request main started and fails unless it targets QrCodeActivity.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(QrCodeActivity.class.getName(), request.intent.getComponent().getClassName());
        // lastScanner keeps the built scanner so callers can read its result intent; the typed
        // text is confirmed and must give RESULT_OK.
        lastScanner = show(QrCodeActivity.class, request.intent).get();
        findView(EditText.class).setText(text);
        tap("确定");
        assertEquals(Activity.RESULT_OK, shadowOf(lastScanner).getResultCode());
        return request.intent;
    }

    static String newSerial() {
        // The clock's last six digits followed by the counter: at 1700000123456 ms with the
        // counter reaching 3, the serial is SN1234563.
        return "SN" + System.currentTimeMillis() % 1_000_000 + (++sSerials);
    }

    /** A door added to the logged-in account through the app's device API; its serial. */
    static String addDoor(String name) {
        String serial = newSerial();
        // Waits for the add answer with blockingFirst and checks it with assertOk before returning
        // the serial.
        assertOk(RetrofitCenter.getApi(EGSDeviceApi.class).addDevice(name, serial).blockingFirst());
        return serial;
    }

    /** The door opened through the cloud, as the app asks for it. */
    static void open(String serial) {
        assertOk(RetrofitCenter.getApi(EGSDeviceApi.class).openDevice(serial).blockingFirst());
    }

    static List<EGSRecord> records(String serial) {
        // Asks for a time range wide enough for any record, the first page of up to 100 rows,
        // filtered to this serial.
        Map<String, String> query = new HashMap<>();
        query.put("startTime", "2000/01/01 00:00:00");
        query.put("endTime", "2100/01/01 00:00:00");
        query.put("page", "1");
        query.put("size", "100");
        query.put("deviceCodeList", serial);
        query.put("personName", "");
        return RetrofitCenter.getApi(EGSRecordApi.class).queryRecords(query).blockingFirst().getData().getList();
    }

    /** The list row that shows this name. */
    static View row(Activity screen, String name) {
        // Waits for the name to show, then climbs from its text view to the ancestor whose parent
        // is the RecyclerView, which is the whole row.
        waitFor("row " + name, () -> findTextIn(screen, name) != null);
        View view = findTextIn(screen, name);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
