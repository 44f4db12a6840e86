/*
 * Shows a QR code built from the "code" intent extra. onCreate reads the extras and inflates the
 * layout. initView then finds the image view, and initData creates the Glide request manager and
 * calls refreshCode, which encodes the code and loads the bitmap into that view. initView must run
 * before initData because refreshCode writes into mIvQrCode.
 */
package com.dalradex.egsapp.modules.qr;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseActivity;
import com.dalradex.egsapp.bean.LoginInfo;
import com.dalradex.egsapp.ext.GlobalManager;
import com.dalradex.egsapp.utils.EGSGlobalUtil;
import com.google.common.base.Strings;

import me.xujichang.zxinglite.qrcode.utils.CodeUtils;

public class QRCodeCreateActivity extends EGSBaseActivity {
    private static final String TAG = "QRCodeCreateActivity";
    private ImageView mIvQrCode;
    private LoginInfo mLoginInfo;
    private String code;
    private String type;
    private RequestManager mManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        code = getIntent().getStringExtra("code");
        setContentView(R.layout.egs_activity_qr_create);
        initView();
        initData();
    }


    private void initData() {
        mLoginInfo = EGSGlobalUtil.getLogonInfo();
        mManager = Glide.with(getContext());
        refreshCode();


    }

    /**
     * Stops with a toast when the extra is null or empty, so no QR code is encoded for a blank
     * payload.
     */
    private void refreshCode() {
        if (Strings.isNullOrEmpty(code)) {
            GlobalManager.showToast("元数据为空");
            return;
        }
        Log.i(TAG, "refreshCode: " + code);
        //生成二维码
        Bitmap bitmap = CodeUtils.createQRCode("a1p" + code, 600);
        mManager
                .asBitmap()
                .load(bitmap)
                .into(mIvQrCode);
    }

    private void initView() {
        initWhiteActionBar("二维码");
        mIvQrCode = findViewById(R.id.iv_qrCode);

    }


}
