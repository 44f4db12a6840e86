package com.dalradex.egsapp.modules.login.api;

import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.LoginInfo;

import io.reactivex.Observable;

import me.xujichang.xbase.net.wrapper.WrapperEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 登录模块接口API
 */
public interface EGSLoginApi {
    String REMOTE_URL = EGSConst.EGSUrl.BASE_URL;


    /**
     * 用户登录接口
     *
     * @param userName   用户名
     * @param pwd        密码
     * @param serverIp   服务器ip
     * @return 用户信息
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<WrapperEntity<LoginInfo>> login(@Query("u") String userName, @Field("p") String pwd,
                                               @Query("serverIp") String serverIp, @Query("serverImagePort") int serverImagePort,
                                               @Query("serverInterfacePort") int serverInterfacePort, @Query("versionCode") int versionCode);

    /**
     * @param mobile 手机号
     * @return 成功的话返回 验证码
     */
    @POST("user/vertify")
    Observable<WrapperEntity<String>> verify(@Query("m") String mobile, @Query("IsCheckRepeat") boolean IsCheckRepeat);

    /**
     * 注册
     *
     * @param mobile 手机号
     * @param pwd    密码
     * @param code   验证码
     * @return 成功 返回用户信息
     */
    @FormUrlEncoded
    @POST("user/register")
    Observable<WrapperEntity<LoginInfo>> register(@Query("m") String mobile, @Field("p") String pwd, @Query("c") String code, @Query("u") String userName);


    /**
     * 重置密码
     *
     * @param mobile 手机号
     * @param pwd    密码
     * @return 成功 返回用户信息
     */
    @FormUrlEncoded
    @POST("user/reset")
    Observable<WrapperEntity<LoginInfo>> reset(@Query("m") String mobile, @Field("p") String pwd, @Query("serverIp") String serverIp
            , @Query("serverImagePort") int serverImagePort, @Query("serverInterfacePort") int serverInterfacePort);

    /**
     * 修改用户信息（单独）
     *
     * @param mobile 手机号
     * @param pwd    密码
     * @return 成功 返回用户信息
     */
    @FormUrlEncoded
    @POST("user/updateUserInfo")
    Observable<WrapperEntity<LoginInfo>> updateUserInfo(@Query("m") String mobile, @Field("p") String pwd, @Query("u") String oldUserName, @Query("nu") String newUserName);

    /**
     * 验证码校验
     *
     * @param mobile 手机号
     * @param vCode  验证码
     * @return 成功就 ok
     */
    @POST("user/vertifyCheck")
    Observable<WrapperEntity<Void>> verifyCode(@Query("m") String mobile, @Query("c") String vCode);

}
