/*
 * First step of the password change. The user types the current password, which is compared with
 * the one in the view model's login info before moving on through the navigation action
 * action_inputNewPwd. It inflates the same layout as FragmentNewPwd but uses only the first input
 * and its show/hide toggle.
 */
package com.dalradex.egsapp.modules.mine.fragments;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.navigation.Navigation;

import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseFragment;
import com.dalradex.egsapp.bean.LoginInfo;
import com.dalradex.egsapp.ext.GlobalManager;
import com.dalradex.egsapp.modules.mine.MineViewModel;

import me.xujichang.xbase.baseutils.shake.XOnClickListener;

public class FragmentOldPwd extends EGSBaseFragment {
    private MineViewModel mViewModel;
    private EditText mEtPwdReset;
    private ToggleButton mTbPwdReset;
    private TextView mTvEnsurePwd;
    private LoginInfo tempInfo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater.inflate(R.layout.egs_fragment_alter_pwd, container, false));
    }

    private View initView(View view) {
        mEtPwdReset = view.findViewById(R.id.et_pwd_reset);
        mTbPwdReset = view.findViewById(R.id.tb_pwd_reset);
        mTvEnsurePwd = view.findViewById(R.id.tv_ensure_pwd);

        mEtPwdReset.setHint("请输入旧密码");
        mTvEnsurePwd.setText("下一步");
        proxyClick(mTvEnsurePwd, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView view) {
                String oldPwd = mEtPwdReset.getText().toString();
                // The match is exact, with no trimming and case-sensitive, so a stored "Abc123"
                // rejects both "abc123" and "Abc123 ". Missing login info is treated the same as a
                // wrong password.
                if (tempInfo == null || !oldPwd.equals(tempInfo.getP())) {
                    GlobalManager.showToast("密码输入有误");
                    return;
                }
                Navigation.findNavController(view).navigate(R.id.action_inputNewPwd);

            }
        });

        mTbPwdReset.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //输入框状态随着按钮状态切换变得可见和不可见
                if (!isChecked) {
                    // Same rule as the new-password step: unchecked shows the text, checked masks
                    // it.
                    mEtPwdReset.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEtPwdReset.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                mEtPwdReset.setSelection(mEtPwdReset.getText().toString().length());
            }
        });
        return view;
    }

    @Override
    public void onDataLazyLoad() {
        mViewModel = createViewModel(MineViewModel.class);
        // tempInfo stays null until this observer fires, and until then every press of 下一步 shows
        // the error toast.
        mViewModel.subscribeLoginInfo().observe(getLifecycleOwner(), new Observer<LoginInfo>() {
            @Override
            public void onChanged(LoginInfo loginInfo) {
                tempInfo = loginInfo;
            }
        });
    }
}
