/*
 * Shows the access records of one device. The device code from the intent goes into the record
 * view model as a one-item list, and a FragmentRecord is hosted in the content area under a
 * centred title and a back arrow.
 */
package com.dalradex.egsapp.modules.record;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseActivity;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.modules.main.fragments.FragmentRecord;

import java.util.Collections;

public class EGSRecordActivity extends EGSBaseActivity {

    private EGSRecordViewModel mRecordViewModel;
    private String deviceCode;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        deviceCode = intent.getStringExtra(EGSConst.IntentFlag.DEVICE_CODE);
        setContentView(R.layout.egs_activity_device_log);
        initData();
        // The records of this device, without the fragment's own title bar.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, FragmentRecord.getInstance("出入记录", false))
                    .commit();
        }
        setCenterActionBarTitle("出入记录", R.color.material_textBlack_text);
        showBackArrow(R.color.material_grey_900);
    }

    private void initData() {
        mRecordViewModel = createViewModel(EGSRecordViewModel.class);
        mRecordViewModel.setDeviceCodes(Collections.singletonList(deviceCode));
    }
}
