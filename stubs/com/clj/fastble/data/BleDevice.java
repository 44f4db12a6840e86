/*
 * Stand-in for FastBle's BleDevice (FastBle is not served by any registry): a device found by a
 * scan, with its signal strength and advertisement.
 */
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {
    private final BluetoothDevice mDevice;
    private final int mRssi;

    public BleDevice(BluetoothDevice device, int rssi) {
        mDevice = device;
        mRssi = rssi;
    }

    @Override
    public String toString() {
        return mDevice.getAddress() + " (" + mRssi + " dBm)";
    }
}
