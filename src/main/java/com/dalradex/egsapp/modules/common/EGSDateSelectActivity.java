/*
 * Inflates the egs_activity_dete_select layout after the base activity's own onCreate setup, and
 * adds no other behaviour, listeners or state of its own.
 */
package com.dalradex.egsapp.modules.common;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseActivity;

/**
 * @Description 显示日期选择的
 */
public class EGSDateSelectActivity extends EGSBaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.egs_activity_dete_select);
    }
}
