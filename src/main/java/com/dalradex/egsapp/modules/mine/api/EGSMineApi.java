/*
 * Retrofit service for the account endpoints. Each call returns an RxJava Observable of the
 * server's WrapperEntity envelope.
 */
package com.dalradex.egsapp.modules.mine.api;

import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.HeadPhoto;
import com.dalradex.egsapp.bean.LoginInfo;

import io.reactivex.Observable;

import me.xujichang.xbase.net.wrapper.WrapperEntity;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface EGSMineApi {
    String REMOTE_URL = EGSConst.EGSUrl.BASE_URL;

    @FormUrlEncoded
    @POST("user/resetPassword")
    Observable<WrapperEntity<LoginInfo>> resetPwd(@Field("p") String oldPwd, @Field("np") String newPwd);

    /**
     * The multipart body is passed whole, so the caller builds its parts and content types, as
     * MineViewModel.updatePicture does.
     */
    @PUT("person/updatePicture")
    Observable<WrapperEntity<String>> updatePicture(@Query("cloudUserName") String cloudUserName, @Body MultipartBody body);

    @GET("person/findPicture")
    Observable<WrapperEntity<HeadPhoto>> findPicture(@Query("cloudUserName") String cloudUserName);

    @FormUrlEncoded
    @POST("user/updateUserInfo")
    Observable<WrapperEntity<LoginInfo>> updateUserInfo(@Query("u") String userName,
                                                        @Field("p") String pwd,
                                                        @Query("m") String phone,
                                                        @Query("nu") String newUserName);

}
