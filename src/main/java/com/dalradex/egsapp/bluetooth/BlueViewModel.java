/*
 * Holds the Bluetooth state for the test screen and publishes it as two LiveData streams: log text
 * and the list of discovered devices. Button actions go straight to a BlueToothManagerIml chosen
 * at construction, and each result becomes a log message. Discovery results arrive through a
 * broadcast receiver registered on the Application context, which the screen registers and later
 * unregisters.
 */
package com.dalradex.egsapp.bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.dalradex.egsapp.base.EGSBaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class BlueViewModel extends EGSBaseViewModel {

    private static final String TAG = "BlueViewModel";

    /**
     * Discovery results: cleared when a scan starts and grown by one entry for each found
     * broadcast. The same list object is posted each time, so observers get a single instance that
     * keeps changing.
     */
    private List<BluetoothDevice> mDevices = new ArrayList<>();

    private MutableLiveData<String> logLiveData = new MutableLiveData<>();

    public MutableLiveData<String> getLog() {
        return logLiveData;
    }

    private BlueToothManagerIml mBlueToothIml;

    public BlueViewModel(@NonNull Application application) {
        super(application);
        mBlueToothIml = BlueToothManagerIml.create(application);
    }

    public void checkBlueStatus() {
        int status = mBlueToothIml.checkBlueStatus(getApplication());
        logLiveData.setValue(convertStatus(status));
    }

    public void disableBlue() {
        // BluetoothAdapter.disable reports whether the request was accepted, so the success
        // message does not mean the adapter is already off.
        boolean isDisabled = mBlueToothIml.disable();
        logLiveData.setValue(isDisabled ? "关闭成功" : "关闭失败");
    }

    public void startScan() {
        //  开始搜索
        boolean isScaned = mBlueToothIml.startScan();
        //  只做搜索动作，真正的搜索结果由广播接收器接收
        logLiveData.setValue(isScaned ? "开始搜索" : "搜索开启失败");
    }

    public void enableBlue() {
        // As with disable, true means switching on has begun; the adapter may still be turning on
        // when the message is shown.
        boolean isEnabled = mBlueToothIml.enable();
        logLiveData.setValue(isEnabled ? "开启成功" : "开启失败");
    }


    private BroadcastReceiver vReceiver;

    /**
     * The receiver object is built on the first call and reused on later calls, while registration
     * with the Application runs on every call.
     */
    public void registerBlueDiscoveryReceiver() {
        if (vReceiver == null) {
            vReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, final Intent intent) {
                    final String action = intent.getAction();
                    // A device that is broadcast more than once during a scan is added each time,
                    // so the list can hold repeats.
                    if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                        BluetoothDevice lBluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        mDevices.add(lBluetoothDevice);
                        mDeviceLiveData.setValue(mDevices);
                        Log.i(TAG, "onReceive: 发现设备 - " + lBluetoothDevice.toString());
                    } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                        // A new scan empties the list and posts it, so the screen drops the
                        // previous results before new ones arrive.
                        mDevices.clear();
                        logLiveData.setValue("开始扫描");
                        mDeviceLiveData.setValue(mDevices);
                        Log.i(TAG, "onReceive: 开始扫描");
                    } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                        Log.i(TAG, "onReceive: 扫描结束");
                        logLiveData.setValue("扫描结束");
                        // Posting again at the end gives observers a final update even when no
                        // device was found.
                        mDeviceLiveData.setValue(mDevices);
                    }
                }
            };
        }

        //  注册一个广播接收器
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Registered on the Application rather than on an activity, so the receiver stays
        // registered after a screen closes until it is unregistered.
        getApplication().registerReceiver(vReceiver, filter);
    }


    public void unregisterBlueDiscoveryReceiver() {
        //  注销广播接收器
        getApplication().unregisterReceiver(vReceiver);
    }


    /**
     * Set up by its field initializer when the object is built, so it exists before the receiver's
     * first callback, even though it is declared below the receiver.
     */
    private MutableLiveData<List<BluetoothDevice>> mDeviceLiveData = new MutableLiveData<>();

    public MutableLiveData<List<BluetoothDevice>> getDevices() {
        return mDeviceLiveData;
    }


    /**
     * Passes the device to the manager chosen at construction; on API 18 and later that opens a
     * GATT connection.
     */
    public void connectDevice(BluetoothDevice pBluetoothDevice) {
        mBlueToothIml.connection(pBluetoothDevice, new BlueToothManagerIml.BluetoothConnectionCallBack() {

        });
    }


    /**
     * Maps BluetoothAdapter state codes to display text; for example STATE_ON (12) selects the
     * "on" text, and any other code keeps the initial value.
     */
    private String convertStatus(int pStatus) {
        String lStatus = "";
        switch (pStatus) {
            case BluetoothAdapter.STATE_OFF:
                lStatus = "关闭";
                break;
            case BluetoothAdapter.STATE_ON:
                lStatus = "开启";
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                lStatus = "正在关闭";
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                lStatus = "正在开启";
                break;
            default:
                break;
        }
        return lStatus;
    }


    private MutableLiveData<List<BluetoothGattService>> mServiceLiveData = new MutableLiveData<>();

    private MutableLiveData<List<BluetoothGattCharacteristic>> mCharacteristicLiveData = new MutableLiveData<>();
}
