/*
 * Keeps mWrappers in step with the Room device table by wrapping each device for
 * DeviceAccessAdapter, and refills it whenever the table changes. The confirm button passes the
 * adapter's selected device codes, with the persons built from the intent, to bondDevice under
 * FLAG_BOND_DEVICES. When the matching custom status arrives, the screen shows a toast and
 * finishes. initData must run before initView, which attaches the adapter that initData creates.
 */
package com.dalradex.egsapp.modules.device;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseActivity;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.BondBody;
import com.dalradex.egsapp.bean.CustomStatus;
import com.dalradex.egsapp.bean.DeviceAccessWrapper;
import com.dalradex.egsapp.bean.EGSDevice;
import com.dalradex.egsapp.ext.GlobalManager;
import com.dalradex.egsapp.ext.widget.EmptyRecyclerView;
import com.dalradex.egsapp.modules.device.adapter.DeviceAccessAdapter;

import java.util.ArrayList;
import java.util.List;

import me.xujichang.xbase.baseutils.shake.XOnClickListener;

/**
 * Lists the devices stored in Room so access can be granted to the persons passed in the
 * PERSON_CODES extra.
 */
public class EGSDevicesSelectActivity extends EGSBaseActivity {

    private EmptyRecyclerView mRvDevices;
    private TextView mTvOk;

    private EGSDeviceViewModel mModel;
    private DeviceAccessAdapter mAccessAdapter;

    private List<DeviceAccessWrapper> mWrappers;
    private List<BondBody.Person> persons;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.egs_activity_devices_select);
        initData();
        initView();
    }

    private void initData() {
        mWrappers = new ArrayList<>();
        persons = new ArrayList<>();
        List<String> personCodes = getIntent().getStringArrayListExtra(EGSConst.IntentFlag.PERSON_CODES);
        if (null != personCodes) {
            for (String personCode : personCodes) {
                // Each code becomes one Person. Without the extra, persons stays empty and a bond
                // request can still be sent with no one in it.
                persons.add(BondBody.Person.create(personCode));
            }
        }
        // The Room observer refills mWrappers in place and then notifies this adapter.
        mAccessAdapter = new DeviceAccessAdapter(mWrappers);
        mModel = createViewModel(EGSDeviceViewModel.class);
        mModel.subscribeRoomDevices().observe(getLifecycleOwner(), new Observer<List<EGSDevice>>() {
            @Override
            public void onChanged(List<EGSDevice> egsDevices) {
                // Each change in the table rebuilds every wrapper from the new device list.
                mWrappers.clear();
                mWrappers.addAll(convertDevices(egsDevices));
                mAccessAdapter.notifyDataSetChanged();
            }
        });

        mModel.subscribeCustomStatus().observe(getLifecycleOwner(), new Observer<CustomStatus>() {
            @Override
            public void onChanged(CustomStatus customStatus) {
                // The flag passed to bondDevice in the confirm click below.
                if (customStatus.getFlag() == EGSConst.StatusFlag.FLAG_BOND_DEVICES) {
                    GlobalManager.showToast("批量添加成功");
                    finish();
                }
            }
        });

    }

    /**
     * Produces one wrapper per device, in the order Room returned them.
     */
    private List<DeviceAccessWrapper> convertDevices(List<EGSDevice> egsDevices) {
        List<DeviceAccessWrapper> wrappers = new ArrayList<>();
        for (EGSDevice egsDevice : egsDevices) {
            wrappers.add(new DeviceAccessWrapper(egsDevice));
        }
        return wrappers;
    }

    private void initView() {
        initWhiteActionBar("新增设备权限");
        mRvDevices = findViewById(R.id.rv_devices);
        mTvOk = findViewById(R.id.tv_ok);
        mRvDevices.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvDevices.enableEmptyView();
        mRvDevices.setAdapter(mAccessAdapter);

        proxyClick(mTvOk, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView view) {
                // The adapter's selected codes become the deviceCodes that bondDevice joins into
                // one string.
                mModel.bondDevice(persons, mAccessAdapter.getSelectedDevice(), EGSConst.StatusFlag.FLAG_BOND_DEVICES);
            }
        });

    }

}
