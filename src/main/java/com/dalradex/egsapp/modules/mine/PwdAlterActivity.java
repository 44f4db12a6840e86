/*
 * Host screen for changing the password; before inflating its layout it fills MineViewModel's
 * login info, which the old- and new-password fragments read through subscribeLoginInfo.
 */
package com.dalradex.egsapp.modules.mine;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseActivity;

public class PwdAlterActivity extends EGSBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        setContentView(R.layout.egs_activity_mine_alter_pwd);
        initWhiteActionBar("修改密码");
    }

    private void initData(){
        MineViewModel viewModel = createViewModel(MineViewModel.class);
        viewModel.prepareLoginInfo();
    }
}
