/*
 * Test screen that looks for one BLE device by a MAC address the user types in. The search button
 * checks the text, changes its separators to colons and starts a scan filtered to that address
 * through the BleManager singleton, and the scan's progress is appended to a log box.
 */
package com.dalradex.egsapp.bluetooth;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseActivity;
import com.google.common.base.Strings;

import java.util.List;

import me.xujichang.xbase.baseutils.shake.XOnClickListener;

/**
 * Des   输入mac地址搜索
 */
public class BluetoothSearchActivity extends EGSBaseActivity {
    private EditText mEtInputMac;
    private TextView mTvSearchMac;
    private TextView mTvSendData;
    private TextView mTvClearInput;
    private EditText mEtLog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity_blutooth_search);
        mEtInputMac = findViewById(R.id.et_input_mac);
        mTvSearchMac = findViewById(R.id.tv_search_Mac);
        mTvSendData = findViewById(R.id.tv_send_data);
        mTvClearInput = findViewById(R.id.tv_clear_input);
        mEtLog = findViewById(R.id.et_log);

        proxyClick(mTvSearchMac, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView pTextView) {
                // Empty text fails the first test; otherwise isValidMac decides, and a failure
                // only adds a log line.
                String mac = mEtInputMac.getText().toString();
                if (!Strings.isNullOrEmpty(mac) && isValidMac(mac)) {
                    // 搜索mac地址
                    startScan(mac);
                } else {
                    addLog("输入的Mac不正确");
                }
            }
        });

        proxyClick(mTvClearInput, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView pTextView) {

            }
        });

        proxyClick(mTvSendData, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView pTextView) {

            }
        });
    }

    private void startScan(String pMac) {

        // Dashes and commas become colons, e.g. AA-BB-CC-DD-EE-FF turns into AA:BB:CC:DD:EE:FF;
        // letter case stays as typed.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceMac(pMac.replaceAll("[-,]", ":"))
                .build();
        // The address filter is put on the shared BleManager before scan is called, so the scan
        // that follows uses it.
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // Logs only the number of matches, not the devices.
                addLog("扫描结束..." + scanResultList.size());
            }

            @Override
            public void onScanStarted(boolean success) {
                addLog("开始扫描...");
            }

            @Override
            public void onScanning(BleDevice result) {
                // Logs one line for each result, without any details of the device.
                addLog("搜索中...");
            }
        });
    }


    /**
     * Appends to the EditText's Editable, so the earlier lines stay in place.
     */
    private void addLog(String pMsg) {
        mEtLog.getText().append(pMsg)
                .append("\n");
    }

    /**
     * Accepts six pairs of hex digits joined by dash, comma or colon, and the separators may be
     * mixed, e.g. 0a-1B:2c,3D:4e:5F passes; null or empty input returns false.
     */
    private boolean isValidMac(String src) {
        boolean isOk = false;
        if (src != null && !src.equals("")) {
            String macRegex = "([A-Fa-f0-9]{2}[-,:]){5}[A-Fa-f0-9]{2}";
            isOk = src.matches(macRegex);
        }
        return isOk;
    }
}
