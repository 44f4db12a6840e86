/*
 * A Retrofit service with a single call that posts a multipart image body and returns the wrapped
 * string reply as an Observable.
 */
package com.dalradex.egsapp.modules.device.api;

import com.dalradex.egsapp.base.EGSConst;

import io.reactivex.Observable;

import me.xujichang.xbase.net.wrapper.WrapperEntity;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 人脸校验api
 */
public interface EGSFaceApi {
    /**
     * The same base URL as the device service, read when building this client.
     */
    String REMOTE_URL = EGSConst.EGSUrl.BASE_URL;

    /**
     * 上传人脸图片
     *
     * @param multipartBody 图片数据
     * @return 结果
     */
    @POST("images/upload")
    Observable<WrapperEntity<String>> checkFace(@Body MultipartBody multipartBody);
}
