/*
 * Holds the state for screens that show, add, edit and delete persons and visitors and their
 * bindings to one device, and calls both the server and the local Room DAOs for them. Callers set
 * the device code, person code and an OperateState first; getInfos, uploadDetail, deleteDetail and
 * getPersonQrCode then switch on that state to pick the person or visitor, pool or device variant.
 * Network calls go through Retrofit and RxJava, and each success callback either publishes into a
 * MutableLiveData or reports a status flag through setCustomStatus. The photo and device lists
 * gain an empty trailing entry in most add and edit states, and clearCache resets several LiveData
 * holders to null.
 */
package com.dalradex.egsapp.modules.person;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalradex.egsapp.base.EGSBaseObserver;
import com.dalradex.egsapp.base.EGSBaseViewModel;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.BondBody;
import com.dalradex.egsapp.bean.DetailUpload;
import com.dalradex.egsapp.bean.DetailWrapper;
import com.dalradex.egsapp.bean.DeviceAccessWrapper;
import com.dalradex.egsapp.bean.EGSDevice;
import com.dalradex.egsapp.bean.EGSPersonCollection;
import com.dalradex.egsapp.bean.EGSPersonInfo;
import com.dalradex.egsapp.bean.FacePhotoWrapper;
import com.dalradex.egsapp.bean.PersonDetail;
import com.dalradex.egsapp.bean.PersonDetailWrapper;
import com.dalradex.egsapp.bean.PersonFaceGet;
import com.dalradex.egsapp.bean.PersonPool;
import com.dalradex.egsapp.bean.PersonSimpleInfo;
import com.dalradex.egsapp.bean.VisitorDetail;
import com.dalradex.egsapp.bean.VisitorDetailWrapper;
import com.dalradex.egsapp.bean.VisitorPool;
import com.dalradex.egsapp.modules.device.api.EGSDeviceApi;
import com.dalradex.egsapp.modules.device.api.EGSFaceApi;
import com.dalradex.egsapp.modules.person.api.EGSPersonApi;
import com.dalradex.egsapp.room.dao.DeviceDao;
import com.dalradex.egsapp.room.dao.PersonDao;
import com.dalradex.egsapp.room.database.EGSDatabase;
import com.dalradex.egsapp.utils.DataHelper;
import com.google.common.base.Strings;
import com.google.common.collect.Maps;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.xujichang.xbase.baseutils.strings.StringFormatUtil;
import me.xujichang.xbase.net.retrofit.RetrofitCenter;
import me.xujichang.xbase.net.rxjava.RxSchedulers;
import me.xujichang.xbase.net.wrapper.WrapperEntity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Every LiveData here is written with setValue, which LiveData allows only on the main thread, so
 * the network callbacks depend on the io-to-main transformer delivering results there.
 */
public class EGSPersonViewModel extends EGSBaseViewModel {
    private static final String TAG = "EGSPersonViewModel";
    /**
     * 当前操作的状态
     */
    private MutableLiveData<EGSConst.OperateState> mStateMutableLiveData = new MutableLiveData<>();
    /**
     * Code of the device the screen works on. It is null until saveDeviceCode runs and is read by
     * queryDevicePeople, getDeviceInfo and every bind or unbind request.
     */
    private String mDeviceCode;
    private PersonDao mPersonDao;
    private DeviceDao mDeviceDao;
    /**
     * 保存当前的 人员、访客信息
     */
    private MutableLiveData<EGSPersonInfo> mPersonInfoLiveData;
    /**
     * 保存 照片
     */
    private MutableLiveData<List<FacePhotoWrapper>> mPhotosLiveData;
    /**
     * 保存当前可操作的设备列表
     */
    private MutableLiveData<List<DeviceAccessWrapper>> mDevicesLiveData;
    /**
     * 查询设备下的人员
     */
    private MutableLiveData<List<PersonSimpleInfo>> mDevicePersonLivaData;
    /**
     * 人员信息
     */
    private MutableLiveData<DetailWrapper> mWrapperLiveData;
    /**
     * 人脸接受
     */
    private MutableLiveData<PersonFaceGet> mPersonFaceData;


    /**
     * Code of the person or visitor being shown or edited. It keys the detail requests, the local
     * lookups and getPersonQrCode, and it is sent as "code" or "peoId" in updates, so
     * setPersonCode must run before those calls.
     */
    private String personCode;
    /**
     * Photos sent as "deleteImage" by updateVisitor. setDeleteImages replaces this reference and
     * does not copy into it.
     */
    private List<FacePhotoWrapper> mDeleteImages = new ArrayList<>();
    /**
     * 本地保存的 图片列表
     */
    private List<FacePhotoWrapper> mSavedImages = new ArrayList<>();
    /**
     * Only stored and read back; nothing in this class branches on it.
     */
    private int personType;

    /**
     * Both DAOs come from the same EGSDatabase instance. Every LiveData holder starts with a null
     * value until a query or setter fills it.
     */
    public EGSPersonViewModel(@NonNull Application application) {
        super(application);
        mDeviceDao = EGSDatabase.getInstance(application).deviceDao();
        mPersonDao = EGSDatabase.getInstance(application).personDao();
        mPersonInfoLiveData = new MutableLiveData<>();
        mPhotosLiveData = new MutableLiveData<>();
        mDevicesLiveData = new MutableLiveData<>();
        mDevicePersonLivaData = new MutableLiveData<>();
        mWrapperLiveData = new MutableLiveData<>();
        mPersonFaceData = new MutableLiveData<>();
    }

    /**
     * Must come before getDeviceInfo, queryDevicePeople and any bind call, because those read
     * mDeviceCode when they run instead of taking it as an argument.
     */
    public void saveDeviceCode(String code) {
        mDeviceCode = code;
    }

    public String getDeviceCode() {
        return mDeviceCode;
    }


    /**
     * 查看当前 设备下的 人员信息
     *
     * @param isUser
     */
    public void queryDevicePeople(String isUser) {
        // Fetches the people bound to mDeviceCode, passing isUser through unchanged. On SUCCESS
        // the person list is extended in place with the visitor list, and that one combined list
        // is both published and written to the person table. Any other code leaves the LiveData
        // and the database untouched.
        RetrofitCenter.getApi(EGSDeviceApi.class).accessDevice(mDeviceCode, isUser)
                .compose(RxSchedulers.observableTransformer_io_main())
                .as(autoDispose())
                .subscribe(new EGSBaseObserver<WrapperEntity<EGSPersonCollection>>(this) {
                    @Override
                    protected boolean onLoadData(WrapperEntity<EGSPersonCollection> wrapperEntity) {
                        if (wrapperEntity.get_Code() == EGSConst.Status.SUCCESS) {
                            List<PersonSimpleInfo> list = wrapperEntity.getData().getPersonList();
                            list.addAll(wrapperEntity.get_Data().getVistorList());
                            // Observers of subscribeDevicePeople get persons first, then visitors:
                            // 2 persons and 1 visitor give 3 entries with the visitor last.
                            mDevicePersonLivaData.setValue(list);
                            mPersonDao.addPersons(list);
                        }
                        return false;
                    }
                });
    }

    /**
     * 检查 人脸数据
     *
     * @param faceFile
     */
    public void queryPersonFace(File faceFile) {
        //创建一个Builder
        MultipartBody.Builder builder = new MultipartBody.Builder();
        //设置类型
        builder.setType(MultipartBody.FORM);
        //追加参数
        builder.addFormDataPart("file", URLEncoder.encode(faceFile.getName()),
                RequestBody.create(MediaType.parse("application/octet-stream"), faceFile));
        // Sends the single image as a multipart part named "file", with a URL-encoded file name
        // and octet-stream type. Only a SUCCESS code publishes PersonFaceGet(true). On other codes
        // nothing is posted, so observers never receive a false result from here and keep any
        // earlier value.
        RetrofitCenter.getApi(EGSFaceApi.class).checkFace(builder.build())
                .compose(RxSchedulers.observableTransformer_io_main())
                .as(autoDispose())
                .subscribe(new EGSBaseObserver<WrapperEntity<String>>(this) {
                    @Override
                    protected boolean onLoadData(WrapperEntity<String> wrapperEntity) {
                        if (wrapperEntity.get_Code() == EGSConst.Status.SUCCESS) {
                            mPersonFaceData.setValue(new PersonFaceGet(true));
                        }
                        return false;
                    }
                });
    }

    /**
     * 获取 当前的状态
     */
    public MutableLiveData<EGSConst.OperateState> subscribeState() {
        return mStateMutableLiveData;
    }

    /**
     * 设置当前的状态
     */
    public void setState(EGSConst.OperateState state) {
        // The chosen state drives the placeholder entries and every state switch in this class.
        // Set it before changePhotos or changeDevices, because they read it at the moment they are
        // called.
        mStateMutableLiveData.setValue(state);
    }

    /**
     * 获取 当前设备的信息
     */
    public LiveData<EGSDevice> getDeviceInfo() {
        // The returned LiveData follows the device row for the code held at call time. Changing
        // mDeviceCode later does not retarget a LiveData that was already returned.
        return mDeviceDao.queryDevice(getDeviceCode());
    }

    /**
     * 创建codes
     *
     * @param list
     * @return
     */
    public String createCodes(List<String> list) {
        // Joins the codes with DIVIDE_FLAG between them. A null or empty list gives "".
        String result = "";
        if (list != null && list.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String code : list) {
                sb.append(code).append(EGSConst.Value.DIVIDE_FLAG);
            }
            // Drops the last character, which removes the trailing divider when DIVIDE_FLAG is one
            // character. For example, ["A1", "B2"] builds "A1"+flag+"B2"+flag and ends as
            // "A1"+flag+"B2".
            sb.deleteCharAt(sb.length() - 1);
            result = sb.toString();
        }
        return result;
    }


    /**
     * load 人脸列表
     *
     * @param faceImageSet
     */
    public void changePhotos(List<FacePhotoWrapper> faceImageSet) {
        // Copies the input so the placeholder appended by adjustState does not end up in the
        // caller's list. With 3 photos in an edit state, observers see 4 items, and the last one
        // is an empty FacePhotoWrapper.
        List<FacePhotoWrapper> imageList = new ArrayList<>(faceImageSet);
        adjustState(imageList);
        mPhotosLiveData.setValue(imageList);
    }

    /**
     * Appends one empty FacePhotoWrapper in add and edit states, and observers get it as the last
     * item. VISITOR_DEVICE_ADD, every detail state and a null state leave the list as it is.
     */
    private void adjustState(List<FacePhotoWrapper> imageList) {
        EGSConst.OperateState state = mStateMutableLiveData.getValue();
        if (state == null) return;
        switch (state) {
            case PERSON_DEVICE_ADD:
            case PERSON_POOL_ADD:
            case VISITOR_POOL_ADD:
            case VISITOR_POOL_EDIT:
            case PERSON_DEVICE_EDIT:
            case PERSON_POOL_EDIT:
            case VISITOR_DEVICE_EDIT:
                imageList.add(new FacePhotoWrapper());
                break;
            default:
        }
    }

    /**
     * 展示 该用户可添加的 设备列表
     *
     * @param deviceAccess
     */
    public void changeDevices(List<DeviceAccessWrapper> deviceAccess) {
        // A null list becomes an empty one, so observers always get a non-null list. In add and
        // edit states, that list holds only the placeholder entry.
        if (deviceAccess == null) {
            deviceAccess = new ArrayList<>();
        }
        // The given list itself receives the extra entry, unlike changePhotos, which copies first.
        // The caller must therefore pass a modifiable list here.
        adjustDeviceState(deviceAccess);
        mDevicesLiveData.setValue(deviceAccess);
    }

    /**
     * 调整 设备列表
     *
     * @param deviceAccess
     */
    private void adjustDeviceState(List<DeviceAccessWrapper> deviceAccess) {
        // Uses the same state set as adjustState: one empty DeviceAccessWrapper is appended for
        // add and edit states, except VISITOR_DEVICE_ADD.
        EGSConst.OperateState state = mStateMutableLiveData.getValue();
        if (state == null) return;
        switch (state) {
            case PERSON_DEVICE_ADD:
            case PERSON_POOL_ADD:
            case VISITOR_POOL_ADD:
            case VISITOR_POOL_EDIT:
            case PERSON_DEVICE_EDIT:
            case PERSON_POOL_EDIT:
            case VISITOR_DEVICE_EDIT:
                deviceAccess.add(new DeviceAccessWrapper());
                break;
            default:
        }

    }

    /**
     * 订阅 photos
     *
     * @return
     */
    public MutableLiveData<List<FacePhotoWrapper>> subscribePhotos() {
        return mPhotosLiveData;
    }

    /**
     * 订阅 设备列表
     *
     * @return
     */
    public MutableLiveData<List<DeviceAccessWrapper>> subscribeDevices() {
        return mDevicesLiveData;
    }

    /**
     * 清空数据
     */
    @Override
    public void clearCache() {
        // Observers of devices, photos and the detail wrapper get null after this and must handle
        // it, and the custom status is emptied. The state, face result and device-people list keep
        // their values.
        super.clearCache();
        mDevicesLiveData.setValue(null);
        mPhotosLiveData.setValue(null);
        mWrapperLiveData.setValue(null);
    }

    /**
     * 获取 设备下的 人员信息
     *
     * @return
     */
    public LiveData<List<PersonSimpleInfo>> subscribeDevicePeople() {
        // Exposed as read-only LiveData, unlike the other subscribe methods, which return the
        // MutableLiveData itself.
        return mDevicePersonLivaData;
    }

    /**
     * 订阅 检查人脸
     *
     * @return
     */
    public MutableLiveData<PersonFaceGet> subscribeFaceWrapper() {
        return mPersonFaceData;
    }

    public void setPersonCode(String personCode) {
        this.personCode = personCode;
    }

    public String getPersonCode() {
        return personCode;
    }

    /**
     * 订阅 数据包装结果
     *
     * @return
     */
    public MutableLiveData<DetailWrapper> subscribeWrapper() {
        return mWrapperLiveData;
    }

    /**
     * 获取详情信息
     */
    public void getInfos() {
        // Acts only in detail states: person states call findPerson and visitor states call
        // detailVisitor, both keyed by personCode. Add and edit states, and a null state, fetch
        // nothing, so mWrapperLiveData keeps its last value.
        EGSConst.OperateState state = mStateMutableLiveData.getValue();
        if (state == null) return;
        switch (state) {
            case PERSON_POOL_DETAIL:
            case PERSON_DEVICE_DETAIL:
                getPersonDetail();
                break;
            case VISITOR_POOL_DETAIL:
            case VISITOR_DEVICE_DETAIL:
                getVisitorDetail();
                break;
            default:
        }
    }

    /**
     * 获取 访客信息
     */
    private void getVisitorDetail() {
        RetrofitCenter.getApi(EGSPersonApi.class).detailVisitor(personCode)
                .compose(RxSchedulers.observableTransformer_io_main())
                .as(autoDispose())
                .subscribe(new EGSBaseObserver<WrapperEntity<VisitorDetail>>(this) {
                    @Override
                    protected boolean onLoadData(WrapperEntity<VisitorDetail> data) {
                        if (data.get_Code() == EGSConst.Status.SUCCESS) {
                            // Wrapping the visitor detail means observers of subscribeWrapper
                            // receive a DetailWrapper whether the record is a visitor or a person.
                            // Other codes publish nothing.
                            mWrapperLiveData.setValue(new VisitorDetailWrapper(data.get_Data()));
                        }
                        return false;
                    }
                });
    }

    /**
     * 获取 人员信息
     */
    private void getPersonDetail() {
        RetrofitCenter.getApi(EGSPersonApi.class).findPerson(personCode)
                .compose(RxSchedulers.observableTransformer_io_main())
                .as(autoDispose())
                .subscribe(new EGSBaseObserver<WrapperEntity<PersonDetail>>(this) {
                    @Override
                    protected boolean onLoadData(WrapperEntity<PersonDetail> data) {
                        if (data.get_Code() == EGSConst.Status.SUCCESS) {
                            // The person detail goes into PersonDetailWrapper, so the wrapper's
                            // type is what separates persons from visitors for observers.
                            mWrapperLiveData.setValue(new PersonDetailWrapper(data.get_Data()));
                        }
                        return false;
                    }
                });
    }

    /**
     * 上传人员
     *
     * @param detail
     */
    public void uploadPerson(DetailUpload detail, final int code) {
        // A null detail sends nothing and reports no status. Optional text fields are sent as ""
        // when null, and "depart" is always "".
        if (detail == null) return;
        Map<String, String> map = Maps.newHashMap();
        map.put("sex", String.valueOf(detail.getSex()));
        map.put("idcard", Strings.nullToEmpty(detail.getCardNum()));
        map.put("telephone", Strings.nullToEmpty(detail.getTelephone()));
        // The name is put exactly as returned, without the empty-string substitution used for the
        // other text fields.
        map.put("name", detail.getName());
        map.put("address", Strings.nullToEmpty(detail.getAddress()));
        map.put("cardtype", Strings.nullToEmpty(detail.getCardType()));
        map.put("depart", Strings.nullToEmpty(""));
        // This is "" when the detail has no device codes, because createCodes returns "" for a
        // null or empty list.
        map.put("deviceCodes", Strings.nullToEmpty(createCodes(detail.getDeviceCodes())));
        //创建一个Builder
        MultipartBody.Builder builder = new MultipartBody.Builder();
        //设置类型
        builder.setType(MultipartBody.FORM);
        List<File> files = detail.getFiles();
        if (files != null && files.size() > 0) {
            for (File file : files) {
                Log.i(TAG, "uploadPerson: nme = " + file.getName() + "   path = " + file.getAbsolutePath());
                //追加参数
                builder.addFormDataPart("file", URLEncoder.encode(file.getName()),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        } else {
            // OkHttp refuses to build a multipart body with no parts, so one blank part is added
            // when there are no photos and the request can still be built.
            builder.addFormDataPart("", "");
        }
        // Sends the text fields as the map and the photos as the multipart body, in one request.
        RetrofitCenter.getApi(EGSPersonApi.class).addPerson(map, builder.build())
                .compose(RxSchedulers.observableTransformer_io_main())
                .as(autoDispose())
                .subscribe(new EGSBaseObserver<WrapperEntity<Void>>(this) {
                    @Override
                    protected boolean onLoadData(WrapperEntity<Void> voidWrapperEntity) {
                        // Returns true only for SUCCESS, and only then is the caller's code passed
                        // to setCustomStatus with the response. A failed upload reports no status
                        // through this path.
                        boolean isOk = false;
                        if (voidWrapperEntity.get_Code() == EGSConst.Status.SUCCESS) {
                            isOk = true;
                            setCustomStatus(code, voidWrapperEntity);
                        }
                        return isOk;
                    }
                });
    }

    /**
     * 上传 访客
     *
     * @param detail
     */
    public void uploadVisitor(DetailUpload detail, final int code) {
        // Visitor uploads use peo-prefixed keys and send start and end times instead of address
        // and card type. Photo handling matches uploadPerson.
        if (detail == null) return;
        Map<String, String> map = Maps.newHashMap();
        map.put("peoSex", String.valueOf(detail.getSex()));
        map.put("peoCardNum", Strings.nullToEmpty(detail.getCardNum()));
        map.put("peoName", detail.getName());
        map.put("peoTelephone", Strings.nullToEmpty(detail.getTelephone()));
        // Start and end times are sent as text in the DataFormat pattern. A null result from
        // formatting is sent as "".
        map.put("peoStartTime", Strings.nullToEmpty(StringFormatUtil.formatTime(detail.getStartTime(), EGSConst.Format.DataFormat)));
        map.put("peoEndTime", Strings.nullToEmpty(StringFormatUtil.formatTime(detail.getEndTime(), EGSConst.Format.DataFormat)));
        map.put("deviceCodes", Strings.nullToEmpty(createCodes(detail.getDeviceCodes())));
        //创建一个Builder
        MultipartBody.Builder builder = new MultipartBody.Builder();
        //设置类型
        builder.setType(MultipartBody.FORM);
        List<File> files = detail.getFiles();
        if (files != null && files.size() > 0) {
            for (File file : files) {
                //追加参数
                builder.addFormDataPart("file", URLEncoder.encode(file.getName()),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        } else {
            // The same blank part as in uploadPerson keeps the multipart body from having zero
            // parts.
            builder.addFormDataPart("", "");
        }
        // Same request shape and success handling as uploadPerson, but sent to the visitor
        // endpoint.
        RetrofitCenter.getApi(EGSPersonApi.class).addVisitor(map, builder.build())
                .compose(RxSchedulers.observableTransformer_io_main())
                .as(autoDispose())
                .subscribe(new EGSBaseObserver<WrapperEntity<Void>>(this) {
                    @Override
                    protected boolean onLoadData(WrapperEntity<Void> voidWrapperEntity) {
                        boolean isOk = false;
                        if (voidWrapperEntity.get_Code() == EGSConst.Status.SUCCESS) {
                            isOk = true;
                            setCustomStatus(code, voidWrapperEntity);
                        }
                        return isOk;
                    }
                });
    }

    /**
     * 删除
     *
     * @param person
     */
    public void deleteDetail(BondBody.Person person) {
        // The current state picks both the endpoint and the status code passed to setCustomStatus.
        // Device states remove only the binding to mDeviceCode (DELETE_PERSON_BOND for persons,
        // DELETE_VISITOR_BOND for visitors). Pool states delete the record itself, and both person
        // and visitor use DELETE_VISITOR.
        // VISITOR_DEVICE_ADD and a null state send nothing.
        EGSConst.OperateState state = mStateMutableLiveData.getValue();
        if (state == null) return;
        switch (state) {
            case PERSON_DEVICE_ADD:
            case PERSON_DEVICE_EDIT:
            case PERSON_DEVICE_DETAIL:
                deletePersonBond(person, EGSConst.StatusFlag.DELETE_PERSON_BOND);
                break;
            case PERSON_POOL_ADD:
            case PERSON_POOL_EDIT:
            case PERSON_POOL_DETAIL:
                deletePerson(person, EGSConst.StatusFlag.DELETE_VISITOR);
                break;
            case VISITOR_POOL_ADD:
            case VISITOR_POOL_EDIT:
            case VISITOR_POOL_DETAIL:
                deleteVisitor(person, EGSConst.StatusFlag.DELETE_VISITOR);
                break;
            case VISITOR_DEVICE_EDIT:
            case VISITOR_DEVICE_DETAIL:
                deleteVisitorBond(person, EGSConst.StatusFlag.DELETE_VISITOR_BOND);
                break;
            default:
        }
    }

    /**
     * 删除 人员
     *
     * @param person
     * @param code
     */
    private void deletePerson(BondBody.Person person, final int code) {
        // Deletes by the person's code through the person endpoint. The status flag is whatever
        // deleteDetail passes in.
        RetrofitCenter.getApi(EGSPersonApi.class).deletePerson(person.getPersonCode())
                .compose(RxSchedulers.observableTransformer_io_main())
                .as(autoDispose())
                .subscribe(new EGSBaseObserver<WrapperEntity<Void>>(this) {
                    @Override
                    protected boolean onLoadData(WrapperEntity<Void> voidWrapperEntity) {
                        boolean isOk = false;
                        if (voidWrapperEntity.get_Code() == EGSConst.Status.SUCCESS) {
                            isOk = true;
                            setCustomStatus(code, voidWrapperEntity);
                        }
                        return isOk;
                    }
                });
    }

    /**
     * 删除 访客
     *
     * @param person
     * @param code
     */
    private void deleteVisitor(BondBody.Person person, final int code) {
        // Same flow as deletePerson, but against the visitor endpoint.
        RetrofitCenter.getApi(EGSPersonApi.class).deleteVisitor(person.getPersonCode())
                .compose(RxSchedulers.observableTransformer_io_main())
                .as(autoDispose())
                .subscribe(new EGSBaseObserver<WrapperEntity<Void>>(this) {
                    @Override
                    protected boolean onLoadData(WrapperEntity<Void> voidWrapperEntity) {
                        boolean isOk = false;
                        if (voidWrapperEntity.get_Code() == EGSConst.Status.SUCCESS) {
                            isOk = true;
                            setCustomStatus(code, voidWrapperEntity);
                        }
                        return isOk;
                    }
                });
    }

    /**
     * 删除人员的设备绑定
     *
     * @param person
     * @param code
     */
    private void deletePersonBond(BondBody.Person person, final int code) {
        // Builds a BondBody for mDeviceCode whose delete list holds just this person. No add list
        // is set here.
        BondBody bondBody = new BondBody();
        bondBody.setDeviceCode(mDeviceCode);
        bondBody.setDeletePersonList(Collections.singletonList(person));
        RetrofitCenter.getApi(EGSDeviceApi.class).bondDevice(bondBody)
                .compose(RxSchedulers.observableTransformer_io_main())
                .as(autoDispose())
                .subscribe(new EGSBaseObserver<WrapperEntity<Void>>(this) {
                    @Override
                    protected boolean onLoadData(WrapperEntity<Void> voidWrapperEntity) {
                        boolean isOk = false;
                        if (voidWrapperEntity.get_Code() == EGSConst.Status.SUCCESS) {
                            isOk = true;
                            setCustomStatus(code, voidWrapperEntity);
                        }
                        return isOk;
                    }
                });
    }

    /**
     * 删除 访客设备 绑定
     *
     * @param person
     * @param code
     */
    private void deleteVisitorBond(BondBody.Person person, final int code) {
        // The request is built exactly as in deletePersonBond; only the status flag passed in from
        // deleteDetail differs.
        BondBody bondBody = new BondBody();
        bondBody.setDeviceCode(mDeviceCode);
        bondBody.setDeletePersonList(Collections.singletonList(person));
        RetrofitCenter.getApi(EGSDeviceApi.class).bondDevice(bondBody)
                .compose(RxSchedulers.observableTransformer_io_main())
                .as(autoDispose())
                .subscribe(new EGSBaseObserver<WrapperEntity<Void>>(this) {
                    @Override
                    protected boolean onLoadData(WrapperEntity<Void> voidWrapperEntity) {
                        boolean isOk = false;
                        if (voidWrapperEntity.get_Code() == EGSConst.Status.SUCCESS) {
                            isOk = true;
                            setCustomStatus(code, voidWrapperEntity);
                        }
                        return isOk;
                    }
                });
    }

    /**
     * 上传、更新详情
     *
     * @param detailUpload
     */
    public void uploadDetail(DetailUpload detailUpload) {
        // The state picks add versus update and person versus visitor, each with its own status
        // flag. Detail states and a null state upload nothing.
        EGSConst.OperateState state = mStateMutableLiveData.getValue();
        if (state == null) return;
        switch (state) {
            case PERSON_DEVICE_EDIT:
            case PERSON_POOL_EDIT:
                //更新 人员
                updatePerson(detailUpload, EGSConst.StatusFlag.UPDATE_PERSON);
                break;
            case PERSON_DEVICE_ADD:
            case PERSON_POOL_ADD:
                //添加 人员
                uploadPerson(detailUpload, EGSConst.StatusFlag.UPLOAD_PERSON);
                break;
            case VISITOR_DEVICE_ADD:
            case VISITOR_POOL_ADD:
                //添加 访客
                uploadVisitor(detailUpload, EGSConst.StatusFlag.UPLOAD_VISITOR);
                break;
            case VISITOR_DEVICE_EDIT:
            case VISITOR_POOL_EDIT:
                //更新 访客
                updateVisitor(detailUpload, EGSConst.StatusFlag.UPDATE_VISITOR);
                break;
            default:
        }
    }

    /**
     * 更新人员
     *
     * @param detail
     * @param code
     */
    private void updatePerson(DetailUpload detail, final int code) {
        // Unlike uploadPerson, this sends the current personCode as "code", joins device codes
        // with DataHelper.splitCodes instead of createCodes, and sends no card type. The photos in
        // mSavedImages, set by setSavedImages, go as "imageList" alongside any new files, so
        // setSavedImages and setPersonCode must be called before uploadDetail.
        if (detail == null) return;
        Map<String, String> map = Maps.newHashMap();
        map.put("code", personCode);
        map.put("sex", String.valueOf(detail.getSex()));
        map.put("idcard", Strings.nullToEmpty(detail.getCardNum()));
        map.put("telephone", Strings.nullToEmpty(detail.getTelephone()));
        map.put("name", detail.getName());
        map.put("address", Strings.nullToEmpty(detail.getAddress()));
        map.put("depart", Strings.nullToEmpty(""));
        map.put("deviceCodes", Strings.nullToEmpty(DataHelper.splitCodes(detail.getDeviceCodes())));
        map.put("imageList", DataHelper.splitFacePhoto(mSavedImages));
        //创建一个Builder
        MultipartBody.Builder builder = new MultipartBody.Builder();
        //设置类型
        builder.setType(MultipartBody.FORM);
        List<File> files = detail.getFiles();
        if (files != null && files.size() > 0) {
            for (File file : files) {
                //追加参数
                builder.addFormDataPart("file", URLEncoder.encode(file.getName()),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        } else {
            // A blank part is added when there are no new files, for the same reason as in
            // uploadPerson.
            builder.addFormDataPart("", "");
        }
        // Reports the status code only on SUCCESS, like the other write requests.
        RetrofitCenter.getApi(EGSPersonApi.class).updatePerson(map, builder.build())
                .compose(RxSchedulers.observableTransformer_io_main())
                .as(autoDispose())
                .subscribe(new EGSBaseObserver<WrapperEntity<Void>>(this) {
                    @Override
                    protected boolean onLoadData(WrapperEntity<Void> voidWrapperEntity) {
                        boolean isOk = false;
                        if (voidWrapperEntity.get_Code() == EGSConst.Status.SUCCESS) {
                            isOk = true;
                            setCustomStatus(code, voidWrapperEntity);
                        }
                        return isOk;
                    }
                });

    }

    /**
     * 更新访客
     *
     * @param detail
     * @param code
     */
    private void updateVisitor(DetailUpload detail, final int code) {
        // Identifies the visitor by personCode under "peoId" and sends mDeleteImages as
        // "deleteImage", so setDeleteImages and setPersonCode must run before uploadDetail. Device
        // codes use createCodes here, not splitCodes as in updatePerson.
        if (detail == null) return;
        Map<String, String> map = Maps.newHashMap();
        map.put("peoId", personCode);
        map.put("peoName", detail.getName());
        map.put("peoCardNum", Strings.nullToEmpty(detail.getCardNum()));
        map.put("peoSex", String.valueOf(detail.getSex()));
        map.put("peoTelephone", Strings.nullToEmpty(detail.getTelephone()));
        map.put("peoStartTime", Strings.nullToEmpty(StringFormatUtil.formatTime(detail.getStartTime(), EGSConst.Format.DataFormat)));
        map.put("peoEndTime", Strings.nullToEmpty(StringFormatUtil.formatTime(detail.getEndTime(), EGSConst.Format.DataFormat)));
        map.put("deviceCodes", Strings.nullToEmpty(createCodes(detail.getDeviceCodes())));
        map.put("deleteImage", Strings.nullToEmpty(DataHelper.splitFacePhoto(mDeleteImages)));
        //创建一个Builder
        MultipartBody.Builder builder = new MultipartBody.Builder();
        //设置类型
        builder.setType(MultipartBody.FORM);
        List<File> files = detail.getFiles();
        if (files != null && files.size() > 0) {
            for (File file : files) {
                //追加参数
                builder.addFormDataPart("file", URLEncoder.encode(file.getName()),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        } else {
            builder.addFormDataPart("", "");
        }
        // Same multipart shape as updatePerson, sent to the visitor update endpoint.
        RetrofitCenter.getApi(EGSPersonApi.class).updateVisitor(map, builder.build())
                .compose(RxSchedulers.observableTransformer_io_main())
                .as(autoDispose())
                .subscribe(new EGSBaseObserver<WrapperEntity<Void>>(this) {
                    @Override
                    protected boolean onLoadData(WrapperEntity<Void> voidWrapperEntity) {
                        boolean isOk = false;
                        if (voidWrapperEntity.get_Code() == EGSConst.Status.SUCCESS) {
                            isOk = true;
                            setCustomStatus(code, voidWrapperEntity);
                        }
                        return isOk;
                    }
                });
    }

    /**
     * 查询 当前所有可查询的设备
     *
     * @return
     */
    public List<EGSDevice> queryAllDevices() {
        // Runs the DAO query on the calling thread and returns the list directly, unlike
        // getDeviceInfo, which returns LiveData.
        return mDeviceDao.queryAll();
    }

    /**
     * 根据当前人员编码查询 人员
     *
     * @return
     */
    public PersonSimpleInfo queryPerson() {
        // Runs a lookup in the person table by personCode on the calling thread and returns what
        // the DAO gives.
        return mPersonDao.queryPersonWithCode(personCode);
    }

    /**
     * 获取 人员的 qrcode
     *
     * @return
     */
    public String getPersonQrCode() {
        // Picks the local table by state, each keyed by personCode, and returns that row's card
        // number. Person device add and detail states read the person table, person pool states
        // read the person pool, and visitor pool states read the visitor pool. Edit states,
        // visitor device states, a null state or a missing row all give null.
        EGSConst.OperateState state = mStateMutableLiveData.getValue();
        if (state != null) {
            switch (state) {
                case PERSON_DEVICE_ADD:
                case PERSON_DEVICE_DETAIL:
                    PersonSimpleInfo person = mPersonDao.queryPersonWithCode(personCode);
                    if (person != null) {
                        return person.getCardNum();
                    }
                    break;
                case PERSON_POOL_ADD:
                case PERSON_POOL_DETAIL:
                    PersonPool pool = mPersonDao.queryPersonPoolWithCode(personCode);
                    if (pool != null) {
                        return pool.getCardNum();
                    }
                    break;
                case VISITOR_POOL_ADD:
                case VISITOR_POOL_DETAIL:
                    VisitorPool vp = mPersonDao.queryVisitorPoolWithCode(personCode);
                    if (vp != null) {
                        return vp.getCardNum();
                    }
                    break;
                default:
            }
        }
        return null;
    }

    /**
     * 绑定设备
     *
     * @param persons
     * @param code
     */
    public void bondDevice(List<BondBody.Person> persons, final int code) {
        // Binds every given person to mDeviceCode through the same endpoint the unbind calls use,
        // filling the add list instead of the delete list.
        BondBody bondBody = new BondBody();
        bondBody.setAddPersonList(persons);
        bondBody.setDeviceCode(mDeviceCode);
        RetrofitCenter.getApi(EGSDeviceApi.class).bondDevice(bondBody)
                .compose(RxSchedulers.observableTransformer_io_main())
                .as(autoDispose())
                .subscribe(new EGSBaseObserver<WrapperEntity<Void>>(this) {
                    @Override
                    protected boolean onLoadData(WrapperEntity<Void> voidWrapperEntity) {
                        // Success here comes from the observer's own isOk() rather than a
                        // comparison with EGSConst.Status.SUCCESS. The code is reported only when
                        // isOk() is true.
                        boolean isOk = isOk();
                        if (isOk) {
                            setCustomStatus(code, voidWrapperEntity);
                        }
                        return isOk;
                    }
                });
    }

    public void setPersonType(int personType) {
        this.personType = personType;
    }

    public int getPersonType() {
        return personType;
    }

    /**
     * Gives the same value as subscribeState().getValue(), which is null before any setState call.
     */
    public EGSConst.OperateState getInfoState() {
        return mStateMutableLiveData.getValue();
    }

    public void setDeleteImages(List<FacePhotoWrapper> deleteImages) {
        // Stores the caller's list itself, so changes the caller makes afterwards show up in the
        // next updateVisitor.
        this.mDeleteImages = deleteImages;
    }

    public void setSavedImages(List<FacePhotoWrapper> savedImages) {
        // Stores the caller's list itself, so changes the caller makes afterwards show up in the
        // next updatePerson.
        this.mSavedImages = savedImages;
    }
}
