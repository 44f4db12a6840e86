/*
 * Holds the state for the access-record screens and queries the backend through EGSRecordApi. For
 * lists, callers set the device codes, either directly or from devices, then call getRecords for
 * each page; the response list is pushed to the LiveData that subScribeRecords returns. For a
 * single record, setRecord must come before queryImages, whose result is pushed to
 * getRecordImages. Both requests go through the io/main scheduler transformer and autoDispose.
 */
package com.dalradex.egsapp.modules.record;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.dalradex.egsapp.base.EGSBaseObserver;
import com.dalradex.egsapp.base.EGSBaseViewModel;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.base.EGSWrapperList;
import com.dalradex.egsapp.bean.EGSDevice;
import com.dalradex.egsapp.bean.EGSRecord;
import com.dalradex.egsapp.bean.RecordImages;
import com.dalradex.egsapp.modules.record.api.EGSRecordApi;
import com.dalradex.egsapp.utils.CalenderUtil;
import com.google.common.base.Strings;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.xujichang.xbase.baseutils.strings.StringFormatUtil;
import me.xujichang.xbase.net.retrofit.RetrofitCenter;
import me.xujichang.xbase.net.rxjava.RxSchedulers;
import me.xujichang.xbase.net.wrapper.WrapperEntity;

public class EGSRecordViewModel extends EGSBaseViewModel {
    /**
     * Sent as deviceCodeList. setDeviceCodes keeps the caller's list object itself, and setDevices
     * clears and refills whichever list is current.
     */
    private List<String> deviceCodes = new ArrayList<>();
    private MutableLiveData<List<EGSRecord>> mRecordLiveData = new MutableLiveData<>();
    private EGSRecord mEGSRecord;
    private MutableLiveData<RecordImages> mPhotosLiveData = new MutableLiveData<>();

    public EGSRecordViewModel(@NonNull Application application) {
        super(application);
    }

    public void setDeviceCodes(List<String> deviceCodes) {
        this.deviceCodes = deviceCodes;
    }

    public List<String> getDeviceCodes() {
        return deviceCodes;
    }

    public MutableLiveData<List<EGSRecord>> subScribeRecords() {
        return mRecordLiveData;
    }

    /**
     * Queries one page of PAGE_SIZE records from the start of checkDay to the end of endCheckDay. The
     * result is published through subScribeRecords.
     */
    public void getRecords(int page, long checkDay, long endCheckDay, String accessName) {
        // The range covers whole days, from the start of checkDay to the end of endCheckDay, so
        // passing the same day twice queries that single day.
        long startTime = CalenderUtil.getDayStartMs(checkDay);
        long endTime = CalenderUtil.getDayEndMs(endCheckDay);
        EGSBaseObserver<WrapperEntity<EGSWrapperList<EGSRecord>>> observer = new EGSBaseObserver<WrapperEntity<EGSWrapperList<EGSRecord>>>(this) {

            @Override
            protected boolean onLoadData(WrapperEntity<EGSWrapperList<EGSRecord>> data) {
                // Records are published only on the SUCCESS status; any other code leaves the
                // LiveData unchanged, so observers keep the previous value.
                if (data.get_Code() == EGSConst.Status.SUCCESS) {
                    mRecordLiveData.setValue(data.get_Data().getList());
                }
                return false;
            }

            @Override
            protected boolean onNullData(WrapperEntity<EGSWrapperList<EGSRecord>> data) {
                return super.onNullData(data);
            }
        };
        Map<String, String> params = Maps.newHashMapWithExpectedSize(7);
        params.put("startTime", StringFormatUtil.formatTime(startTime, EGSConst.Format.DataFormat));
        params.put("endTime", StringFormatUtil.formatTime(endTime, EGSConst.Format.DataFormat));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(EGSConst.CommonData.PAGE_SIZE));
        // The device codes are joined into one string, and a null accessName is sent as an empty
        // personName.
        params.put("deviceCodeList", splitCodes(deviceCodes));
        params.put("personName", Strings.nullToEmpty(accessName));
        RetrofitCenter.getApi(EGSRecordApi.class)
                .queryRecords(params)
                .compose(RxSchedulers.observableTransformer_io_main())
                .as(autoDispose())
                .subscribe(observer);

    }

    /**
     * Joins the codes with DIVIDE_FLAG. Each code gets a trailing divider, then the last character
     * is removed, so with a one-character divider the codes A and B become A, divider, B. For an
     * empty list the size check skips the deletion, which would otherwise call deleteCharAt(-1)
     * and throw, and the result is an empty string.
     */
    private String splitCodes(List<String> deviceCodes) {
        StringBuilder builder = new StringBuilder();
        for (String deviceCode : deviceCodes) {
            builder.append(deviceCode).append(EGSConst.Value.DIVIDE_FLAG);
        }
        if (deviceCodes.size() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Rebuilds the codes from each device's getSzDevSerialnum in list order, changing the current
     * list in place.
     */
    public void setDevices(List<EGSDevice> devices) {
        deviceCodes.clear();
        for (EGSDevice device : devices) {
            deviceCodes.add(device.getSzDevSerialnum());
        }
    }

    public MutableLiveData<RecordImages> getRecordImages() {
        return mPhotosLiveData;
    }

    public void setRecord(EGSRecord record) {
        mEGSRecord = record;
    }

    /**
     * setRecord must run first because the record's id is sent as a string; the images are
     * published only when isOk() reports success.
     */
    public void queryImages() {
        RetrofitCenter.getApi(EGSRecordApi.class)
                .queryRecordImages(String.valueOf(mEGSRecord.getRecordId()))
                .compose(RxSchedulers.observableTransformer_io_main())
                .as(autoDispose())
                .subscribe(new EGSBaseObserver<WrapperEntity<RecordImages>>(this) {
                    @Override
                    protected boolean onLoadData(WrapperEntity<RecordImages> data) {
                        if (isOk()) {
                            mPhotosLiveData.setValue(data.get_Data());
                        }
                        return false;
                    }
                });
    }
}
