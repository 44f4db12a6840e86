/*
 * Stand-in for FastBle's BleManager (FastBle is not served by any registry): scans with Android's
 * BLE scanner for SCAN_TIME_MS, keeping the devices that match the scan rule, and reports start,
 * each device found and the end to the callback on the main thread.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.List;

public class BleManager {
    private static final String TAG = "BleManager";
    /**
     * The scan time is fixed at ten seconds here, whereas FastBle takes it from the scan rule's
     * timeout setting, which this stub's rule does not have.
     */
    private static final long SCAN_TIME_MS = 10000;
    private static final BleManager INSTANCE = new BleManager();

    private Application mApplication;
    private BleScanRuleConfig mRule = new BleScanRuleConfig.Builder().build();
    private boolean mLog;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        mApplication = application;
    }

    public BleManager enableLog(boolean enable) {
        mLog = enable;
        return this;
    }

    public void initScanRule(BleScanRuleConfig rule) {
        mRule = rule;
    }

    public void scan(final BleScanCallback callback) {
        BluetoothManager manager = (BluetoothManager) mApplication.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        final BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            log("Bluetooth is off or missing");
            callback.onScanStarted(false);
            // The stub also reports a finished scan with an empty list, whereas FastBle's scan
            // only calls onScanStarted(false) when Bluetooth is off.
            callback.onScanFinished(new ArrayList<BleDevice>());
            return;
        }
        final List<BleDevice> found = new ArrayList<>();
        final ScanCallback scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                if (!matches(result.getDevice().getAddress())) {
                    return;
                }
                mHandler.post(() -> {
                    BleDevice device = new BleDevice(result.getDevice(), result.getRssi());
                    found.add(device);
                    log("found " + device);
                    callback.onScanning(device);
                });
            }
        };
        scanner.startScan(scanCallback);
        callback.onScanStarted(true);
        mHandler.postDelayed(() -> {
            scanner.stopScan(scanCallback);
            callback.onScanFinished(found);
        }, SCAN_TIME_MS);
    }

    /**
     * A device matches when the rule names no MAC, or its address (colon-separated) in any case.
     */
    private boolean matches(String address) {
        String mac = mRule.getDeviceMac();
        return mac == null || mac.equalsIgnoreCase(address);
    }

    private void log(String msg) {
        if (mLog) {
            Log.d(TAG, msg);
        }
    }
}
