/*
 * Holds the account-page state for the mine screens and runs their server calls: renaming the
 * user, resetting the password, and uploading and fetching the head photo. Each request takes its
 * credentials from the global logon info or from a passed LoginInfo, and goes through Retrofit's
 * EGSMineApi. Renaming and password reset report success by handing a caller-chosen flag to
 * setCustomStatus. The photo calls instead push their results into their own LiveData. The
 * login-info LiveData gets a value only from prepareLoginInfo, so observers see nothing until that
 * has run on the same instance.
 */
package com.dalradex.egsapp.modules.mine;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalradex.egsapp.base.EGSBaseObserver;
import com.dalradex.egsapp.base.EGSBaseViewModel;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.HeadPhoto;
import com.dalradex.egsapp.bean.LoginInfo;
import com.dalradex.egsapp.modules.mine.api.EGSMineApi;
import com.dalradex.egsapp.room.dao.UserDao;
import com.dalradex.egsapp.room.database.EGSDatabase;
import com.dalradex.egsapp.utils.EGSGlobalUtil;

import java.io.File;
import java.net.URLEncoder;

import me.xujichang.xbase.net.retrofit.RetrofitCenter;
import me.xujichang.xbase.net.rxjava.RxSchedulers;
import me.xujichang.xbase.net.wrapper.WrapperEntity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MineViewModel extends EGSBaseViewModel {
    /**
     * Room DAO taken from the database singleton; only queryLoginInfo reads it.
     */
    private UserDao mUserDao;
    /**
     * Set only by prepareLoginInfo and read by the password fragments through subscribeLoginInfo.
     */
    private MutableLiveData<LoginInfo> mLoginInfoLiveData = new MutableLiveData<>();
    /**
     * Receives the server's message string after a successful upload, not the wrapped data.
     */
    private MutableLiveData<String> mUpdatePictureLiveData = new MutableLiveData<>();
    private MutableLiveData<HeadPhoto> mFindPictureLiveData = new MutableLiveData<>();

    public MineViewModel(@NonNull Application application) {
        super(application);
        mUserDao = EGSDatabase.getInstance(application).userDao();
    }

    /**
     * Sends the new name together with the current u, p and m values, and does nothing when there
     * is no logon info. On a success code the global login name is replaced from the returned data
     * before setCustomStatus runs. Any other code returns false and changes no state.
     */
    public void updateName(String userName, int flag) {
        LoginInfo logonInfo = EGSGlobalUtil.getLogonInfo();
        if (logonInfo == null) {
            return;
        }
        RetrofitCenter.getApi(EGSMineApi.class).updateUserInfo(logonInfo.getU(), logonInfo.getP(),
                logonInfo.getM(), userName)
                .compose(RxSchedulers.observableTransformer_io_main())
                .as(autoDispose())
                .subscribe(new EGSBaseObserver<WrapperEntity<LoginInfo>>(this) {
                    @Override
                    protected boolean onLoadData(WrapperEntity<LoginInfo> data) {
                        if (data.get_Code() == EGSConst.Status.SUCCESS) {
                            EGSGlobalUtil.updateLoginName(data.get_Data());
                            // The flag is chosen by the caller; for example, ALTER_USER_NAME from
                            // NameAlterActivity, whose observer finishes the screen on it.
                            setCustomStatus(flag, data);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }

    /**
     * 初始化当前登录信息
     */
    public void prepareLoginInfo() {
        // Copies whatever logon info is stored globally at this moment, which may be null;
        // setValue must be called on the main thread.
        mLoginInfoLiveData.setValue(EGSGlobalUtil.getLogonInfo());
    }

    public MutableLiveData<LoginInfo> subscribeLoginInfo() {
        return mLoginInfoLiveData;
    }

    public MutableLiveData<String> subscribeUpdatePicture() {
        return mUpdatePictureLiveData;
    }

    public MutableLiveData<HeadPhoto> subscribeFindPicture() {
        return mFindPictureLiveData;
    }

    /**
     * 密码重置
     *
     * @param info   当前登录账号信息
     * @param pwd    新密码字符串
     * @param status 请求完成后，改变的客户状态码，用于决定下一步动作
     */
    public void pwdReset(LoginInfo info, String pwd, int status) {
        //获取当前应用的版本信息
        PackageManager manager = getApplication().getPackageManager();
        String versionCode = "0";
        try {
            PackageInfo packageInfo = manager.getPackageInfo(getApplication().getPackageName(), 0);
            versionCode = packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //发送请求
        RetrofitCenter.getApi(EGSMineApi.class).resetPwd(info.getP(), pwd)
                .compose(RxSchedulers.observableTransformer_io_main())
                .as(autoDispose())
                .subscribe(new EGSBaseObserver<WrapperEntity<LoginInfo>>(this) {
                    @Override
                    protected boolean onLoadData(WrapperEntity<LoginInfo> data) {
                        if (data.get_Code() == EGSConst.Status.SUCCESS) {
                            setCustomStatus(status, data);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }

    public void updatePicture(File file) {
        LoginInfo logonInfo = EGSGlobalUtil.getLogonInfo();
        if (logonInfo == null) {
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The file name is percent-encoded before it goes into the part header, and the file is
        // sent as raw octet-stream under the form field "file".
        builder.addFormDataPart("file", URLEncoder.encode(file.getName()),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        RetrofitCenter.getApi(EGSMineApi.class).updatePicture(logonInfo.getU(),
                builder.build())
                .compose(RxSchedulers.observableTransformer_io_main())
                .as(autoDispose())
                .subscribe(new EGSBaseObserver<WrapperEntity<String>>(this) {
                    @Override
                    protected boolean onLoadData(WrapperEntity<String> data) {
                        if (data.get_Code() == EGSConst.Status.SUCCESS) {
                            // setValue needs this callback on the main thread; the callback
                            // returns false on both paths.
                            mUpdatePictureLiveData.setValue(data.getMessage());
                        }
                        return false;
                    }
                });
    }

    public void findPicture() {
        LoginInfo logonInfo = EGSGlobalUtil.getLogonInfo();
        if (logonInfo == null) {
            return;
        }
        RetrofitCenter.getApi(EGSMineApi.class).findPicture(logonInfo.getU())
                .compose(RxSchedulers.observableTransformer_io_main())
                .as(autoDispose())
                .subscribe(new EGSBaseObserver<WrapperEntity<HeadPhoto>>(this) {
                    @Override
                    protected boolean onLoadData(WrapperEntity<HeadPhoto> data) {
                        if (data.get_Code() == EGSConst.Status.SUCCESS) {
                            // Only a success code replaces the photo value; other codes keep the
                            // previous one.
                            mFindPictureLiveData.setValue(data.getData());
                        }
                        return false;
                    }
                });
    }

    public LiveData<LoginInfo> queryLoginInfo(String userName) {
        // Returns the DAO's LiveData directly, with no network call and no use of the global logon
        // info.
        return mUserDao.queryLogonStatus(userName);
    }
}
