/*
 * A Retrofit service interface for device management on the app's server: listing, detail, update,
 * delete, open, activation, access queries and binding. Every method maps to one endpoint path,
 * and each result arrives wrapped in WrapperEntity inside an RxJava Observable, so no request goes
 * out until the Observable is subscribed. All methods send their arguments as URL query
 * parameters, even on POST and PUT, except bondDevice, which sends a BondBody as the request body.
 * getDevices and getDeviceDetail post to the same path and differ only in which query parameter
 * they set and how the reply is typed.
 */
package com.dalradex.egsapp.modules.device.api;

import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.BondBody;
import com.dalradex.egsapp.bean.EGSDevice;
import com.dalradex.egsapp.bean.EGSPersonCollection;

import io.reactivex.Observable;

import java.util.List;

import me.xujichang.xbase.net.wrapper.WrapperEntity;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * es设备相关的api接口
 */
public interface EGSDeviceApi {
    /**
     * Interface constants are implicitly public, static and final; this one is read when building
     * the Retrofit client, and each endpoint path above is resolved against it.
     */
    String REMOTE_URL = EGSConst.EGSUrl.BASE_URL;

    /**
     * 获取设备列表信息
     *
     * @param keyword 关键字
     * @return 订阅
     */
    @POST("device/cloudUsername")
    Observable<WrapperEntity<List<EGSDevice>>> getDevices(@Query("keyword") String keyword);

    /**
     * 获取设备详情
     *
     * @param deviceCode 设备编码
     * @return 订阅
     */
    @POST("device/cloudUsername")
    Observable<WrapperEntity<EGSDevice>> getDeviceDetail(
            @Query("deviceCode") String deviceCode
    );

    /**
     * 更新设备信息
     */
    @PUT("device/update")
    Observable<WrapperEntity<String>> updateDevices(
            @Query("deviceCode") String deviceCode,
            @Query("cloudUserName") String userName,
            @Query("cloudUserPassword") String userPassword,
            @Query("deviceName") String deviceName
    );

    /**
     * 删除并解绑设备
     *
     * @param deviceCode 设备编码
     */
    @POST("device/delete")
    Observable<WrapperEntity<EGSDevice>> deleteDevice(
            @Query("deviceCode") String deviceCode
    );

    /**
     * 打开设备
     * @param deviceCode 设备编号
     * @return 设备
     */
    @POST("device/open")
    Observable<WrapperEntity<EGSDevice>> openDevice(
            @Query("deviceCode") String deviceCode
    );


    /**
     * 激活设备
     * @param deviceName 设备名称
     * @param deviceCode 序列号
     */
    @POST("device/add")
    Observable<WrapperEntity<List<String>>> addDevice(
            @Query("deviceName") String deviceName,
            @Query("deviceCode") String deviceCode
    );

    /**
     * 查询设备的所有绑定人员
     *
     * @param deviceCode 设备编号
     * @return 人员信息集合
     */
    @POST("device/accessDevice")
    Observable<WrapperEntity<EGSPersonCollection>> accessDevice(
            @Query("deviceCode") String deviceCode,
            @Query("keyword") String keyword
    );

    /**
     * 绑定设备门禁
     */
    @POST("device/bindDevice")
    Observable<WrapperEntity<EGSDevice>> bindDevice(
            @Query("personCode") String personCode,
            @Query("personType") String personType,
            @Query("template") String template,
            @Query("deviceCodes") String deviceCodes
    );

    /**
     * 查询人员可访问的设备
     */
    @POST("device/accessPerson")
    Observable<WrapperEntity<List<EGSDevice>>> accessPerson(
            @Query("personCode") String personCode
    );


    /**
     * 绑定设备
     */
    @POST("device/bondDevice")
    Observable<WrapperEntity<Void>> bondDevice(@Body BondBody bondBody);

}
