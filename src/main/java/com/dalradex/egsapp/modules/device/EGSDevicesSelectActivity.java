package com.dalradex.egsapp.modules.device;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseActivity;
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
 * "person_codes" extra.
 */
public class EGSDevicesSelectActivity extends EGSBaseActivity {

    private EmptyRecyclerView mRvDevices;
    private TextView mTvOk;

    private EGSDeviceViewModel mModel;
    private DeviceAccessAdapter mAccessAdapter;

    private List<DeviceAccessWrapper> mWrappers;
    private List<BondBody.Person> codes;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.egs_activity_devices_select);
        initData();
        initView();
    }

    private void initData() {
        mWrappers = new ArrayList<>();
        codes = new ArrayList<>();
        List<String> personCodes = getIntent().getStringArrayListExtra("person_codes");
        // A missing extra leaves the person list empty; the request is still sent with no persons.
        if (null != personCodes) {
            for (String personCode : personCodes) {
                codes.add(BondBody.Person.create(personCode));
            }
        }
        mAccessAdapter = new DeviceAccessAdapter(mWrappers);
        mModel = createViewModel(EGSDeviceViewModel.class);
        mModel.subscribeRoomDevices().observe(getLifecycleOwner(), new Observer<List<EGSDevice>>() {
            @Override
            public void onChanged(List<EGSDevice> egsDevices) {
                // mWrappers is the list handed to the adapter, so it is refilled in place and then
                // notified rather than replaced.
                mWrappers.clear();
                mWrappers.addAll(convertDevices(egsDevices));
                mAccessAdapter.notifyDataSetChanged();
            }
        });

        mModel.subscribeCustomStatus().observe(getLifecycleOwner(), new Observer<CustomStatus>() {
            @Override
            public void onChanged(CustomStatus customStatus) {
                // 117 must match the flag passed to bondDevice in the confirm click below.
                if (customStatus.getFlag() == 117) {
                    GlobalManager.showToast("批量添加成功");
                    finish();
                }
            }
        });

    }

    private List<DeviceAccessWrapper> convertDevices(List<EGSDevice> egsDevices) {
        List<DeviceAccessWrapper> wrapper = new ArrayList<>();
        for (EGSDevice egsDevice : egsDevices) {
            wrapper.add(new DeviceAccessWrapper(egsDevice));
        }
        return wrapper;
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
                // Sends every person from the intent together with the devices currently selected
                // in the adapter.
                mModel.bondDevice(codes, mAccessAdapter.getSelectedDevice(), 117);
            }
        });

    }

}
