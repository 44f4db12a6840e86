/*
 * Shows one device passed in as JSON and works in one of two modes fixed at start: add mode, where
 * the user types a name and registers the device by serial number, or view mode, where the device
 * can be renamed through an input dialog or deleted after a confirmation. Every request goes
 * through EGSDeviceViewModel. Add and delete results come back through the shared custom status
 * LiveData, filtered by this screen's flags, and then the screen sets RESULT_OK and finishes. A
 * rename result comes back through the update-device LiveData and rebinds the views. initData must
 * run before initView, because patchData reads the mDeviceInfo and mState that initData sets.
 */
package com.dalradex.egsapp.modules.device;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseActivity;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.CustomStatus;
import com.dalradex.egsapp.bean.EGSDevice;
import com.dalradex.egsapp.ext.GlobalManager;
import com.dalradex.egsapp.ext.JsonUtil;
import com.dalradex.egsapp.ext.dialog.DialogUtil;
import com.google.common.base.Strings;

import me.xujichang.xbase.baseutils.shake.XOnClickListener;

/**
 * @Description 设备信息界面
 */
public class EGSDeviceInfoActivity extends EGSBaseActivity {
    private static final String TAG = "EGSDeviceInfoActivity";

    private TextView mLabelDeviceName;
    private EditText mEtDeviceName;
    private TextView mLabelDeviceIp;
    private TextView mTvDeviceIp;
    private TextView mLabelDeviceCode;
    private TextView mTvDeviceCode;
    private TextView mBtnAdd;
    private ImageView mIvAlterName;
    private TextView mBtnDelete;

    private EGSDeviceViewModel mDeviceViewModel;

    /**
     * The device decoded from the intent. After a successful rename it is replaced by the object
     * the ViewModel posts back, which is the same instance that was sent.
     */
    private EGSDevice mDeviceInfo;

    /**
     * Flags are echoed back through the shared custom status LiveData, so they must stay distinct
     * from other callers' flags, such as FLAG_BOND_DEVICES in the device select screen.
     */
    private static final int FLAG_ADD_DEVICE = 12;
    private static final int FLAG_DELETE_DEVICE = 13;
    private static final int UPDATE_DEVICE = 14;

    private String dataJson;
    /**
     * The mode is decided once in initData, and patchData reads it each time it rebinds.
     */
    private State mState;

    private String deviceCode =null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initData runs before super.onCreate and before any layout exists, so it touches only the
        // intent, the fields and the ViewModel, never the views.
        initData();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.egs_activity_device_info);
        initView();
    }

    private void initData() {
        mState = State.STATE_ADD;
        dataJson = getIntent().getStringExtra(EGSConst.IntentFlag.DEVICE_JSON);
        Log.i(TAG, "dataJson: " + dataJson);
        // The next line dereferences the result, so the caller must pass a DEVICE_JSON extra that
        // decodes to a device.
        mDeviceInfo = JsonUtil.getData(dataJson, EGSDevice.class);
        // A null or empty szDevName selects add mode, and any other name selects view mode.
        // Nothing later in this screen changes the mode.
        if (Strings.isNullOrEmpty(mDeviceInfo.getSzDevName())) {
            mState = State.STATE_ADD;
        } else {
            mState = State.STATE_CHECK;
        }
        mDeviceViewModel = createViewModel(EGSDeviceViewModel.class);
        mDeviceViewModel.subscribeCustomStatus().observe(getLifecycleOwner(), new Observer<CustomStatus>() {
            @Override
            public void onChanged(CustomStatus status) {
                // Any other flag on the shared status LiveData is ignored here.
                if (status.getFlag() == FLAG_ADD_DEVICE) {
                    GlobalManager.showToast("设备添加成功");
                    setResult(RESULT_OK);
                    finish();
                } else if (status.getFlag() == FLAG_DELETE_DEVICE) {
                    GlobalManager.showToast("设备删除成功");
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

        mDeviceViewModel.subcribeUpdateDevice().observe(getLifecycleOwner(), new Observer<EGSDevice>() {
            @Override
            public void onChanged(EGSDevice egsDevice) {
                // Because updateDeviceInfo posts the instance it was given, this reassignment
                // keeps the same object, which already carries the new subname. patchData then
                // refreshes the fields.
                mDeviceInfo = egsDevice;
                patchData();
            }
        });
    }

    private void initView() {

        initWhiteActionBar("设备信息");
        mLabelDeviceName = findViewById(R.id.label_device_name);
        mEtDeviceName = findViewById(R.id.et_device_name);
        mLabelDeviceIp = findViewById(R.id.label_device_ip);
        mTvDeviceIp = findViewById(R.id.tv_device_ip);
        mLabelDeviceCode = findViewById(R.id.label_device_code);
        mTvDeviceCode = findViewById(R.id.tv_device_code);
        mBtnAdd = findViewById(R.id.btn_add);
        mIvAlterName = findViewById(R.id.iv_alter_name);
        mBtnDelete = findViewById(R.id.btn_delete);
        // The fields are filled before the TextWatcher is attached, so the setText in patchData
        // does not trigger checkData. The explicit checkData call at the end of initView covers
        // that.
        patchData();
        proxyClick(mBtnAdd, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView view) {
                // Builds the device from the typed name and the intent's serial number. Tapping
                // again before the result arrives sends another request.
                EGSDevice device = createDevice();
                mDeviceViewModel.addNewDevice(device, FLAG_ADD_DEVICE);
            }
        });

        mIvAlterName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens pre-filled with the current subname, not with szDevName.
                DialogUtil.showInputDialog("修改名称", mDeviceInfo.getSzDevSubname(), new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        // The local object changes before the server answers. The views are
                        // rebound only when the update LiveData fires after a successful response.
                        mDeviceInfo.setSzDevSubname(input.toString());
                        mDeviceViewModel.updateDeviceInfo(mDeviceInfo);
                        dialog.dismiss();

                    }
                });
            }
        });

        proxyClick(mBtnDelete, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView view) {
                DialogUtil.showWarningDialog("确定要删除此设备？", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only the positive button deletes; the dialog is dismissed whichever
                        // button is pressed.
                        if (which == DialogAction.POSITIVE) {
                            mDeviceViewModel.deleteDevice(mDeviceInfo, FLAG_DELETE_DEVICE);
                        }
                        dialog.dismiss();
                    }
                });
            }
        });

        mEtDeviceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkData();
            }
        });
        // Sets the add button's initial state from the text that patchData put into the field.
        checkData();
    }

    private EGSDevice createDevice() {
        // Pairs the typed name with the serial number from the intent. addNewDevice sends only
        // this new object's name and serial number.
        return new EGSDevice(mEtDeviceName.getText().toString(), mDeviceInfo.getSzDevSerialnum());
    }

    private void checkData() {
        // Only an empty field disables adding. A name made of spaces still enables the button.
        boolean nameOk = !Strings.isNullOrEmpty(mEtDeviceName.getText().toString());
        mBtnAdd.setEnabled(nameOk);
    }

    /**
     * Fills the serial, IP and subname fields, then shows or hides the controls by mode. Add mode
     * keeps the name editable and shows only the add button. View mode locks the name and shows
     * the rename icon and the delete button.
     */
    private void patchData() {
        mTvDeviceCode.setText(mDeviceInfo.getSzDevSerialnum());
        mTvDeviceIp.setText(mDeviceInfo.getSzIpAddr());
        mEtDeviceName.setText(mDeviceInfo.getSzDevSubname());
        boolean isAdd = mState == State.STATE_ADD;
        mIvAlterName.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        mEtDeviceName.setEnabled(isAdd);

        mBtnAdd.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        mBtnDelete.setVisibility(isAdd ? View.GONE : View.VISIBLE);
    }


    /**
     * STATE_ADD is for a device without a name; STATE_CHECK is for one that has a name and can be
     * renamed or deleted.
     */
    private enum State {
        STATE_ADD, STATE_CHECK
    }
}
