/*
 * Runs the account requests against the Retrofit login API: register, login, phone check or code
 * request, code check and password reset. Each request is bound with autoDispose() and handled by
 * an EGSBaseObserver subclass. Its onLoadData returns true and passes the caller's flag and the
 * response to setCustomStatus on success, and returns false otherwise. Register, code check and
 * reset test success with the observer's isOk(). Login and the phone check compare the response
 * code with EGSConst.Status.SUCCESS. Only login stores anything: the user info and the last
 * account details.
 */
package com.dalradex.egsapp.modules.login;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.dalradex.egsapp.BuildConfig;
import com.dalradex.egsapp.base.EGSBaseObserver;
import com.dalradex.egsapp.base.EGSBaseViewModel;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.LoginInfo;
import com.dalradex.egsapp.modules.login.api.EGSLoginApi;
import com.dalradex.egsapp.utils.EGSGlobalUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import me.xujichang.xbase.net.retrofit.RetrofitCenter;
import me.xujichang.xbase.net.rxjava.RxSchedulers;
import me.xujichang.xbase.net.wrapper.WrapperEntity;

public class LoginViewModel extends EGSBaseViewModel {


    /**
     * Inside this class, LoginStatus names the nested class at the bottom, not the enum in this
     * package, so this LiveData holds result/message pairs.
     */
    private MutableLiveData<LoginStatus> mLoginLiveData;
    /**
     * Receives the data string of each successful getVerifyCode response.
     */
    private MutableLiveData<String> mCodeLiveData;
    private static final String TAG = "LoginViewModel";
    /**
     * Kept so executeLogin can read the app's version code.
     */
    private Application application;

    public LoginViewModel(@NonNull Application application) {
        super(application);
        this.application = application;
        mLoginLiveData = new MutableLiveData<>();
        mCodeLiveData = new MutableLiveData<>();
    }


    /**
     * 注册
     *
     * @param mobile   手机号
     * @param pwd      密码
     * @param code     验证码
     * @param userName 用户名
     * @param flag     标识
     */
    public void executeRegister(String mobile, String pwd, String code, String userName, final int flag) {
        // The flag is not interpreted here; it comes back unchanged with the response so the
        // caller can tell which request finished.
        RetrofitCenter.getApi(EGSLoginApi.class)
                .register(mobile, pwd, code, userName)
                .compose(RxSchedulers
                        .<WrapperEntity<LoginInfo>>observableTransformer_io_main())
                .as(autoDispose())
                .subscribe(new EGSBaseObserver<WrapperEntity<LoginInfo>>(
                        this
                ) {
                    @Override
                    protected boolean onLoadData(WrapperEntity<LoginInfo> data) {
                        if (isOk()) {
                            setCustomStatus(flag, data);
                            return true;
                        }
                        return false;
                    }
                });
    }


    /**
     * 登录成功后数据填充
     */
    public MutableLiveData<LoginStatus> subscribeLoginStatus() {
        // Returns the one instance created in the constructor, so every observer shares the same
        // LiveData.
        return mLoginLiveData;
    }

    /**
     * 执行登陆操作
     *
     * @param account       账号信息
     * @param pwd           密码
     * @param flag          标识
     * @param serverIp      服务器IP ,用于检索服务器
     * @param imgPort       图片端口
     * @param interfacePort 接口端口
     */
    public void executeLogin(final String account, final String pwd, final int flag, final String serverName, String serverIp, int imgPort, int interfacePort) {
        EGSBaseObserver<WrapperEntity<LoginInfo>> observer = new EGSBaseObserver<WrapperEntity<LoginInfo>>(this
        ) {
            @Override
            protected boolean onLoadData(WrapperEntity<LoginInfo> data) {
                // Success is decided by the response code alone. Any other code stores nothing and
                // returns false.
                if (data.getCode() == EGSConst.Status.SUCCESS) {
                    //登陆成功 存储用户基本信息
                    EGSGlobalUtil.saveLoginInfo(data.getData());
                    // Runs after saveLoginInfo, so the user info is stored before the account
                    // details. serverName is only stored; the login request never sends it.
                    EGSGlobalUtil.saveLastLoginAccount(account, pwd, serverName, serverIp, imgPort, interfacePort);

                    setCustomStatus(flag, data);
                    return true;
                }
                return false;
            }
        };
        // The version code comes from getVersionCode and is 0 when the package lookup fails.
        RetrofitCenter.getApi(EGSLoginApi.class).login(account, pwd, serverIp, imgPort, interfacePort,getVersionCode(application))
                .compose(RxSchedulers
                        .<WrapperEntity<LoginInfo>>observableTransformer_io_main())
                .as(autoDispose())
                .subscribe(observer);
    }

    /**
     * 获取App当前版本号
     */
    public static int getVersionCode(Context ctx) {
        // The package is looked up by the build's application id. If the installed package name
        // differs, the lookup fails and 0 is returned.
        int versionCode = 0;
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(BuildConfig.APPLICATION_ID, 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 验证手机号码是否可用
     *
     * @param flag      标识
     * @param phone     手机号
     * @param isReceive 是否接收短信验证码 默认为false 只校验电话号码是否可用
     */
    public void getVerifyCode(final int flag, String phone, boolean isReceive) {
        EGSBaseObserver<WrapperEntity<String>> observer = new EGSBaseObserver<WrapperEntity<String>>(this
        ) {
            @Override
            protected boolean onLoadData(WrapperEntity<String> data) {
                // On success the code is stored before setCustomStatus runs. A fixed value is then
                // posted on the LiveEventBus channel "test".
                if (data.getCode() == EGSConst.Status.SUCCESS) {
                    mCodeLiveData.setValue(data.getData());
                    setCustomStatus(flag, data);
                    LiveEventBus.get("test").post("testValue");
                    return true;
                }
                return false;
            }
        };
        RetrofitCenter.getApi(EGSLoginApi.class).verify(phone, isReceive)
                .compose(RxSchedulers.<WrapperEntity<String>>observableTransformer_io_main())
                .as(autoDispose())
                .subscribe(observer);
    }

    /**
     * 效验验证码是否正确
     *
     * @param phone 手机号码
     * @param code  短信验证码
     */
    public void verifyCode(final int flag, String phone, String code) {
        EGSBaseObserver<WrapperEntity<Void>> observer = new EGSBaseObserver<WrapperEntity<Void>>(this
        ) {
            @Override
            protected boolean onLoadData(WrapperEntity<Void> data) {
                // The response carries no payload, so only the success check matters.
                if (isOk()) {
                    setCustomStatus(flag, data);
                    return true;
                }
                return false;
            }
        };

        RetrofitCenter.getApi(EGSLoginApi.class).verifyCode(phone, code)
                .compose(RxSchedulers
                        .<WrapperEntity<Void>>observableTransformer_io_main())
                .as(autoDispose())
                .subscribe(observer);
    }

    /**
     * 重置登录密码
     *
     * @param mobile        手机号
     * @param pwd           新的密码
     * @param flag          标识
     * @param serverIp      服务器IP ,用于检索服务器
     * @param imgPort       图片端口
     * @param interfacePort 接口端口
     */
    public void pwdReset(String mobile, String pwd, final int flag, String serverIp, final int imgPort, final int interfacePort) {
        // The account is named by its mobile. The server is identified only by serverIp and the
        // two ports.
        RetrofitCenter.getApi(EGSLoginApi.class).reset(mobile, pwd, serverIp, imgPort, interfacePort)
                .compose(RxSchedulers
                        .<WrapperEntity<LoginInfo>>observableTransformer_io_main())
                .as(autoDispose())
                .subscribe(new EGSBaseObserver<WrapperEntity<LoginInfo>>(
                        this
                ) {
                    @Override
                    protected boolean onLoadData(WrapperEntity<LoginInfo> data) {
                        // The LoginInfo returned on success is handed to setCustomStatus but,
                        // unlike in executeLogin, is not saved.
                        if (isOk()) {
                            setCustomStatus(flag, data);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * A mutable pair of a result code and a message. As a non-static inner class, each instance
     * needs an enclosing LoginViewModel to be created.
     */
    public class LoginStatus {

        private int  result;
        private String msg;

        public LoginStatus(int result, String msg) {
            this.result = result;
            this.msg = msg;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

}
