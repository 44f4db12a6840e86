/*
 * Second step of the password change. It reuses the single-password layout, turns on the second
 * input and the rules text, and validates both entries before calling MineViewModel.pwdReset with
 * the UPDATE_USER_PWD flag. It keeps the current login info in tempInfo so it can reject a new
 * password equal to the old one. When the view model reports that flag, it shows a toast, opens
 * the login screen and finishes the host activity. The view model and observers are created in
 * onDataLazyLoad, so the confirm button depends on that having run first.
 */
package com.dalradex.egsapp.modules.mine.fragments;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseFragment;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.CustomStatus;
import com.dalradex.egsapp.bean.LoginInfo;
import com.dalradex.egsapp.ext.GlobalManager;
import com.dalradex.egsapp.modules.login.EGSLoginActivity;
import com.dalradex.egsapp.modules.mine.MineViewModel;
import com.dalradex.egsapp.utils.RegularUtil;
import com.google.common.base.Strings;

import me.xujichang.xbase.baseutils.shake.XOnClickListener;

public class FragmentNewPwd extends EGSBaseFragment {
    private MineViewModel mViewModel;
    private EditText mEtPwdReset;
    private ToggleButton mTbPwdReset;
    private TextView mTvEnsurePwd;
    /**
     * Filled by the login-info observer; the confirm handler calls tempInfo.getP(), so this must
     * hold a value by then.
     */
    private LoginInfo tempInfo;
    //第二个输入新密码框与标题
    private EditText mEtPwdSecondReset;
    private ToggleButton mTbPwdSecondReset;
    private LinearLayout mLlEtSecondPwd;
    private TextView mTvPwdStandard;
    private LinearLayout mLlEtPwd;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater.inflate(R.layout.egs_fragment_alter_pwd, container, false));
    }

    private View initView(View view) {
        mEtPwdReset = view.findViewById(R.id.et_pwd_reset);
        mTbPwdReset = view.findViewById(R.id.tb_pwd_reset);
        mTvEnsurePwd = view.findViewById(R.id.tv_ensure_pwd);
        mLlEtPwd = view.findViewById(R.id.ll_et_pwd);

        mEtPwdSecondReset = view.findViewById(R.id.et_pwd_second_reset);
        mTbPwdSecondReset = view.findViewById(R.id.tb_pwd_second_reset);
        mLlEtSecondPwd = view.findViewById(R.id.ll_et_second_pwd);
        mTvPwdStandard = view.findViewById(R.id.tv_pwd_standard);

        // Only this step shows these views; FragmentOldPwd inflates the same layout and leaves
        // them alone.
        mTvPwdStandard.setVisibility(View.VISIBLE);
        mLlEtSecondPwd.setVisibility(View.VISIBLE);

        mEtPwdReset.setHint("请输入新密码");
        mEtPwdSecondReset.setHint("请再次输入新密码");
        mTvEnsurePwd.setText("确认修改");
        proxyClick(mTvEnsurePwd, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView view) {
                String firstPwd = mEtPwdReset.getText().toString();
                if (Strings.isNullOrEmpty(firstPwd)) {
                    GlobalManager.showToast("密码不能为空");
                    return;
                }
                //比对新密码是否与当前账号密码相同
                if (firstPwd.equals(tempInfo.getP())) {
                    GlobalManager.showToast("新密码与当前密码相同，请重新设置");
                    return;
                }
                String secondPwd = mEtPwdSecondReset.getText().toString();
                // 没有再次输入新密码
                if (Strings.isNullOrEmpty(secondPwd)) {
                    GlobalManager.showToast("请再次输入新密码");
                    return;
                }
                // 如果两次输入不一样
                if (!secondPwd.equals(firstPwd)) {
                    GlobalManager.showToast("两次密码设置不一致，请重新设置");
                    return;
                }

                // The format is checked last. For example, "abc" typed twice passes the empty and
                // match checks and only fails here.
                if(!RegularUtil.checkPassword(firstPwd)){
                    GlobalManager.showToast("密码格式为6–20个大小写英文字母、数字、符号，不能全为字母、数字或符号");
                    return;
                }

                mViewModel.pwdReset(tempInfo, firstPwd, EGSConst.StatusFlag.UPDATE_USER_PWD);
            }
        });

        mTbPwdReset.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //输入框状态随着按钮状态切换变得可见和不可见
                if (!isChecked) {
                    // Unchecked shows the text and checked masks it; the input type is swapped in
                    // place.
                    mEtPwdReset.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEtPwdReset.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back after the last
                // character.
                mEtPwdReset.setSelection(mEtPwdReset.getText().toString().length());
            }
        });
        mTbPwdSecondReset.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //输入框状态随着按钮状态切换变得可见和不可见
                if (!isChecked) {
                    mEtPwdSecondReset.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEtPwdSecondReset.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                mEtPwdSecondReset.setSelection(mEtPwdSecondReset.getText().toString().length());
            }
        });
        return view;
    }

    @Override
    public void onDataLazyLoad() {
        mViewModel = createViewModel(MineViewModel.class);
        mViewModel.subscribeLoginInfo().observe(getLifecycleOwner(), new Observer<LoginInfo>() {
            @Override
            public void onChanged(LoginInfo loginInfo) {
                tempInfo = loginInfo;
            }
        });

        mViewModel.subscribeCustomStatus().observe(getLifecycleOwner(), new Observer<CustomStatus>() {
            @Override
            public void onChanged(CustomStatus item) {
                // Status values with other flags are ignored. On this one the user is sent to the
                // login screen to sign in with the new password.
                if (item.getFlag() == EGSConst.StatusFlag.UPDATE_USER_PWD) {
                    GlobalManager.showToast("密码修改成功，请重新登录");
                    toActivity(EGSLoginActivity.class);
                    getActivity().finish();
                }
            }
        });
    }
}
