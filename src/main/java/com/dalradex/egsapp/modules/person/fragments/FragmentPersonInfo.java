/*
 * Shows one person's or visitor's record (name, ID card number, gender, face photos and device
 * permissions, plus an access date range for visitors) and lets the user view, add, edit or delete
 * it. The OperateState sent by EGSPersonViewModel picks the layout: read-only detail, editable
 * form, or add form with a preset device. LiveData from the view model fills the views and the
 * lists shared with the two adapters. Save and delete clicks call uploadDetail or deleteDetail,
 * and a matching CustomStatus then makes adjustStatus clear the cache and leave the screen. A new
 * photo is compressed and sent to queryPersonFace, and it joins the list only when that check
 * reports a face. personViewModel is created in onDataLazyLoad, so every handler that uses it
 * relies on that method having run first.
 */
package com.dalradex.egsapp.modules.person.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalradex.egsapp.App;
import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseFragment;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.BondBody;
import com.dalradex.egsapp.bean.CustomStatus;
import com.dalradex.egsapp.bean.DetailUpload;
import com.dalradex.egsapp.bean.DetailWrapper;
import com.dalradex.egsapp.bean.DeviceAccessWrapper;
import com.dalradex.egsapp.bean.EGSDevice;
import com.dalradex.egsapp.bean.FacePhotoWrapper;
import com.dalradex.egsapp.bean.PersonFaceGet;
import com.dalradex.egsapp.ext.GlobalManager;
import com.dalradex.egsapp.ext.PhotoUtil;
import com.dalradex.egsapp.modules.person.EGSPersonViewModel;
import com.dalradex.egsapp.modules.person.adapters.DevicePermissionAdapter;
import com.dalradex.egsapp.modules.person.adapters.FacePhotoAdapter;
import com.dalradex.egsapp.modules.qr.QRCodeCreateActivity;
import com.dalradex.egsapp.utils.CalenderUtil;
import com.dalradex.egsapp.utils.IdCardUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.common.base.Strings;
import com.google.common.collect.Maps;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import me.xujichang.xbase.baseutils.shake.XOnClickListener;
import me.xujichang.xbase.baseutils.strings.StringFormatUtil;

import org.jaaksi.pickerview.picker.TimePicker;

/**
 * Views are built once and kept in tempView, and the adapters read the photo and permission lists
 * that this class owns and changes in place.
 */
public class FragmentPersonInfo extends EGSBaseFragment {

    /**
     * Request codes that onActivityResult uses to tell its own photo results from other results,
     * which it hands to super.
     */
    private static final int REQUEST_ALBUM = 22;
    private static final int REQUEST_CAPTURE = 21;
    private static final String TAG = "FragmentPersonInfo";

    private TextView mLabelBaseInfo;
    private TextView mTvBaseName;
    private AppCompatEditText mEtBaseName;
    private TextView mTvBaseGender;
    private AppCompatTextView mTvGender;

    private TextView mTvBaseCardNumber;
    private AppCompatEditText mEtBaseCardNumber;
    private TextView mLabelPhotosFace;
    private RecyclerView mRvPhotosFace;
    private TextView mLabelDeviceAccept;
    private RecyclerView mRvDevicePermission;
    private TextView mTvDeletePerson;
    private TextView mTvAddPerson;
    /**
     * Root view kept across onCreateView calls, so the view lookups and listeners in initView are
     * set up only once per fragment instance.
     */
    private View tempView;

    private EGSPersonViewModel personViewModel;

    private FacePhotoAdapter mFacephotoAdapter;
    private DevicePermissionAdapter mPermissionAdapter;
    /**
     * Last state from subscribeState, read by adjustStatus to choose between finishing the
     * activity and returning to the list; it is null until the first emission.
     */
    private EGSConst.OperateState mState;
    /**
     * The one bottom sheet in use, shared by the photo-source and gender pickers; each picker
     * closes any open sheet before it shows its own.
     */
    private BottomSheetDialog dialog;
    /**
     * File handed back by PhotoUtil.capture; onActivityResult reads it when REQUEST_CAPTURE
     * returns.
     */
    private File cachedPhotoFile;

    private TextView mPhotosNum;

    /**
     * Counts device-list emissions only up to 1; it is the gate for refilling
     * App.devicePermissions.
     */
    private int deviceListEmissions;
    /**
     * Last non-null detail from patchInfo; the delete, QR-code and QR-visibility logic reads its
     * name, code, type and QR code.
     */
    private DetailWrapper cachedWrapper;

    /**
     * Gender code sent in the upload; initView sets it to SEX_MAN, and patchInfo or a gender pick
     * replaces it.
     */
    private int tempSex;
    private TextView mLabelAccessDate;
    private TextView mTvPeoDateStart;
    private TextView mTvPeoDateEnd;
    private String detailCode;
    /**
     * Compressed output of the most recently picked photo; the face-check observer adds this file
     * when the check reports a face.
     */
    private File changeFile;
    private File srcFile;
    /**
     * Makes the sample-photo tip appear only on the first tap of the add slot at position 0 for
     * this fragment instance.
     */
    private boolean isFirst = true;

    /**
     * -1 means no date chosen; createUploadInfo rejects negative values when the date row is
     * visible.
     */
    private long peoStart = -1;
    private long peoEnd = -1;
    //删除的图片列表
    private List<FacePhotoWrapper> mDeletedPhotos = new ArrayList<>();
    //保存的图片列表
    private List<FacePhotoWrapper> mSavedPhotos = new ArrayList<>();
    /**
     * Same list object given to FacePhotoAdapter in onAttach, so changes made here show up after a
     * notify call; observers clear and refill it and never replace it.
     */
    private List<FacePhotoWrapper> mPhotoList = new ArrayList<>();
    /**
     * Same list object given to DevicePermissionAdapter; subscribeDevices and patchPermission both
     * overwrite its contents.
     */
    private List<DeviceAccessWrapper> mPermissions = new ArrayList<>();

    public FragmentPersonInfo getInstance(){
        return new FragmentPersonInfo();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset to 0 so the first device-list emission for this instance refills
        // App.devicePermissions.
        deviceListEmissions = 0;
        // Clears the view model cache on back press. The callback then steps aside and passes the
        // press on, so normal back navigation still runs.
        requireActivity().getOnBackPressedDispatcher().addCallback(getLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Log.i(TAG, "handleOnBackPressed: ");
                ///返回时清除缓存
                personViewModel.clearCache();
                // The callback disables itself before calling onBackPressed; if it stayed enabled
                // the dispatcher would route the press back here again and loop.
                setEnabled(false);
                requireActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The adapters are built here, before onCreateView, so initView can attach them; they wrap
        // the field lists and do not copy them.
        mFacephotoAdapter = new FacePhotoAdapter(mPhotoList,context);
        mPermissionAdapter = new DevicePermissionAdapter(mPermissions);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates and wires the layout. Later calls return the cached view after
        // removing it from its old parent, because a View can have only one parent and adding it a
        // second time would throw.
        if (null == tempView) {
            View view = inflater.inflate(R.layout.egs_fragment_person_info, container, false);
            initView(view);
        } else {
            ViewGroup viewGroup = (ViewGroup) tempView.getParent();
            if (null != viewGroup) {
                viewGroup.removeView(tempView);
            }
        }
        return tempView;
    }

    private void initView(View view) {
        tempView = view;
        mLabelBaseInfo = view.findViewById(R.id.label_base_info);
        mTvBaseName = view.findViewById(R.id.tv_base_name);
        mEtBaseName = view.findViewById(R.id.et_base_name);
        mTvBaseGender = view.findViewById(R.id.tv_base_gender);
        mTvGender = view.findViewById(R.id.tv_gender);
        mTvBaseCardNumber = view.findViewById(R.id.tv_base_card_number);
        mEtBaseCardNumber = view.findViewById(R.id.et_base_card_number);
        mLabelPhotosFace = view.findViewById(R.id.label_photos_face);
        mRvPhotosFace = view.findViewById(R.id.rv_photos_face);
        mLabelDeviceAccept = view.findViewById(R.id.label_device_accept);
        mRvDevicePermission = view.findViewById(R.id.rv_device_permission);
        mTvDeletePerson = view.findViewById(R.id.tv_delete_person);
        mTvAddPerson = view.findViewById(R.id.tv_add_person);
        mPhotosNum = view.findViewById(R.id.tv_photos_count);
        mLabelAccessDate = view.findViewById(R.id.label_access_date);
        mTvPeoDateStart = view.findViewById(R.id.tv_peo_date_start);
        mTvPeoDateEnd = view.findViewById(R.id.tv_peo_date_end);

        // reverseLayout is true, so the permission list fills from the bottom and its last item is
        // drawn at the top.
        mRvDevicePermission.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true));
        mRvDevicePermission.setAdapter(mPermissionAdapter);
        mRvDevicePermission.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        mRvPhotosFace.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mRvPhotosFace.setAdapter(mFacephotoAdapter);
        //照片点击事件
        mFacephotoAdapter.setPhotoClickListener(new FacePhotoAdapter.OnPhotoClickListener() {
            @Override
            public void onDelete(int position, FacePhotoWrapper wrapper) {
                deletePhoto(wrapper);
            }

            @Override
            public void onDetail(int position, FacePhotoWrapper wrapper) {

            }

            @Override
            public void onAdd(int position) {
                // The first add tap at slot 0 shows the sample dialog, whose button goes on to
                // selectPhoto; every other add tap opens the picker directly.
                if (position == 0 && isFirst) {
                    showSampleTip();
                } else {
                    selectPhoto();
                }
            }
        });
        //设备点击事件
        mPermissionAdapter.setPermissionClickListener(new DevicePermissionAdapter.OnDeviceClickListener() {
            @Override
            public void onAlter(int position, DeviceAccessWrapper wrapper) {

            }

            @Override
            public void onDelete(int position, DeviceAccessWrapper wrapper) {
            }

            @Override
            public void onAdd(int position, DeviceAccessWrapper wrapper) {
                // The NavController is looked up from the parent fragment, so the action has to
                // exist in the parent's navigation graph.
                NavController nav = NavHostFragment.findNavController(getParentFragment());
                nav.navigate(R.id.action_config_access);
            }

            @Override
            public void onCreateQrCode(int position, DeviceAccessWrapper wrapper) {
                // The QR payload is the loaded detail's QR code; if it is null or empty, a toast
                // is shown and no activity starts.
                String code = cachedWrapper.getQrCode();
                if (Strings.isNullOrEmpty(code)) {
                    GlobalManager.showToast("二维码元数据为Null");
                    return;
                }
                Map<String, String> metas = Maps.newHashMap();
                metas.put("type", "person");
                metas.put("code", code);
                // The extras tell QRCodeCreateActivity to build a person-type code from this code.
                toActivityWithData(QRCodeCreateActivity.class, metas);
            }
        });
        //性别点击事件
        proxyClick(mTvGender, new XOnClickListener<AppCompatTextView>() {
            @Override
            public void onClick(AppCompatTextView view) {
                showGenderSelect();
            }
        });
        //添加人员
        proxyClick(mTvAddPerson, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView view) {
                // A null result means a check failed and createUploadInfo has already shown the
                // toast.
                DetailUpload upload = createUploadInfo();
                if (null == upload) return;
                personViewModel.uploadDetail(upload);
            }
        });
        //删除人员弹窗
        proxyClick(mTvDeletePerson, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView view) {
                // The delete request is built from the loaded detail; the numeric person type is
                // sent as a string.
                BondBody.Person person = new BondBody.Person();
                person.setPersonName(cachedWrapper.getName());
                person.setPersonCode(cachedWrapper.getCode());
                person.setPersonType(String.valueOf(cachedWrapper.getType()));
                new MaterialDialog.Builder(getContext()).title("请确认").content("是否删除" + cachedWrapper.getName() + "该人员")
                        .positiveText("确认").negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Deletion runs only on the positive button; success comes back as
                                // a DELETE_* CustomStatus and is handled in adjustStatus.
                                personViewModel.deleteDetail(person);
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                }).show();
            }
        });
        //选择开始时间
        proxyClick(mTvPeoDateStart, new XOnClickListener<TextView>() {

            @Override
            public void onClick(TextView view) {
                showDatePick(view, peoStart, peoEnd, true);
            }
        });
        //选择结束时间
        proxyClick(mTvPeoDateEnd, new XOnClickListener<TextView>() {

            @Override
            public void onClick(TextView view) {
                showDatePick(view, peoStart, peoEnd, false);
            }
        });
        //用tag区分开始时间与结束时间
        mTvPeoDateStart.setTag("start");
        mTvPeoDateEnd.setTag("end");
        //默认为男性
        tempSex = EGSConst.Value.SEX_MAN;
        changePhotoCount();
    }

    private void changePhotoCount() {
        // Shows the adapter's usable photo count against PHOTO_SIZE_MAX, for example "3/5".
        mPhotosNum.setText(String.format("%s/%s", String.valueOf(mFacephotoAdapter.getUsefulPhotos()), String.valueOf(EGSConst.Value.PHOTO_SIZE_MAX)));
    }

    /**
     * Checks run in this order: name and card number present, then the IdCardUtil result, then the
     * date range, but only while the date label is visible (visitor edit layouts). Each failure
     * shows a toast and returns null. On success, it also passes the deleted and saved photo lists
     * to the view model as a side effect.
     */
    private DetailUpload createUploadInfo(){
        String name = mEtBaseName.getText().toString();
        String cardNum = mEtBaseCardNumber.getText().toString();
        if (Strings.isNullOrEmpty(name) || Strings.isNullOrEmpty(cardNum)) {
            GlobalManager.showToast("身份证或者姓名不能为空");
            return null;
        }
        IdCardUtil util = new IdCardUtil(cardNum);
        if (util.isCorrect() != IdCardUtil.OK) {
            GlobalManager.showToast(util.getErrMsg());
            return null;
        }
        if (mLabelAccessDate.getVisibility() == View.VISIBLE) {
            // Both date texts must be filled before the numeric bounds are checked.
            if (Strings.isNullOrEmpty(mTvPeoDateEnd.getText().toString()) || Strings.isNullOrEmpty(mTvPeoDateStart.getText().toString())) {
                GlobalManager.showToast("请选择截止日期");
                return null;
            }
            if (peoStart < 0) {
                GlobalManager.showToast("请选择正确的截止日期");
                return null;
            }
            // Example: start 1,000 and end 500 fails because end is earlier than start; an end
            // still at -1 fails too.
            if (peoEnd < 0 || peoEnd < peoStart) {
                GlobalManager.showToast("请选择正确的截止日期");
                return null;
            }
        }
        DetailUpload detailUpload = new DetailUpload();
        detailUpload.setSex(tempSex);
        detailUpload.setName(name);
        detailUpload.setCardNum(cardNum);
        detailUpload.setCardType(EGSConst.Value.CARD_TYPE_ID);
        // The photo files and device codes come from the adapters, which read the shared lists.
        detailUpload.setFiles(mFacephotoAdapter.getFiles());
        detailUpload.setDeviceCodes(mPermissionAdapter.getDeviceCodes());
        detailUpload.setEndTime(peoEnd);
        detailUpload.setStartTime(peoStart);
        // These lists are stored on the view model here, before the caller invokes uploadDetail,
        // so the upload can see which saved photos were removed or kept.
        personViewModel.setDeleteImages(mDeletedPhotos);
        personViewModel.setSavedImages(mSavedPhotos);
        return detailUpload;
    }

    private void showSampleTip() {
        // The dialog is not cancelable and autoDismiss is off, so it closes only through the
        // positive button, which dismisses it by hand and then opens the photo picker.
        new MaterialDialog.Builder(getContext())
                .title("人脸图片上传示例")
                .customView(R.layout.view_person_photo_sample, false)
                .positiveText("知道了")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        selectPhoto();
                    }
                })
                .cancelable(false)
                .autoDismiss(false)
                .show();
        // This is cleared as soon as the tip is shown, so the tip will not show again even if this
        // dialog's button leads nowhere.
        isFirst = false;
    }
    //选择照片,从相机或者相册
    private void selectPhoto() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_photo_select, null);
        TextView capture = view.findViewById(R.id.tv_capture);
        TextView album = view.findViewById(R.id.tv_album);
        TextView cancel = view.findViewById(R.id.tv_cancel);
        proxyClick(album, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView view) {
                // The album result comes back to onActivityResult with REQUEST_ALBUM, and the
                // sheet is closed right after the launch.
                PhotoUtil.selectWithAlbum(getFrament(), REQUEST_ALBUM);
                closeBottomSheetDialog();
            }
        });

        proxyClick(cancel, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView view) {
                closeBottomSheetDialog();
            }
        });

        proxyClick(capture, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView view) {
                // The capture call returns the file the camera is meant to fill; it is kept until
                // the REQUEST_CAPTURE result arrives.
                cachedPhotoFile = PhotoUtil.capture(getFrament(), REQUEST_CAPTURE);
                closeBottomSheetDialog();
            }
        });
        // Any open sheet, such as the gender picker, is closed first so the dialog field refers to
        // a single sheet.
        if (null != dialog) {
            closeBottomSheetDialog();
        }
        dialog = new BottomSheetDialog(getContext());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        // Makes the bottom-sheet container transparent so the inflated layout's own background
        // shows.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        dialog.show();
    }
    //选择性别
    private void showGenderSelect() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gender_select, null);
        TextView man = view.findViewById(R.id.tv_man);
        TextView woman = view.findViewById(R.id.tv_woman);
        TextView other = view.findViewById(R.id.tv_other);
        proxyClick(man, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView view) {
                // Each option sets the label and tempSex together so the upload matches what is
                // shown.
                mTvGender.setText("男");
                tempSex = EGSConst.Value.SEX_MAN;
                closeBottomSheetDialog();
            }
        });

        proxyClick(woman, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView view) {
                tempSex = EGSConst.Value.SEX_WOMAN;
                mTvGender.setText("女");
                closeBottomSheetDialog();
            }
        });

        proxyClick(other, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView view) {
                tempSex = EGSConst.Value.SEX_OTHER;
                mTvGender.setText("其他");
                closeBottomSheetDialog();
            }
        });
        if (null != dialog) {
            closeBottomSheetDialog();
        }
        dialog = new BottomSheetDialog(getContext());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * The field is set to null after dismissing, so the null checks in the two pickers show that
     * no sheet is open.
     */
    private void closeBottomSheetDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onDataLazyLoad() {
        // All observers use getLifecycleOwner. getInfos at the end starts the load, and the data
        // then arrives through these observers.
        personViewModel = createViewModel(EGSPersonViewModel.class);
        //绑定详细信息
        personViewModel.subscribeWrapper().observe(getLifecycleOwner(), new Observer<DetailWrapper>() {
            @Override
            public void onChanged(DetailWrapper detailWrapper) {
                patchInfo(detailWrapper);
            }
        });
        //绑定面板类型
        personViewModel.subscribeState().observe(getLifecycleOwner(), new Observer<EGSConst.OperateState>() {
            @Override
            public void onChanged(EGSConst.OperateState state) {
                Log.i(TAG, " OperateState onChanged: " + state.getTitle());
                mState = state;
                // Detail states are read-only, edit states and PERSON_POOL_ADD are editable, and
                // the device-add states also follow getDeviceInfo so the permission list shows
                // only that device. Visitor states additionally show the date row.
                switch (state) {
                    case PERSON_POOL_DETAIL:
                    case PERSON_DEVICE_DETAIL:
                        patchDetailLayout();
                        break;
                    case PERSON_POOL_ADD:
                    case PERSON_DEVICE_EDIT:
                    case PERSON_POOL_EDIT:
                        patchEditLayout();
                        break;
                    case PERSON_DEVICE_ADD:
                        personViewModel.getDeviceInfo().observe(getLifecycleOwner(), new Observer<EGSDevice>() {
                            @Override
                            public void onChanged(EGSDevice device) {
                                patchPermission(device);
                            }
                        });
                        patchAddLayout();
                        break;
                    case VISITOR_POOL_DETAIL:
                    case VISITOR_DEVICE_DETAIL:
                        patchVisitorDetail();
                        break;
                    case VISITOR_DEVICE_ADD:
                        personViewModel.getDeviceInfo().observe(getLifecycleOwner(), new Observer<EGSDevice>() {
                            @Override
                            public void onChanged(EGSDevice device) {
                                patchPermission(device);
                            }
                        });
                        patchVisitorEdit();
                        break;
                    case VISITOR_POOL_ADD:
                    case VISITOR_POOL_EDIT:
                    case VISITOR_DEVICE_EDIT:
                        patchVisitorEdit();
                        break;
                }
            }
        });
        //绑定照片数据
        personViewModel.subscribePhotos().observe(getLifecycleOwner(), new Observer<List<FacePhotoWrapper>>() {
            @Override
            public void onChanged(List<FacePhotoWrapper> facePhotoWrappers) {
                // A null emission is ignored, and the current photos stay.
                if (null == facePhotoWrappers) {
                    return;
                }
                // The list is cleared and refilled rather than replaced, because the adapter holds
                // this same object.
                mPhotoList.clear();
                mPhotoList.addAll(facePhotoWrappers);
                mFacephotoAdapter.notifyDataSetChanged();
                changePhotoCount();
            }
        });
        //绑定设备数据
        personViewModel.subscribeDevices().observe(getLifecycleOwner(), new Observer<List<DeviceAccessWrapper>>() {
            @Override
            public void onChanged(List<DeviceAccessWrapper> deviceWrappers) {
                if (null == deviceWrappers) {
                    // A null list is treated as empty, so the permission list is cleared.
                    deviceWrappers = new ArrayList<>();
                }
                // App.devicePermissions is filled only on the first device-list emission after
                // onCreate resets deviceListEmissions to 0. Later emissions, such as those after patchInfo calls
                // changeDevices, update mPermissions but leave that shared list unchanged.
                if (deviceListEmissions == 0) {
                    //缓存设备权限，只在第一次观察数据时
                    App.devicePermissions.clear();
                    for (int j = 0; j < deviceWrappers.size(); j++) {
                        // Only wrappers whose simple info is non-null go into the shared cache;
                        // mPermissions still gets them all.
                        if (null != deviceWrappers.get(j).getSimpleInfo()) {
                            App.devicePermissions.add(deviceWrappers.get(j));
                        }
                    }
                    deviceListEmissions++;
                }
                mPermissions.clear();
                mPermissions.addAll(deviceWrappers);
                if (null != cachedWrapper) {
                    // The QR-code option is offered only when the loaded person is a VISITOR. That
                    // is the same type for which patchInfo shows the date range.
                    mPermissionAdapter.setHasQrCode(cachedWrapper.getType() == EGSConst.PersonType.VISITOR);
                }
                mPermissionAdapter.notifyDataSetChanged();
            }
        });
        //绑定自定义需要响应的状态
        personViewModel.subscribeCustomStatus().observe(getLifecycleOwner(), new Observer<CustomStatus>() {
            @Override
            public void onChanged(CustomStatus customStatus) {
                // Each listed flag marks a finished upload, update or delete and leads to
                // adjustStatus; any other flag is ignored.
                switch (customStatus.getFlag()) {
                    case EGSConst.StatusFlag.UPLOAD_PERSON:
                    case EGSConst.StatusFlag.UPLOAD_VISITOR:
                    case EGSConst.StatusFlag.DELETE_VISITOR:
                    case EGSConst.StatusFlag.DELETE_PERSON:
                    case EGSConst.StatusFlag.UPDATE_VISITOR:
                    case EGSConst.StatusFlag.UPDATE_PERSON:
                    case EGSConst.StatusFlag.DELETE_VISITOR_BOND:
                    case EGSConst.StatusFlag.DELETE_PERSON_BOND:
                        adjustStatus();
                        break;
                }
            }
        });

        personViewModel.subscribeFaceWrapper().observe(this.getLifecycleOwner(), new Observer<PersonFaceGet>() {
            @Override
            public void onChanged(PersonFaceGet personFaceGet) {
                // The photo is added only when the check found a face and a compressed file
                // exists; otherwise the pick is dropped without a message.
                if (personFaceGet.isFace() && null != changeFile) {
                    addPhoto(changeFile);
                }
            }
        });
        personViewModel.getInfos();
    }

    /**
     * patchEditLayout hides the date row, so it must run first; the row is then shown and enabled
     * for editing.
     */
    private void patchVisitorEdit() {
        patchEditLayout();
        mLabelAccessDate.setVisibility(View.VISIBLE);
        mTvPeoDateStart.setVisibility(View.VISIBLE);
        mTvPeoDateEnd.setVisibility(View.VISIBLE);
        mLabelAccessDate.setEnabled(true);
        mTvPeoDateStart.setEnabled(true);
        mTvPeoDateEnd.setEnabled(true);
    }

    /**
     * Same order as patchVisitorEdit, except the date row is shown but disabled, so a visitor's
     * dates can be read and not changed.
     */
    private void patchVisitorDetail() {
        patchDetailLayout();
        mLabelAccessDate.setVisibility(View.VISIBLE);
        mTvPeoDateStart.setVisibility(View.VISIBLE);
        mTvPeoDateEnd.setVisibility(View.VISIBLE);
        mLabelAccessDate.setEnabled(false);
        mTvPeoDateStart.setEnabled(false);
        mTvPeoDateEnd.setEnabled(false);
    }

    /**
     * The cache is cleared first. Pool states finish the hosting activity. Device states show a
     * toast and navigate to the list with singleTop, popping back to fragmentPersonList while
     * keeping it (inclusive is false).
     */
    private void adjustStatus() {
        personViewModel.clearCache();
        switch (mState) {
            case PERSON_POOL_DETAIL:
            case PERSON_POOL_ADD:
            case PERSON_POOL_EDIT:
            case VISITOR_POOL_DETAIL:
            case VISITOR_POOL_ADD:
            case VISITOR_POOL_EDIT:
                requireActivity().finish();
                break;
            case PERSON_DEVICE_DETAIL:
            case PERSON_DEVICE_EDIT:
            case VISITOR_DEVICE_EDIT:
            case PERSON_DEVICE_ADD:
            case VISITOR_DEVICE_ADD:
            case VISITOR_DEVICE_DETAIL:
                GlobalManager.showToast("执行成功");
                NavController controller = NavHostFragment.findNavController(getFrament());
                controller.navigate(R.id.action_reList_from_add, null, new NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(R.id.fragmentPersonList, false).build());
                break;
        }
    }

    /**
     * Read-only layout: the fields and adapters are locked, delete is shown and save is hidden;
     * the date row stays hidden for persons.
     */
    private void patchDetailLayout() {
        mLabelAccessDate.setVisibility(View.GONE);
        mTvPeoDateStart.setVisibility(View.GONE);
        mTvPeoDateEnd.setVisibility(View.GONE);
        mEtBaseCardNumber.setEnabled(false);
        mEtBaseName.setEnabled(false);
        mTvGender.setEnabled(false);
        mFacephotoAdapter.enableEdit(false);
        mPermissionAdapter.enableAdd(false);
        mTvDeletePerson.setVisibility(View.VISIBLE);
        mTvAddPerson.setVisibility(View.GONE);
    }

    /**
     * Editable layout: the reverse of patchDetailLayout, with save shown and delete hidden.
     */
    private void patchEditLayout() {
        mLabelAccessDate.setVisibility(View.GONE);
        mTvPeoDateStart.setVisibility(View.GONE);
        mTvPeoDateEnd.setVisibility(View.GONE);
        mEtBaseCardNumber.setEnabled(true);
        mEtBaseName.setEnabled(true);
        mTvGender.setEnabled(true);
        mFacephotoAdapter.enableEdit(true);
        mPermissionAdapter.enableAdd(true);
        mTvDeletePerson.setVisibility(View.GONE);
        mTvAddPerson.setVisibility(View.VISIBLE);
    }

    private void patchAddLayout() {
        patchEditLayout();
    }

    /**
     * Fills the form from a loaded detail and stores it in cachedWrapper. Photos and devices are
     * not written to the lists directly; they go through changePhotos and changeDevices, so the
     * subscribePhotos and subscribeDevices observers refill the shared lists.
     */
    private void patchInfo(DetailWrapper detailWrapper) {
        if (null == detailWrapper) {
            return;
        }
        cachedWrapper = detailWrapper;
        detailCode = cachedWrapper.getCode();
        mEtBaseName.setText(detailWrapper.getName());
        mEtBaseCardNumber.setText(detailWrapper.getNum());
        mTvGender.setText(prase(detailWrapper.getSex()));
        tempSex = detailWrapper.getSex();

        if (null != detailWrapper.getPhotos()) {
            // Keeps a copy of the server photos so deletePhoto can tell saved photos, which must
            // be reported as deleted, from new local ones.
            mSavedPhotos.clear();
            mSavedPhotos.addAll(detailWrapper.getPhotos());
            personViewModel.changePhotos(detailWrapper.getPhotos());
        }
        if (null != detailWrapper.getDevices()) {
            personViewModel.changeDevices(detailWrapper.getDevices());
        }
        // Start and end are copied for every type, but the date text is filled in only for a
        // VISITOR.
        peoStart = detailWrapper.getStart();
        peoEnd = detailWrapper.getEnd();
        if (detailWrapper.getType() == EGSConst.PersonType.VISITOR) {
            mTvPeoDateStart.setText(StringFormatUtil.formatTime(peoStart, EGSConst.Format.DataFormat_Date));
            mTvPeoDateEnd.setText(StringFormatUtil.formatTime(peoEnd, EGSConst.Format.DataFormat_Date));
        }
    }

    /**
     * Replaces all permissions with the one device the add flow started from; setHasQrCode runs
     * only when a detail has been loaded.
     */
    private void patchPermission(EGSDevice device) {
        mPermissions.clear();
        mPermissions.add(new DeviceAccessWrapper(device));
        if (null != cachedWrapper) {
            mPermissionAdapter.setHasQrCode(cachedWrapper.getType() == EGSConst.PersonType.VISITOR);
        }
        mPermissionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any other request code belongs to someone else and goes to super.
        if (requestCode != REQUEST_ALBUM && requestCode != REQUEST_CAPTURE) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // A cancelled or failed pick leaves everything unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // srcFile is reset so a file from an earlier pick cannot be reused when this result gives
        // no file.
        srcFile = null;
        if (requestCode == REQUEST_CAPTURE) {
            srcFile = cachedPhotoFile;
        } else {
            // An album result is a content Uri; PhotoUtil turns it into a file path, and a null
            // Uri leaves srcFile null so the method stops.
            Uri uri = data.getData();
            if (null != uri) {
                String realFilePath = PhotoUtil.getRealFilePath(getContext(), uri);
                srcFile = new File(realFilePath);
            }
        }
        if (null == srcFile) {
            return;
        }
        try {
            // inJustDecodeBounds reads only the image size, with no pixel memory. Passing that
            // size as the maximum keeps the dimensions, so Compressor only re-encodes at quality
            // 50.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcFile.getAbsolutePath(), options);
            changeFile = new Compressor(getContext())
                    .setMaxWidth(options.outWidth)
                    .setMaxHeight(options.outHeight)
                    .setQuality(50)
                    .compressToFile(srcFile);


        } catch (IOException ex) {
            ex.printStackTrace();
            // No photo to check: an earlier photo is not checked again.
            return;
        }
        // The face check answers through subscribeFaceWrapper, whose observer calls addPhoto with
        // changeFile.
        personViewModel.queryPersonFace(changeFile);
    }

    //添加面部信息
    private void addPhoto(File file) {
        // The new local photo goes to the front of the shared list, and the counter is updated.
        FacePhotoWrapper faceWrapper = new FacePhotoWrapper();
        faceWrapper.setLocPath(file.getAbsolutePath());
        mPhotoList.add(0, faceWrapper);
        mFacephotoAdapter.notifyDataChanged();
        changePhotoCount();
    }

    //删除面部信息 --- 已保存的照片移入删除列表
    private void deletePhoto(FacePhotoWrapper wrapper) {
        // remove returns true only when the wrapper was a saved photo, so only saved photos are
        // added to the delete list; a new local photo is simply dropped.
        if (mSavedPhotos.remove(wrapper)) {
            mDeletedPhotos.add(wrapper);
        }
        mPhotoList.remove(wrapper);
        mFacephotoAdapter.notifyDataChanged();
        changePhotoCount();
    }


    private void showDatePick(TextView view, long peoStart, long peoEnd, boolean start) {
        // The picker opens at the current time; the chosen date reaches the tapped view through
        // SimpleTimePickListener.
        TimePicker timePicker = new TimePicker.Builder(getContext(), 7, new SimpleTimePickListener(view)).setSelectedDate(System.currentTimeMillis()).create();
        timePicker.show();
    }

    /**
     * Writes the picked date into its view as text. It stores the start of that day in peoStart or
     * the end of that day in peoEnd, so a one-day range passes the end ≥ start check.
     */
    class SimpleTimePickListener implements TimePicker.OnTimeSelectListener {
        private TextView mView;

        public SimpleTimePickListener(TextView v) {
            mView = v;
        }

        @Override
        public void onTimeSelect(TimePicker picker, Date date) {
            long time = date.getTime();
            mView.setText(StringFormatUtil.formatTime(time, EGSConst.Format.DataFormat_Date));
            // Only the "start" tag sets peoStart; any other tag, including "end", sets peoEnd.
            if ("start".equals(mView.getTag())) {
                peoStart = CalenderUtil.getDayStartMs(date);
            } else {
                peoEnd = CalenderUtil.getDayEndMs(date);
            }
        }
    }

    /**
     * Floors a millisecond time to UTC midnight, using the current time when the input is 0 or
     * less: 90,000,000 becomes 1 × DAY_IN_MILLIS = 86,400,000.
     */
    private long getRealDateTime(long initTime) {
        if (initTime <= 0) {
            initTime = System.currentTimeMillis();
        }
        return (initTime / DateUtils.DAY_IN_MILLIS) * DateUtils.DAY_IN_MILLIS;
    }

    /**
     * Maps the gender code to its label; SEX_OTHER and any unknown code both give the third label.
     */
    private String prase(int sex) {
        String ret = "";
        switch (sex) {
            case EGSConst.Value.SEX_MAN:
                ret = "男";
                break;
            case EGSConst.Value.SEX_WOMAN:
                ret = "女";
                break;
            default:
                ret = "其他";
                break;
        }
        return ret;
    }
}
