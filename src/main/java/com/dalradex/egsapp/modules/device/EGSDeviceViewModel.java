/*
 * Serves the device screens by wrapping the device REST endpoints (list, add, rename, delete, open
 * door, grant access) and the Room device table. Each request builds an EGSBaseObserver tied to
 * this ViewModel and runs its Retrofit call through the RxSchedulers io_main transformer. Results
 * reach the screens in three ways: dedicated LiveData for the device list and the renamed device,
 * the base class's custom status carrying the caller's flag for add, delete and bond, or toasts
 * for the door. A successful list fetch replaces the Room table, and subscribeRoomDevices exposes
 * that table. Opening a door tries the server first and may fall back to the device's own HTTP
 * endpoint.
 */
package com.dalradex.egsapp.modules.device;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalradex.egsapp.base.EGSBaseObserver;
import com.dalradex.egsapp.base.EGSBaseViewModel;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.BondBody;
import com.dalradex.egsapp.bean.EGSDevice;
import com.dalradex.egsapp.bean.EgsOpen;
import com.dalradex.egsapp.bean.LoginInfo;
import com.dalradex.egsapp.ext.GlobalManager;
import com.dalradex.egsapp.modules.call.EGSCallActivity;
import com.dalradex.egsapp.modules.device.api.EGSDeviceApi;
import com.dalradex.egsapp.modules.main.OpenCallBack;
import com.dalradex.egsapp.modules.main.api.EGSOpenApi;
import com.dalradex.egsapp.room.dao.DeviceDao;
import com.dalradex.egsapp.room.database.EGSDatabase;
import com.dalradex.egsapp.utils.EGSGlobalUtil;
import com.dalradex.egsapp.utils.retrofit.RetrofitManager;
import com.dalradex.netdevsdk.demo.NetSdkManager;
import com.google.common.base.Strings;
import com.sdk.NETDEV_LOGIN_INFO_S;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.xujichang.xbase.net.retrofit.RetrofitCenter;
import me.xujichang.xbase.net.rxjava.RxSchedulers;
import me.xujichang.xbase.net.wrapper.WrapperEntity;

/**
 * @Description 设备的viewModel
 */
public class EGSDeviceViewModel extends EGSBaseViewModel {

    /**
     * Holds the last device list returned with a SUCCESS code.
     */
    private MutableLiveData<List<EGSDevice>> mDevicesLiveData = new MutableLiveData<>();
    /**
     * Receives the device object after a successful rename. EGSDeviceInfoActivity observes it to
     * rebind its views.
     */
    private MutableLiveData<EGSDevice> egsDeviceMutableLiveData = new MutableLiveData<>();
    private DeviceDao mDeviceDao;
    private static final String TAG = "EGSDeviceViewModel";

    public EGSDeviceViewModel(@NonNull Application application) {
        super(application);
        mDeviceDao = EGSDatabase.getInstance(application).deviceDao();
    }

    /**
     * 设备列表
     *
     * @return
     */

    public MutableLiveData<List<EGSDevice>> subscribeDevices() {
        return mDevicesLiveData;
    }

    /**
     * 获取设备列表
     *
     * @param key
     */

    public void getDevices(String key) {
        EGSBaseObserver<WrapperEntity<List<EGSDevice>>> observer = new EGSBaseObserver<WrapperEntity<List<EGSDevice>>>(this) {
            @Override
            protected boolean onLoadData(WrapperEntity<List<EGSDevice>> listWrapperEntity) {
                // Only a SUCCESS code publishes the list. The Room table is then cleared and
                // refilled, so it mirrors the last successful fetch and devices missing from the
                // server disappear locally.
                if (listWrapperEntity.getCode() == EGSConst.Status.SUCCESS) {
                    mDevicesLiveData.setValue(listWrapperEntity.get_Data());
                    mDeviceDao.clearDevices();
                    mDeviceDao.insertDevices(listWrapperEntity.get_Data());
                }
                return false;
            }

            @Override
            protected boolean onNullData(WrapperEntity<List<EGSDevice>> entity) {
                // A response with no data gets an empty list before the base class handles it.
                entity.setData(new ArrayList<EGSDevice>());
                return super.onNullData(entity);
            }
        };
        RetrofitCenter.getApi(EGSDeviceApi.class)
                .getDevices(key)
                .compose(RxSchedulers.<WrapperEntity<List<EGSDevice>>>observableTransformer_io_main())
                .subscribe(observer);
    }

    /**
     * 添加新设备
     */
    public void addNewDevice(EGSDevice device, int flag) {
        EGSBaseObserver<WrapperEntity<List<String>>> observer = new EGSBaseObserver<WrapperEntity<List<String>>>(this) {
            @Override
            protected boolean onLoadData(WrapperEntity<List<String>> listWrapperEntity) {
                // On success, the caller's flag and the response go out through the base class's
                // custom status, where each screen reacts only to its own flag.
                if (isOk()) {
                    setCustomStatus(flag, listWrapperEntity);
                    return true;
                }
                return false;
            }
        };

        RetrofitCenter.getApi(EGSDeviceApi.class)
                .addDevice(device.getSzDevName(), device.getSzDevSerialnum())
                .compose(RxSchedulers.<WrapperEntity<List<String>>>observableTransformer_io_main())
                .subscribe(observer);

    }

    /**
     * 修改设备别名
     */

    public void updateDeviceInfo(EGSDevice deviceInfo) {

        // Without login info, no request is sent and the update LiveData never fires, so the
        // screen keeps its views as they were.
        LoginInfo loginInfo = EGSGlobalUtil.getLogonInfo();
        if (loginInfo == null) {
            return;
        }
        EGSBaseObserver<WrapperEntity<String>> observer = new EGSBaseObserver<WrapperEntity<String>>(this) {
            @Override
            protected boolean onLoadData(WrapperEntity<String> entity) {
                if (isOk()) {
                    GlobalManager.showToast("修改成功");
                    // Posts the same instance the caller passed in, not a copy from the response.
                    egsDeviceMutableLiveData.setValue(deviceInfo);
                }
                return false;
            }
        };

        // Sends the serial number, the logged-in user name and password, and the new subname.
        RetrofitCenter.getApi(EGSDeviceApi.class)
                .updateDevices(deviceInfo.getSzDevSerialnum(), loginInfo.getU(), loginInfo.getP(), deviceInfo.getSzDevSubname())
                .compose(RxSchedulers.<WrapperEntity<String>>observableTransformer_io_main())
                .subscribe(observer);
    }

    /**
     * 删除设备
     */
    public void deleteDevice(EGSDevice device, int flag) {
        EGSBaseObserver<WrapperEntity<EGSDevice>> observer = new EGSBaseObserver<WrapperEntity<EGSDevice>>(this) {
            @Override
            protected boolean onLoadData(WrapperEntity<EGSDevice> egsDeviceWrapperEntity) {
                if (isOk()) {
                    setCustomStatus(flag, egsDeviceWrapperEntity);
                    return true;
                }
                return false;
            }
        };

        RetrofitCenter.getApi(EGSDeviceApi.class)
                .deleteDevice(device.getSzDevSerialnum())
                .compose(RxSchedulers.<WrapperEntity<EGSDevice>>observableTransformer_io_main())
                .subscribe(observer);
    }

    /**
     * 获取本地的设备列表
     *
     * @return
     */

    public LiveData<List<EGSDevice>> subscribeRoomDevices() {
        return mDeviceDao.queryAllWithLiveData();
    }

    /**
     * 订阅更新设备
     * @return
     */
    public MutableLiveData<EGSDevice> subcribeUpdateDevice() {
        return egsDeviceMutableLiveData;
    }

    /**
     * Asks the server to open by code first; only response code OPEN_DEVICE switches to the direct
     * path in openDevice2, which reaches the door by its name in the intercom SDK.
     */
    public void openDevice(String deviceCode, String devName, NETDEV_LOGIN_INFO_S netdev_login_info_s, Context context) {
        EGSBaseObserver<WrapperEntity<EGSDevice>> observer = new EGSBaseObserver<WrapperEntity<EGSDevice>>(this) {
            @Override
            protected boolean onLoadData(WrapperEntity<EGSDevice> listWrapperEntity) {
                GlobalManager.showLoading(this, "请稍等...");
                if (isOk()) {
                    GlobalManager.showToast("开门执行成功");
                } else if (listWrapperEntity.get_Code() == EGSCallActivity.OPEN_DEVICE) {
                    openDevice2(devName, netdev_login_info_s, context);
                }
                return true;
            }
        };
        RetrofitCenter.getApi(EGSDeviceApi.class)
                .openDevice(deviceCode)
                .compose(RxSchedulers.<WrapperEntity<EGSDevice>>observableTransformer_io_main())
                .subscribe(observer);
    }

    public void openDevice2(String devName, NETDEV_LOGIN_INFO_S netdev_login_info_s, Context context) {
        if (netdev_login_info_s != null) {
            RetrofitManager.getOurInstance("http://" + netdev_login_info_s.mDevIP + ":" + netdev_login_info_s.dwDevPort + "/").createReq(EGSOpenApi.class)
                    .openDoor()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EGSBaseObserver<EgsOpen>(this) {
                        @Override
                        protected boolean onLoadData(EgsOpen egsOpen) {
                            // A response code of 0 counts as opened, and any other code shows the
                            // failure toast.
                            if (egsOpen.getResponse().getResponseCode() == 0) {
                                GlobalManager.showToast("开门执行成功");
                            } else {
                                GlobalManager.showToast("开门执行失败");
                            }
                            return true;
                        }
                    });
        } else {
            // This branch calls getU on the result without a null check, so it needs a logged-in
            // session, unlike updateDeviceInfo, which returns early.
            LoginInfo logonInfo = EGSGlobalUtil.getLogonInfo();
            String userName;
            // Falls back to getM as the user name when getU is null or empty.
            if (Strings.isNullOrEmpty(logonInfo.getU())) {
                userName = logonInfo.getM();
            } else {
                userName = logonInfo.getU();
            }
            NetSdkManager.getInstance().prepareOpen(context, userName, logonInfo.getP(), devName, new OpenCallBack() {
                @Override
                public void openResult(Boolean result, NETDEV_LOGIN_INFO_S netdev_login_info_s) {
                    // openResult runs on the SDK's thread; the toasts and the request's loading
                    // dialog belong on the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Only a true result leads to the door request. It uses the login info
                            // supplied by the callback, which shadows the method's parameter, and
                            // that parameter is null in this branch.
                            if (result) {
                                RetrofitManager.getOurInstance("http://" + netdev_login_info_s.mDevIP + ":" + netdev_login_info_s.dwDevPort + "/")
                                        .createReq(EGSOpenApi.class)
                                        .openDoor()
                                        .subscribeOn(Schedulers.newThread())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new EGSBaseObserver<EgsOpen>(EGSDeviceViewModel.this) {
                                            @Override
                                            protected boolean onLoadData(EgsOpen egsOpen) {
                                                if (egsOpen.getResponse().getResponseCode() == 0) {
                                                    GlobalManager.showToast("开门执行成功");
                                                } else {
                                                    GlobalManager.showToast("开门执行失败");
                                                }
                                                return true;
                                            }
                                        });

                            } else {
                                GlobalManager.showToast("开门执行失败");
                            }
                            // Logs the callback's login info whether or not the open succeeded.
                            Log.i("openResult", "netdev_login_info_s: " + netdev_login_info_s);
                        }
                    });
                }
            });
        }
    }

    /**
     * 添加设备权限
     *
     * @param persons
     * @param deviceCodes
     * @param flag
     */
    public void bondDevice(List<BondBody.Person> persons, List<String> deviceCodes, int flag) {

        BondBody bondBody = new BondBody();
        bondBody.setAddPersonList(persons);
        // The server takes the device codes as one joined string, while the persons go in as a
        // list.
        bondBody.setDeviceCode(splitDeviceCodes(deviceCodes));

        EGSBaseObserver<WrapperEntity<Void>> observer = new EGSBaseObserver<WrapperEntity<Void>>(this) {
            @Override
            protected boolean onLoadData(WrapperEntity<Void> voidWrapperEntity) {
                if (isOk()) {
                    // Echoes the caller's flag so that EGSDevicesSelectActivity can recognise its
                    // own result.
                    setCustomStatus(flag, voidWrapperEntity);
                    return true;
                }
                return false;
            }
        };
        RetrofitCenter.getApi(EGSDeviceApi.class)
                .bondDevice(bondBody)
                .compose(RxSchedulers.<WrapperEntity<Void>>observableTransformer_io_main())
                .subscribe(observer);

    }

    /**
     * Appends DIVIDE_FLAG after each code and then removes the last one: for codes A and B, the
     * builder holds A, flag, B, flag, and the trailing flag is cut. deleteCharAt removes one
     * character, so this trims the whole trailing separator only when DIVIDE_FLAG is a single
     * character.
     */
    private String splitDeviceCodes(List<String> deviceCodes) {
        StringBuilder builder = new StringBuilder();
        for (String deviceCode : deviceCodes) {
            builder.append(deviceCode);
            builder.append(EGSConst.Value.DIVIDE_FLAG);
        }
        // An empty list leaves the builder empty, and lastIndexOf would return -1, which
        // deleteCharAt would reject, so the guard returns an empty string instead.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.lastIndexOf(EGSConst.Value.DIVIDE_FLAG));
        }
        return builder.toString();
    }
}
