/*
 * Screen for changing the user name. It shows the current name as a hint, checks the typed name
 * locally, then asks MineViewModel.updateName to send it with the ALTER_USER_NAME flag. The
 * activity closes itself when the view model reports that flag, so a rejected rename leaves it
 * open. Text listeners keep the clear icon and the save button in step with the input.
 */
package com.dalradex.egsapp.modules.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseActivity;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.CustomStatus;
import com.dalradex.egsapp.ext.GlobalManager;
import com.dalradex.egsapp.utils.RegularUtil;
import com.google.common.base.Strings;

import me.xujichang.xbase.baseutils.shake.XOnClickListener;

public class NameAlterActivity extends EGSBaseActivity {

    private EditText mEtNewName;
    private TextView mTvSaveName;
    private ImageView mIvNameClean;
    private MineViewModel mViewModel;
    /**
     * Current name passed in through the USER_NAME extra; null if the caller did not set it.
     */
    private String oldName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oldName = getIntent().getStringExtra(EGSConst.IntentFlag.USER_NAME);
        setContentView(R.layout.egs_activity_mine_alter_name);
        // initData runs first so the status observer is in place before the save button can send
        // anything.
        initData();
        initView();
    }

    private void initData(){
        mViewModel = createViewModel(MineViewModel.class);
        mViewModel.subscribeCustomStatus().observe(getLifecycleOwner(), new Observer<CustomStatus>() {
            @Override
            public void onChanged(CustomStatus item) {
                // Status values carrying other flags are ignored.
                if (item.getFlag()==EGSConst.StatusFlag.ALTER_USER_NAME){
                    finish();
                }
            }
        });
    }

    private void initView() {
        initWhiteActionBar("修改用户名");
        mTvSaveName = findViewById(R.id.tv_save_name);
        mEtNewName = findViewById(R.id.et_new_name);
        mIvNameClean = findViewById(R.id.iv_name_clean);

        mEtNewName.setHint(oldName);
        proxyClick(mTvSaveName, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView view) {
                String newName = mEtNewName.getText().toString();
                // Empty input and an unchanged name are dropped silently; only a format failure
                // shows a toast.
                if (Strings.isNullOrEmpty(newName)) {
                    return;
                }
                if (newName.equals(oldName)) {
                    return;
                }
                // Checked after the equality test, so retyping the old name never shows the format
                // message.
                if (!RegularUtil.checkUsername(newName)) {
                    GlobalManager.showToast("账号格式为1–20个大小写英文字母、数字、下划线，必须包含英文字母");
                    return;
                }
                mViewModel.updateName(newName, EGSConst.StatusFlag.ALTER_USER_NAME);
            }
        });
        mIvNameClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtNewName.setText("");
            }
        });

        mEtNewName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当EditText输入了内容才显示一键删除按钮
                if (TextUtils.isEmpty(mEtNewName.getText().toString().trim())) {
                    mIvNameClean.setVisibility(View.GONE);
                } else {
                    mIvNameClean.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //输入了新的昵称，才能有机会保存
                String newName = s.toString();
                // This test does not trim, unlike the icon test above: typing two spaces hides the
                // clear icon but still enables save.
                boolean isFilter = Strings.isNullOrEmpty(newName);
                mTvSaveName.setEnabled(!isFilter);
            }
        });

    }
}
