/*
 * A personal-centre screen driven by MineViewModel. Every resume reads the name and phone from the
 * stored login and asks the view model for the avatar. The avatar stream is drawn as a circle, and
 * any upload result triggers a fresh avatar fetch, so a new picture appears without further calls.
 * A tap on the avatar opens the album. The picked Uri is resolved to a file path and uploaded as a
 * File. The two rows open the name and password screens.
 */
package com.dalradex.egsapp.modules.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseActivity;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.HeadPhoto;
import com.dalradex.egsapp.bean.LoginInfo;
import com.dalradex.egsapp.ext.PhotoUtil;
import com.dalradex.egsapp.utils.EGSGlobalUtil;
import com.dalradex.egsapp.utils.GlideControlUtil;
import com.google.common.collect.Maps;

import java.io.File;
import java.util.Map;

import me.xujichang.xbase.baseutils.shake.XOnClickListener;

/**
 * Personal centre: the user's avatar, name and phone. A tap on the avatar picks a new one from the
 * album and uploads it; the two rows below open the name and password screens.
 */
public class MineCenterActivity extends EGSBaseActivity {
    /**
     * Matches the album result in onActivityResult; a result with any other request code is
     * ignored.
     */
    private static final int REQUEST_AVATAR = 30;

    private ImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvPhone;
    /**
     * Created in onCreate. onResume calls findPicture on it, which relies on onCreate running
     * first.
     */
    private MineViewModel mViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.egs_activity_mine_center);
        initWhiteActionBar("个人中心");
        mIvAvatar = findViewById(R.id.iv_person_Avatar);
        mTvName = findViewById(R.id.tv_person_name);
        mTvPhone = findViewById(R.id.tv_person_phone);
        mViewModel = createViewModel(MineViewModel.class);
        mViewModel.subscribeFindPicture().observe(getLifecycleOwner(), new Observer<HeadPhoto>() {
            @Override
            public void onChanged(HeadPhoto headPhoto) {
                // Loads the big picture URL into the avatar view with a circular crop.
                GlideControlUtil.setCircleView(mIvAvatar, headPhoto.getBigPicture(), getContext());
            }
        });
        mViewModel.subscribeUpdatePicture().observe(getLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String result) {
                // The result string is not read; any upload result leads to a new fetch, and that
                // fetch then redraws the avatar above.
                mViewModel.findPicture();
            }
        });
        proxyClick(mIvAvatar, new XOnClickListener<ImageView>() {
            @Override
            public void onClick(ImageView view) {
                startActivityForResult(PhotoUtil.albumIntent(), REQUEST_AVATAR);
            }
        });
        proxyClick(findViewById(R.id.tv_alter_name), new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView view) {
                Map<String, String> params = Maps.newHashMap();
                // Passes the name currently shown to the name screen under the USER_NAME key.
                params.put(EGSConst.IntentFlag.USER_NAME, mTvName.getText().toString());
                toActivityWithData(NameAlterActivity.class, params);
            }
        });
        proxyClick(findViewById(R.id.tv_alter_pwd), new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView view) {
                toActivity(PwdAlterActivity.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so values changed while this screen was covered show when it
        // returns. With no stored login, both labels are left as they were.
        LoginInfo info = EGSGlobalUtil.getLogonInfo();
        if (info != null) {
            mTvName.setText(info.getU());
            mTvPhone.setText(info.getM());
        }
        mViewModel.findPicture();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code, or a result without a Uri leaves the avatar
        // untouched.
        if (requestCode != REQUEST_AVATAR || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // If the Uri cannot be resolved to a file path, nothing is uploaded and no message is
        // shown.
        String path = PhotoUtil.getRealFilePath(this, uri);
        if (path != null) {
            mViewModel.updatePicture(new File(path));
        }
    }
}
