/*
 * Shows the build's version name under a white action bar, and passes a tap on the check-update
 * row to EGSGlobalUtil.checkUpdate with this screen's context.
 */
package com.dalradex.egsapp.modules.mine;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalradex.egsapp.BuildConfig;
import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseActivity;
import com.dalradex.egsapp.utils.EGSGlobalUtil;

import me.xujichang.xbase.baseutils.shake.XOnClickListener;

/**
 * About the app: its version, and the check for a newer one.
 */
public class AppAboutActivity extends EGSBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.egs_activity_about);
        initWhiteActionBar("关于");
        TextView version = findViewById(R.id.tv_version);
        version.setText(String.format("版本 %s", BuildConfig.VERSION_NAME));
        // proxyClick takes a listener typed to the view, so onClick receives the TextView itself.
        proxyClick(findViewById(R.id.tv_check_update), new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView view) {
                EGSGlobalUtil.checkUpdate(getContext());
            }
        });
    }
}
