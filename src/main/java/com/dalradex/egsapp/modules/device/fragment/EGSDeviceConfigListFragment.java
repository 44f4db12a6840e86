/*
 * A fragment showing a checkbox list of devices the current person may access, kept in step with
 * the person view model. When loaded, it wraps every device from the view model with the current
 * permissions and adds entries from App.devicePermissions whose device is not among them. The
 * first such build fixes the rows in allList, and later permission updates only change access
 * flags on those rows. Ticking a row sends only the ticked wrappers back through changeDevices.
 */
package com.dalradex.egsapp.modules.device.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalradex.egsapp.App;
import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseFragment;
import com.dalradex.egsapp.bean.DeviceAccessWrapper;
import com.dalradex.egsapp.bean.EGSDevice;
import com.dalradex.egsapp.modules.device.adapter.DeviceAccessAdapter;
import com.dalradex.egsapp.modules.person.EGSPersonViewModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备分配权限列表
 */
public class EGSDeviceConfigListFragment extends EGSBaseFragment {
    private RecyclerView mEgsRvDevideListPermission;
    private DeviceAccessAdapter mPermissionAdapter;
    private List<DeviceAccessWrapper> mPermissionConfigs;
    private BottomSheetDialog timePickDialog;
    private EGSPersonViewModel mPersonViewModel;
    /**
     * 1 means allList has not been built yet; the first compareDevices call raises it to 2 and it
     * never changes again.
     */
    private int loadCount = 1;

    /**
     * Holds the row objects kept across reloads; mPermissionConfigs is refilled from it on each
     * sync.
     */
    List<DeviceAccessWrapper> allList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPermissionConfigs = new ArrayList<>();
        // The adapter keeps this very list, so the clear and addAll in compareDevices reach the
        // screen after notifyDataSetChanged.
        mPermissionAdapter = new DeviceAccessAdapter(mPermissionConfigs);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.egs_fragment_device_access_time, container, false);
        return initView(view);
    }

    @Override
    public void onDataLazyLoad() {
        // Created here rather than in onCreate, so any checkbox toggle that reaches changeDevices
        // needs this call to have run first.
        mPersonViewModel = createViewModel(EGSPersonViewModel.class);
        //监听设备权限配置
        mPersonViewModel.subscribeDevices()
                .observe(getLifecycleOwner(), new Observer<List<DeviceAccessWrapper>>() {
                    @Override
                    public void onChanged(List<DeviceAccessWrapper> configs) {
                        //加载设备
                        List<EGSDevice> devices = mPersonViewModel.queryAllDevices();
                        //权限同步
                        compareDevices(devices, configs);
                    }
                });
        //查询所有设备
        List<EGSDevice> devices = mPersonViewModel.queryAllDevices();
        //权限同步
        compareDevices(devices, null);


    }

    /**
     * 同步设备与权限
     *
     * @param allDevices 设备
     * @param permessons 权限集合
     */
    private void compareDevices(List<EGSDevice> allDevices,
                                List<DeviceAccessWrapper> permessons) {
        List<DeviceAccessWrapper> list = new ArrayList<>();
        //设备权限为空，设置默认数据
        if (permessons == null) {
            // A null permission list is treated the same as an empty one.
            permessons = new ArrayList<>();
        }

        //封装设备信息和设备权限
        for (EGSDevice device : allDevices) {
            DeviceAccessWrapper wrapper = new DeviceAccessWrapper(device, permessons);
            list.add(wrapper);
        }

        //补充全局权限中不在设备列表里的项
        for (int t = 0; t < App.devicePermissions.size(); t++) {
            boolean has = false;
            for (int i = 0; i < allDevices.size(); i++) {
                if (App.devicePermissions.get(t).getSimpleInfo() != null) {
                    if (App.devicePermissions.get(t).getSimpleInfo().getDeviceCode().equals(allDevices.get(i).getSzDevSerialnum())) {
                        has = true;
                    }
                }

            }
            if (!has) {
                list.add(App.devicePermissions.get(t));
            }
        }
        // Only the first call sets the row set: later calls neither add nor remove rows.
        if (loadCount == 1) {
            allList = new ArrayList<>();
            allList.addAll(list);
            loadCount++;
        } else {           //如果第二次加载时
            // Each existing row takes its flag from a new-list entry with the same device code, or
            // false if none exists; e.g. rows A, B against new entries A(on), C give A on, B off,
            // and C is not shown.
            for (int t = 0; t < allList.size(); t++) {
                boolean has = false;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getSimpleInfo() != null && allList.get(t).getSimpleInfo() != null) {
                        if (allList.get(t).getSimpleInfo().getDeviceCode().equals(list.get(i).getSimpleInfo().getDeviceCode())) {
                            // If several new entries share a code, the last one's flag wins.
                            allList.get(t).setAccess(list.get(i).isAccess());
                            has = true;
                        }

                    }
                }
                if (!has) {
                    // 新数据中没有的设备取消权限
                    allList.get(t).setAccess(false);
                }
            }
        }

        mPermissionConfigs.clear();
        mPermissionConfigs.addAll(allList);
        mPermissionAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化
     *
     * @param view 页面布局
     * @return 布局
     */
    private View initView(View view) {
        mEgsRvDevideListPermission = view.findViewById(R.id.egs_rv_devide_list_permission);
        mEgsRvDevideListPermission.setLayoutManager(new LinearLayoutManager(getContext()));
        mEgsRvDevideListPermission.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mEgsRvDevideListPermission.setAdapter(mPermissionAdapter);
        mPermissionAdapter.setConfigItemClickListsner(new DeviceAccessAdapter.ConfigItemClickListener() {
            @Override
            public void onItemSelectedChanged(List<DeviceAccessWrapper> configs) {
                // Filters the shared list down to rows with access before handing it to the view
                // model.
                mPersonViewModel.changeDevices(getAccessedWrappers(configs));
            }

            @Override
            public void onTimeSelect(int position, DeviceAccessWrapper permession) {
            }
        });
        return view;
    }

    /**
     * 获取已选权限
     *
     * @param configs 权限
     * @return 已选权限
     */
    private List<DeviceAccessWrapper> getAccessedWrappers(List<DeviceAccessWrapper> configs) {
        // Null passes through as null rather than an empty list.
        if (configs == null) {
            return null;
        }
        List<DeviceAccessWrapper> wrappers = new ArrayList<>();
        for (DeviceAccessWrapper wrapper : configs) {
            if (wrapper.isAccess()) {
                wrappers.add(wrapper);
            }
        }

        return wrappers;
    }


    /**
     * 设置时间
     */
    private void showTimePickDialogSheet() {
        // The sheet is built once on first use and reused on later calls.
        if (timePickDialog == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_time_select, null);
            timePickDialog = new BottomSheetDialog(getContext());
            timePickDialog.setCancelable(false);
            timePickDialog.setCanceledOnTouchOutside(true);
            timePickDialog.setContentView(contentView);
            // Clears the background of the bottom sheet's frame so only the content layout's own
            // background shows.
            timePickDialog.getWindow().findViewById(R.id.design_bottom_sheet)
                    .setBackgroundResource(android.R.color.transparent);
        }

        timePickDialog.show();

    }

}
