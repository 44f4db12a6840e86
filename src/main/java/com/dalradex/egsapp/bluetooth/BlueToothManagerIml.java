/*
 * Defines the Bluetooth operations the app uses and picks an implementation by platform level.
 * Subclasses supply the adapter. The base class turns a missing adapter into an
 * IllegalStateException and can ask the user to switch Bluetooth on through the system request
 * screen.
 */
package com.dalradex.egsapp.bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;

public abstract class BlueToothManagerIml {

    protected Application mApplication;

    public BlueToothManagerIml(Application pApplication) {
        this.mApplication = pApplication;
    }

    /**
     * The choice rests only on SDK_INT: 18 or higher, e.g. 21, gives BluetoothManager18, and 17 or
     * lower gives BluetoothManager17.
     */
    public static BlueToothManagerIml create(Application pApplication) {
        BlueToothManagerIml lIml;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            lIml = new BluetoothManager18(pApplication);
        } else {
            lIml = new BluetoothManager17(pApplication);
        }
        return lIml;
    }


    protected abstract BluetoothAdapter getAdapter();

    /**
     * The subclasses' adapter operations call this first; on hardware with no Bluetooth adapter it
     * throws an IllegalStateException with no message before any adapter method runs.
     */
    protected void checkFeature() {
        if (!isHasFeature()) {
            throw new IllegalStateException();
        }
    }

    protected boolean isHasFeature() {
        return getAdapter() != null;
    }


    /**
     * Does nothing when Bluetooth is already on; otherwise it opens the system enable request, and
     * the user's answer is not passed back to the caller.
     */
    public void enableForIntent() {
        BluetoothAdapter lBluetoothAdapter = getAdapter();
        if (!lBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // started from the application context, so a new task is required
            enableBtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mApplication.startActivity(enableBtIntent);
        }
    }


    public abstract int checkBlueStatus(Application pApplication);


    public abstract boolean enable();


    public abstract boolean disable();


    public abstract boolean startScan();

    public abstract boolean startBleScan(LeScanCallbackWrapper pCallbackWrapper);


    /**
     * Has the same arguments as a platform LE scan callback: the device, the signal strength and
     * the raw advertisement bytes.
     */
    public interface LeScanCallbackWrapper {
        void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);
    }


    /*************************************
     * BLUETOOTH CONNECTION
     ***********************************/
    public interface BluetoothConnectionCallBack {

    }

    public abstract void connection(BluetoothDevice pDevice, BluetoothConnectionCallBack pCallBack);

}
