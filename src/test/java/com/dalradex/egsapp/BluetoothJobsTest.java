/*
 * Drives the two Bluetooth screens on top of Robolectric's shadow adapter. The first test reaches
 * BlueToothTestActivity through MainActivity's title menu, switches the adapter's state, sends
 * discovery broadcasts and taps devices to open GATT connections. The other tests open
 * BluetoothSearchActivity directly and type MAC texts into it; a ScanResult added to the shadow LE
 * scanner supplies the device the search finds. Both screens are checked only through the text
 * they append to an EditText log, which the log helper reads.
 */
package com.dalradex.egsapp;

import static com.dalradex.egsapp.AccountJobsTest.uniqueName;
import static com.dalradex.egsapp.TestSupport.app;
import static com.dalradex.egsapp.TestSupport.findText;
import static com.dalradex.egsapp.TestSupport.idle;
import static com.dalradex.egsapp.TestSupport.loggedIn;
import static com.dalradex.egsapp.TestSupport.show;
import static com.dalradex.egsapp.TestSupport.startedActivity;
import static com.dalradex.egsapp.TestSupport.tap;
import static com.dalradex.egsapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dalradex.egsapp.bluetooth.BlueToothTestActivity;
import com.dalradex.egsapp.bluetooth.BluetoothSearchActivity;
import com.dalradex.egsapp.modules.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The Bluetooth test screen of the title menu and the BLE search by MAC address.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothJobsTest {
    private BluetoothAdapter mAdapter;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        // Kept for each test so the case can set the shadow adapter's state, its enabled flag and
        // its remote devices before the screen acts.
        mAdapter = ((BluetoothManager) app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    @Test
    public void testScreenShowsStatusEnablesScansListsAndConnects() {
        loggedIn(uniqueName(), "abc123");
        MainActivity main = show(MainActivity.class, new Intent(app(), MainActivity.class)).get();
        tap(main.findViewById(R.id.iv_egs_right_img));
        tap("蓝牙测试");
        BlueToothTestActivity screen = startedActivity(BlueToothTestActivity.class);
        // The adapter starts off, so the first status query logs the off state, "开启" turns it on
        // and reports success, and the second query logs the on state: the three lines asserted
        // below.
        shadowOf(mAdapter).setState(BluetoothAdapter.STATE_OFF);

        tap("蓝牙状态");
        tap("开启");
        tap("蓝牙状态");
        assertEquals("关闭\n开启成功\n开启\n", log(screen, R.id.et_status_log));
        tap("扫描");
        // The named remote device sent in ACTION_FOUND is listed as "name(address)", which is the
        // label tapped next. The start and finish broadcasts bracket the scan, and idle lets the
        // receivers run before the log is read.
        BluetoothDevice door = mAdapter.getRemoteDevice("AA:BB:CC:DD:EE:01");
        shadowOf(door).setName("门禁蓝牙");
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        app().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, door));
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idle();
        assertTrue(log(screen, R.id.et_status_log).endsWith("开始搜索\n开始扫描\n扫描结束\n"));

        // Each tap on the row opens a GATT connection on the shadow device; the second tap must
        // close the first, leaving one open out of two.
        tap("门禁蓝牙(AA:BB:CC:DD:EE:01)");
        assertEquals(1, shadowOf(door).getBluetoothGatts().size());
        tap("门禁蓝牙(AA:BB:CC:DD:EE:01)");
        assertTrue("a new connection releases the last", shadowOf(shadowOf(door).getBluetoothGatts().get(0)).isClosed());
        assertFalse(shadowOf(shadowOf(door).getBluetoothGatts().get(1)).isClosed());
        tap("关闭");
        assertTrue(log(screen, R.id.et_status_log).endsWith("关闭成功\n"));
    }

    @Test
    public void searchByMacRefusesABadOneAndScansForAGoodOne() {
        shadowOf(mAdapter).setEnabled(true);
        BluetoothDevice door = mAdapter.getRemoteDevice("AA:BB:CC:DD:EE:02");
        // Queues a scan result at RSSI -60 for the address searched later, so the valid search
        // ends with a count of 1 in its last log line.
        shadowOf(mAdapter.getBluetoothLeScanner()).addScanResult(new ScanResult(door, null, -60, 0));
        BluetoothSearchActivity screen = show(BluetoothSearchActivity.class,
                new Intent(app(), BluetoothSearchActivity.class)).get();

        // Five hex pairs are refused before any scan starts; the lowercase, dash-separated address
        // that follows is accepted.
        type(screen, "AA:BB:CC:DD:EE");
        tap("搜索");
        assertEquals("输入的Mac不正确\n", log(screen, R.id.et_log));
        type(screen, "aa-bb-cc-dd-ee-02");
        tap("搜索");
        // Advancing the main looper 11 seconds runs the scan's delayed steps, so the log then
        // holds the refusal, start, searching and end-with-count lines in that order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("输入的Mac不正确\n开始扫描...\n搜索中...\n扫描结束...1\n", log(screen, R.id.et_log));
    }

    // ---- rules these jobs rest on ----

    @Test
    public void macAddressesAreSixHexPairsWithDashCommaOrColon() {
        shadowOf(mAdapter).setEnabled(true);
        BluetoothSearchActivity screen = show(BluetoothSearchActivity.class,
                new Intent(app(), BluetoothSearchActivity.class)).get();
        // Refused inputs are empty, unseparated, with a non-hex pair, with seven pairs and with
        // space separators; each must end the log with the refusal line.
        for (String bad : new String[]{"", "AABBCCDDEEFF", "AA:BB:CC:DD:EE:GG", "AA:BB:CC:DD:EE:FF:00", "AA BB CC DD EE FF"}) {
            type(screen, bad);
            tap("搜索");
            assertTrue(bad, log(screen, R.id.et_log).endsWith("输入的Mac不正确\n"));
        }
        // Accepted inputs use colons, dashes, or a mix of comma, colon and dash in either case;
        // each must start a scan. The same screen is reused, so only the end of the log is
        // checked.
        for (String good : new String[]{"AA:BB:CC:DD:EE:FF", "aa-bb-cc-dd-ee-ff", "AA,BB:cc-DD,EE:FF"}) {
            type(screen, good);
            tap("搜索");
            assertTrue(good, log(screen, R.id.et_log).endsWith("开始扫描...\n"));
        }
    }

    /**
     * Sets the MAC field's text directly; tapping "搜索" then searches with it.
     */
    private static void type(BluetoothSearchActivity screen, String mac) {
        ((EditText) screen.findViewById(R.id.et_input_mac)).setText(mac);
    }

    /**
     * Returns the text of a screen's log EditText; it serves both screens, chosen by id.
     */
    private static String log(android.app.Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }
}
