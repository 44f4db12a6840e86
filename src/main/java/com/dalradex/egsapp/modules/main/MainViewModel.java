/*
 * Supplies the main screen's state as LiveData: login status, person and visitor pools, head
 * photo, unread message count and the latest push message. The count and push streams come
 * straight from Room DAOs. The login stream is either a local holder or a user-DAO query,
 * depending on whether a login is stored. Network calls use Retrofit APIs composed with the
 * RxSchedulers transformer and the base class's autoDispose, and successful lists are both
 * published and saved through the person DAO. Delete calls join their codes into one string and
 * report through setCustomStatus.
 */
package com.dalradex.egsapp.modules.main;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.dalradex.egsapp.base.EGSBaseObserver;
import com.dalradex.egsapp.base.EGSBaseViewModel;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.EGSDevice;
import com.dalradex.egsapp.bean.HeadPhoto;
import com.dalradex.egsapp.bean.LoginInfo;
import com.dalradex.egsapp.bean.PersonPool;
import com.dalradex.egsapp.bean.VisitorPool;
import com.dalradex.egsapp.modules.device.api.EGSDeviceApi;
import com.dalradex.egsapp.modules.main.fragments.MainFragmentPerson;
import com.dalradex.egsapp.modules.mine.api.EGSMineApi;
import com.dalradex.egsapp.modules.person.api.EGSPersonApi;
import com.dalradex.egsapp.room.dao.JPushDao;
import com.dalradex.egsapp.room.dao.MessageDao;
import com.dalradex.egsapp.room.dao.PersonDao;
import com.dalradex.egsapp.room.database.EGSDatabase;
import com.dalradex.egsapp.room.entity.PushMessage;
import com.dalradex.egsapp.utils.EGSGlobalUtil;

import java.util.List;

import me.xujichang.xbase.net.retrofit.RetrofitCenter;
import me.xujichang.xbase.net.rxjava.RxSchedulers;
import me.xujichang.xbase.net.wrapper.WrapperEntity;

public class MainViewModel extends EGSBaseViewModel {

    /**
     * Holds the locally stored login info, which may be null. It is seeded in the constructor and
     * seeded again when no login is stored.
     */
    private MutableLiveData<LoginInfo> mLoginStatusLiveData = new MutableLiveData<>();
    /**
     * These holders change only on successful responses, so observers keep the last list until the
     * next success.
     */
    private MutableLiveData<List<PersonPool>> mPersonLiveData = new MutableLiveData<>();
    private MutableLiveData<List<VisitorPool>> mVisitorLiveData = new MutableLiveData<>();
    private MutableLiveData<HeadPhoto> mFindPictureLiveData = new MutableLiveData<>();


    private PersonDao mPersonDao;
    private JPushDao mJPushDao;
    private MessageDao mMessageDao;


    /**
     * setValue in initLoginStatus works only on the main thread, so this ViewModel must be created
     * there.
     */
    public MainViewModel(@NonNull Application application) {
        super(application);
        mPersonDao = EGSDatabase.getInstance(application).personDao();
        mJPushDao = EGSDatabase.getInstance(application).jPushDao();
        mMessageDao = EGSDatabase.getInstance(application).messageDao();
        initLoginStatus();
    }

    /**
     * 订阅未读消息的数量改变
     */
    public LiveData<Integer> subScribeUnReadMessages() {
        // Backed by a Room query, so it emits again whenever the underlying table changes.
        return mMessageDao.queryUnReadMessageCount();
    }

    public MutableLiveData<HeadPhoto> subscribeFindPicture() {
        return mFindPictureLiveData;
    }

    private void initLoginStatus() {
        mLoginStatusLiveData.setValue(EGSGlobalUtil.getLogonInfo());
    }

    /**
     * 获取登录状态的观察者
     */
    public LiveData<LoginInfo> subScribeLoginStatus() {
        // The choice is made per call. With no stored login, the LiveData seeded at construction
        // is returned, seeded again with the logout, and it does not follow a later login, so
        // callers must subscribe again.
        LoginInfo logonInfo = EGSGlobalUtil.getLogonInfo();
        if (logonInfo == null) {
            initLoginStatus();
            return mLoginStatusLiveData;
        }
        return EGSGlobalUtil.getUserDao().queryLogonStatus(logonInfo.getM());
    }

    /**
     * 检查登录状态
     */
    public void checkLoginStatus(LifecycleOwner owner, Observer<LoginInfo> observer) {
        // Takes the same branch as subScribeLoginStatus but attaches the observer itself. Without
        // a stored login, it observes the local holder, whose current value, possibly null, is
        // delivered once the owner is active.
        LoginInfo logonInfo = EGSGlobalUtil.getLogonInfo();
        if (logonInfo == null) {
            mLoginStatusLiveData.observe(owner, observer);
            return;
        }
        EGSGlobalUtil.getUserDao().queryLogonStatus(logonInfo.getM()).observe(owner, observer);
    }

    /**
     * 打开设备
     *
     * @param egsDevice: 设备实体类
     */
    public void openDevice(EGSDevice egsDevice) {
        // Sends the device serial number; the response is not used, since onLoadData ignores the
        // wrapper and returns false.
        RetrofitCenter.getApi(EGSDeviceApi.class)
                .openDevice(egsDevice.getSzDevSerialnum())
                .compose(RxSchedulers.observableTransformer_io_main())
                .as(autoDispose())
                .subscribe(new EGSBaseObserver<WrapperEntity<EGSDevice>>(this) {
                    @Override
                    protected boolean onLoadData(WrapperEntity<EGSDevice> wrapperEntity) {
                        return false;
                    }
                });
    }

    public MutableLiveData<List<PersonPool>> subscribePeople() {
        return mPersonLiveData;
    }
    
    public MutableLiveData<List<VisitorPool>> subcribeVisitors(){
        return mVisitorLiveData;
    }
    
    /**
     * Dispatches on the page type, and any other type does nothing; name is forwarded unchanged to
     * the API call.
     */
    public void getDatas(MainFragmentPerson.Type type,String name){
        switch (type){
            case PERSON:
                getPersons(name);
                break;
            case VISITOR:
                getVisitors(name);
                break;
            default:
        }
    }

    private void getVisitors(String name) {
        RetrofitCenter.getApi(EGSPersonApi.class)
                .getVisitors(name).compose(RxSchedulers.observableTransformer_io_main())
                .as(autoDispose())
                .subscribe(new EGSBaseObserver<WrapperEntity<List<VisitorPool>>>(this) {
                    @Override
                    protected boolean onLoadData(WrapperEntity<List<VisitorPool>> listWrapperEntity) {
                        // On success, the list read by getData is published and the one read by
                        // get_Data is saved through the DAO; any other code changes neither.
                        if (listWrapperEntity.get_Code()==EGSConst.Status.SUCCESS){
                            mVisitorLiveData.setValue(listWrapperEntity.getData());
                            mPersonDao.addVisitorPool(listWrapperEntity.get_Data());
                        }
                        return false;
                    }
                });
    }

    //获取APP主页面头像的图片
    public void findPicture(){
        // Returns before any request when no login is stored.
        LoginInfo logonInfo = EGSGlobalUtil.getLogonInfo();
        if(logonInfo==null){
            return;
        }
        RetrofitCenter.getApi(EGSMineApi.class)
                .findPicture(logonInfo.getU())
                .compose(RxSchedulers.observableTransformer_io_main())
                .as(autoDispose())
                .subscribe(new EGSBaseObserver<WrapperEntity<HeadPhoto>>(this) {
                    @Override
                    protected boolean onLoadData(WrapperEntity<HeadPhoto> headPhotoWrapperEntity) {
                        if (headPhotoWrapperEntity.get_Code()==EGSConst.Status.SUCCESS){
                            mFindPictureLiveData.setValue(headPhotoWrapperEntity.getData());
                        }
                        return false;
                    }
                });
    }

    private void getPersons(String name) {
        RetrofitCenter.getApi(EGSPersonApi.class)
                .getPersons(name).compose(RxSchedulers.observableTransformer_io_main())
                .as(autoDispose())
                .subscribe(new EGSBaseObserver<WrapperEntity<List<PersonPool>>>(this) {
                    @Override
                    protected boolean onLoadData(WrapperEntity<List<PersonPool>> listWrapperEntity) {
                        // Same success handling as getVisitors, applied to person pools.
                        if (listWrapperEntity.get_Code()==EGSConst.Status.SUCCESS){
                            mPersonLiveData.setValue(listWrapperEntity.getData());
                            mPersonDao.addPersonPool(listWrapperEntity.get_Data());
                        }
                        return false;
                    }
                });
    }

    //删除访客
    public void deleteVisitors(List<String > code ,int pos){
        // splitCodes joins the codes into one string. On success, the caller's pos and the
        // response go to setCustomStatus and the handler returns true; otherwise it returns false.
        RetrofitCenter.getApi(EGSPersonApi.class)
                .deleteVisitors(splitCodes(code)).compose(RxSchedulers.observableTransformer_io_main())
                .as(autoDispose())
                .subscribe(new EGSBaseObserver<WrapperEntity<Void>>(this) {
                    @Override
                    protected boolean onLoadData(WrapperEntity<Void> voidWrapperEntity) {
                        if(isOk()){
                            MainViewModel.this.setCustomStatus(pos,voidWrapperEntity);
                            return true;
                        }
                        return false;
                    }
                });

    }

    /**
     * Appends the divide flag after every code, then deletes one trailing character, which is the
     * final flag when the flag is one character long. Example with flag F: ["7","9"] gives "7F9F",
     * then "7F9". An empty list fails the length check and yields an empty string.
     */
    private String splitCodes(List<String> codes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String code : codes){
            stringBuilder.append(code).append(EGSConst.Value.DIVIDE_FLAG);
        }
        if (stringBuilder.length()>1){
            stringBuilder.deleteCharAt(stringBuilder.length()-1);
        }
        return stringBuilder.toString();
    }

    //删除人员
    public void deletePersons(List<String > code ,int pos){
        // Same flow as deleteVisitors, sent to the person delete call.
        RetrofitCenter.getApi(EGSPersonApi.class)
                .deletePersons(splitCodes(code)).compose(RxSchedulers.observableTransformer_io_main())
                .as(autoDispose())
                .subscribe(new EGSBaseObserver<WrapperEntity<Void>>(this) {
                    @Override
                    protected boolean onLoadData(WrapperEntity<Void> voidWrapperEntity) {
                        if(isOk()){
                            MainViewModel.this.setCustomStatus(pos,voidWrapperEntity);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 监听极光通知数据改变
     */
    public LiveData<PushMessage> subscribeMessageStatus() {
        // Each call builds a new query whose argument is the time of that call, so a later
        // subscription passes a later timestamp.
        return mJPushDao.queryLatestMessage(System.currentTimeMillis());
    }

    @Override
    public void clearCache() {
        super.clearCache();
    }
}
