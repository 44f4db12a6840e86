/*
 * Test screen that drives BlueViewModel. Its buttons check, enable or disable Bluetooth and start
 * a classic discovery, and a log box and a device list show what the view model publishes. Device
 * rows come from the view model's device LiveData, which this screen copies into the list its
 * adapter shares, and tapping a row asks the view model to connect. The discovery receiver is
 * registered at the end of onCreate and unregistered in onDestroy, so its lifetime follows this
 * activity.
 */
package com.dalradex.egsapp.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseActivity;
import com.dalradex.egsapp.ext.ItemCommonListener;

import java.util.ArrayList;
import java.util.List;

public class BlueToothTestActivity extends EGSBaseActivity {

    private TextView mTvCheckBluetoothStatus;
    private TextView mTvEnableBluetooth;
    private TextView mTvDisableBluetooth;
    private TextView mTvScanRefreshq;
    private Guideline mGuide;
    private EditText mEtStatusLog;
    private RecyclerView mRvDevices;
    private BlueViewModel vViewModel;

    /**
     * Owned by this activity and shared with mDeviceAdapter; it is only refilled from the view
     * model's LiveData and is never handed to the view model.
     */
    private List<BluetoothDevice> mDevices;

    private BlueDeviceAdapter mDeviceAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity_blutooth);
        mDevices = new ArrayList<>();
        mDeviceAdapter = new BlueDeviceAdapter(mDevices);
        mTvCheckBluetoothStatus = findViewById(R.id.tv_check_bluetooth_status);
        mTvEnableBluetooth = findViewById(R.id.tv_enable_bluetooth);
        mTvDisableBluetooth = findViewById(R.id.tv_disable_bluetooth);
        mTvScanRefreshq = findViewById(R.id.tv_scan_refreshq);
        mGuide = findViewById(R.id.guide);
        mEtStatusLog = findViewById(R.id.et_status_log);
        mRvDevices = findViewById(R.id.rv_devices);
        mRvDevices.setLayoutManager(new LinearLayoutManager(this));
        mRvDevices.setAdapter(mDeviceAdapter);
        // vViewModel is still null while this and the button listeners below are set up, but they
        // only read it when tapped, after onCreate has assigned it further down.
        mDeviceAdapter.setCommonListener(new ItemCommonListener<BluetoothDevice>() {
            @Override
            public void onClick(BluetoothDevice pBluetoothDevice, int pAdapterPosition) {
                vViewModel.connectDevice(pBluetoothDevice);
            }

            @Override
            public void onLongClick(BluetoothDevice pBluetoothDevice, int pAdapterPosition) {

            }

            @Override
            public void loadMore(BluetoothDevice pBluetoothDevice, int pAdapterPosition, boolean pHasMore) {

            }
        });

        /*****************************************
         * TV点击事件
         ********************************************/

        /*********************步骤1**************************
         * 获取蓝牙状态
         ***********************************************/
        mTvCheckBluetoothStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the adapter state as text; on hardware with no Bluetooth the manager's
                // checkFeature throws an IllegalStateException from this call instead.
                vViewModel.checkBlueStatus();
            }
        });

        /*****************************************************
         * 关闭蓝牙
         *************************************************/
        mTvDisableBluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vViewModel.disableBlue();
            }
        });

        /********************************************************
         * 启用蓝牙
         ****************************************************/
        mTvEnableBluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vViewModel.enableBlue();
            }
        });

        /********************************************************
         * 扫描蓝牙设备
         ***********************************************************/
        mTvScanRefreshq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only starts discovery; found devices arrive later through the view model's
                // broadcast receiver and its device LiveData.
                vViewModel.startScan();
            }
        });


        /**************************************************************
         * ViewModel
         ***********************************************************/
        vViewModel = createViewModel(BlueViewModel.class);


        // Each message is appended to the log box as its own line.
        vViewModel.getLog().observe(BlueToothTestActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String pLog) {
                showLogs(pLog);
            }
        });

        // The view model posts the same list object every time, so it is copied rather than kept:
        // clear and then addAll swap the adapter's rows for the current results, and
        // notifyDataSetChanged redraws every row.
        vViewModel.getDevices().observe(this, new Observer<List<BluetoothDevice>>() {
            @Override
            public void onChanged(List<BluetoothDevice> pBluetoothDevices) {
                mDevices.clear();
                mDevices.addAll(pBluetoothDevices);
                mDeviceAdapter.notifyDataSetChanged();
            }
        });

        /********************************************************
         * 注册广播
         ***********************************************************/
        vViewModel.registerBlueDiscoveryReceiver();
    }

    /**
     * Appends the text and then a newline, so the next message starts on a new line of
     * mEtStatusLog.
     */
    private void showLogs(String pLog) {
        mEtStatusLog.append(pLog);
        mEtStatusLog.append("\n");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must follow the matching register call from onCreate, because Context.unregisterReceiver
        // throws IllegalArgumentException for a receiver it does not hold.
        vViewModel.unregisterBlueDiscoveryReceiver();
    }


}
