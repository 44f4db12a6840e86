/*
 * Shows one access record. initData decodes the record from the RECORD_JSON extra, hands it to the
 * view model, observes the images LiveData and starts the image query. initView then finds the
 * views and fills the text fields from the same record. When the query publishes, patchPhoto loads
 * the capture picture and the stored base picture through a Glide manager that carries the default
 * options from CustomGlideOptions. Both patch methods write into views that initView assigns.
 */
package com.dalradex.egsapp.modules.record;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseActivity;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.EGSRecord;
import com.dalradex.egsapp.bean.RecordImages;
import com.dalradex.egsapp.ext.JsonUtil;
import com.dalradex.egsapp.ext.glide.CustomGlideOptions;
import com.dalradex.egsapp.utils.EGSGlobalUtil;

public class EGSRecordDetailActivity extends EGSBaseActivity {

    private TextView mLabelOpenType;
    private TextView mLabelRecordTime;
    private TextView mTvOpenType;
    private TextView mTvPersonName;
    private ImageView mIvCapturePhoto;
    private TextView mTvRecordTime;
    private ImageView mIvSavedPhoto;
    private TextView mLabelPersonName;
    private TextView mTvDeviceFlag;
    private TextView mLabelCapturePhotos;
    private TextView mLabelDeviceFlag;
    private TextView mLabelWd;
    private TextView mTvWd;
    /**
     * Created in initData with the default request options applied, so every load in patchPhoto
     * shares them.
     */
    private RequestManager mRequestManager;
    private EGSRecord mRecord;
    private EGSRecordViewModel mRecordViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.egs_activity_record_detail);
        initData();
        initView();
    }

    private void initData() {
        //获取数据
        mRequestManager = Glide.with(getContext())
                .applyDefaultRequestOptions(CustomGlideOptions.getDefaultOptions());
        Intent intent = getIntent();
        // The record comes only from the RECORD_JSON extra; the same object feeds the detail
        // fields and the image query.
        mRecord = JsonUtil.getData(intent.getStringExtra(EGSConst.IntentFlag.RECORD_JSON), EGSRecord.class);
        mRecordViewModel = createViewModel(EGSRecordViewModel.class);
        mRecordViewModel.setRecord(mRecord);
        // The observer is tied to the activity's lifecycle owner and is registered before
        // queryImages, so the published images reach patchPhoto.
        mRecordViewModel.getRecordImages().observe(getLifecycleOwner(), new Observer<RecordImages>() {
            @Override
            public void onChanged(RecordImages recordImages) {
                patchPhoto(recordImages);
            }
        });
        mRecordViewModel.queryImages();
    }

    private void patchPhoto(RecordImages recordImages) {
        //加载图片
        mRequestManager.load(recordImages.getAccessPicture()).into(mIvCapturePhoto);
        mRequestManager.load(recordImages.getBasePicture()).into(mIvSavedPhoto);
    }

    private void patchDetail(EGSRecord record) {
        mTvRecordTime.setText(record.getPassTime());
        // The %s format turns a null person name into the text "null" instead of failing.
        mTvPersonName.setText(String.format("%s", record.getPersonName()));
        mTvDeviceFlag.setText(record.getDeviceName());
        // EGSGlobalUtil.getCheckMode turns the check mode index into display text; the temperature
        // below is shown through String.valueOf with no unit added.
        mTvOpenType.setText(EGSGlobalUtil.getCheckMode(record.getCheckModeIndex()));
        mTvWd.setText(String.valueOf(record.getTemperature()));
    }

    private void initView() {
        initWhiteActionBar("记录详情");
        mLabelOpenType = findViewById(R.id.label_open_type);
        mLabelRecordTime = findViewById(R.id.label_record_time);
        mTvOpenType = findViewById(R.id.tv_open_type);
        mTvPersonName = findViewById(R.id.tv_person_name);
        mIvCapturePhoto = findViewById(R.id.iv_capture_photo);
        mTvRecordTime = findViewById(R.id.tv_record_time);
        mIvSavedPhoto = findViewById(R.id.iv_saved_photo);
        mLabelPersonName = findViewById(R.id.label_person_name);
        mTvDeviceFlag = findViewById(R.id.tv_device_flag);
        mLabelCapturePhotos = findViewById(R.id.label_capture_photos);
        mLabelDeviceFlag = findViewById(R.id.label_device_flag);
        mLabelWd = findViewById(R.id.label_wd);
        mTvWd = findViewById(R.id.tv_wd);
        // patchDetail runs last because it needs every text view found above; it reads mRecord,
        // which initData has already set.
        patchDetail(mRecord);
    }
}
