package com.dalradex.egsapp.bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.dalradex.egsapp.utils.AppExecutors;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Used below API 18. getDefaultAdapter() returns null on devices without Bluetooth, and
 * checkFeature then throws on every operation.
 */
public class BluetoothManager17 extends BlueToothManagerIml {

    public BluetoothManager17(Application pApplication) {
        super(pApplication);

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    private BluetoothAdapter mBluetoothAdapter;


    private AppExecutors mAppExecutors = new AppExecutors();
    @Override
    protected BluetoothAdapter getAdapter() {
        return mBluetoothAdapter;
    }

    @Override
    public int checkBlueStatus(Application pApplication) {
        checkFeature();
        return mBluetoothAdapter.getState();
    }

    @Override
    public boolean enable() {
        checkFeature();
        return mBluetoothAdapter.enable();
    }

    @Override
    public boolean disable() {
        checkFeature();
        return mBluetoothAdapter.disable();
    }

    @Override
    public boolean startScan() {
        checkFeature();
        // startDiscovery returns as soon as discovery starts. Found devices arrive later as
        // ACTION_FOUND broadcasts.
        return mBluetoothAdapter.startDiscovery();
    }

    @Override
    public boolean startBleScan(LeScanCallbackWrapper pCallbackWrapper) {
        // Below API 18 there is no LE scan, so this always returns false after the feature check.
        checkFeature();
        return false;

    }

    @Override
    public void connection(BluetoothDevice pDevice, BluetoothConnectionCallBack pCallBack) {
        checkFeature();
        // ConnectionThread is passed as a Runnable, so run() executes on the disk IO executor and
        // not on a thread of its own. This keeps the blocking connect off the caller.
        // The serial port profile (SPP), the RFCOMM service a plain Bluetooth device offers.
        mAppExecutors.diskIO().execute(new ConnectionThread(pDevice, UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")));
    }

    public class ConnectionThread extends Thread {

        private BluetoothSocket mBluetoothSocket;

        private InputStream mInputStream;

        private OutputStream mOutputStream;

        /**
         * The socket and streams are created on the caller's thread. On IOException the trace is
         * printed, the fields stay null and run() does nothing.
         */
        public ConnectionThread(BluetoothDevice pDevice, UUID pUUID) {

            try {
                mBluetoothSocket = pDevice.createRfcommSocketToServiceRecord(pUUID);
                mInputStream = mBluetoothSocket.getInputStream();
                mOutputStream = mBluetoothSocket.getOutputStream();
            } catch (IOException pE) {
                pE.printStackTrace();
            }

        }

        @Override
        public void run() {
            if (mBluetoothSocket == null) {
                return;
            }
            try {
                // Blocks until connected or failed. A failure is printed and the socket closed.
                mBluetoothSocket.connect();
            } catch (IOException pE) {
                pE.printStackTrace();
                try {
                    mBluetoothSocket.close();
                } catch (IOException pCloseE) {
                    pCloseE.printStackTrace();
                }
            }
        }
    }
}
