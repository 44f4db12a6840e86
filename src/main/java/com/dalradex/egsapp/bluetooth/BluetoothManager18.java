/*
 * Carries out the Bluetooth operations on API 18 and later, taking the adapter from the system
 * BluetoothManager service. The adapter operations run checkFeature first and then call
 * BluetoothAdapter directly. connection keeps one GATT client: a successful connect starts service
 * discovery, service discovery walks every characteristic, and a disconnect closes the GATT
 * handle.
 */
package com.dalradex.egsapp.bluetooth;

import android.annotation.TargetApi;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothManager18 extends BlueToothManagerIml {

    private BluetoothManager mBluetoothManager;

    private BluetoothAdapter mBluetoothAdapter;

    /**
     * The single GATT handle this manager keeps; each connection call closes the previous one and
     * then replaces it.
     */
    private BluetoothGatt mBluetoothGatt;

    public BluetoothManager18(Application pApplication) {
        super(pApplication);
        mApplication = pApplication;
        // getAdapter returns null on hardware without Bluetooth; the null is stored as it is and
        // caught later by checkFeature.
        mBluetoothManager = (BluetoothManager) pApplication.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();

    }


    @Override
    public int checkBlueStatus(Application pApplication) {
        checkFeature();
        // Returns a BluetoothAdapter STATE_ code such as STATE_OFF or STATE_TURNING_ON, which the
        // view model turns into text.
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
        // Starts a classic discovery, not an LE scan; found devices come as ACTION_FOUND
        // broadcasts, not through this return value.
        return mBluetoothAdapter.startDiscovery();
    }

    @Override
    public boolean startBleScan(LeScanCallbackWrapper pCallbackWrapper) {
        checkFeature();
        return false;
    }

    @Override
    public void connection(BluetoothDevice pDevice, BluetoothConnectionCallBack pCallBack) {
        //  获取连接，不自动链接; a new connection releases the last one
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        // With autoConnect false, a direct connection is tried now instead of waiting for the
        // device to become available.
        mBluetoothGatt = pDevice.connectGatt(mApplication, false, new BluetoothGattCallback() {
            // This override and the RSSI, MTU and reliable-write overrides below only call the
            // base implementation.
            @Override
            public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
                super.onPhyUpdate(gatt, txPhy, rxPhy, status);
            }

            @Override
            public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
                super.onPhyRead(gatt, txPhy, rxPhy, status);
            }

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                //  当连接设备成功后
                if (newState == BluetoothGatt.STATE_CONNECTED) {
                    // Services are looked up only after the link is up; the result comes back in
                    // onServicesDiscovered.
                    gatt.discoverServices();
                } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                    // newState is checked but status is not, so a failed attempt that ends in
                    // STATE_DISCONNECTED also closes the handle here.
                    gatt.close();
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {

                // Any status other than GATT_SUCCESS is ignored and the services are not walked.
                if (status == BluetoothGatt.GATT_SUCCESS) {

                    List<BluetoothGattService> lServices = gatt.getServices();
                    //  TODO: 发现服务后，获取服务列表
                    for (BluetoothGattService lService : lServices) {
                        // Reads the property bit mask of each characteristic of each service; that
                        // mask tells whether it supports read, write or notify.
                        List<BluetoothGattCharacteristic> lCharacteristics = lService.getCharacteristics();
                        //      TODO: 遍历此服务下的所有特征
                        for (BluetoothGattCharacteristic lCharacteristic : lCharacteristics) {
                            //      TODO: 开始读写这些具体特征(的Value)
                            int chaProperties = lCharacteristic.getProperties();
                        }
                    }
                }
            }

            // The read, write, change and descriptor callbacks have empty bodies, so the results
            // of those operations are dropped here.
            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

            }

            @Override
            public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

            }

            @Override
            public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
                super.onReliableWriteCompleted(gatt, status);
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                super.onReadRemoteRssi(gatt, rssi, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                super.onMtuChanged(gatt, mtu, status);
            }
        });
    }

    @Override
    protected BluetoothAdapter getAdapter() {
        // Null when the hardware has no Bluetooth; isHasFeature and checkFeature in the base class
        // rely on that.
        return mBluetoothAdapter;
    }
}
