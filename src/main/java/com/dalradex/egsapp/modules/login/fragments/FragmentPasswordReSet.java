/*
 * Final step of password recovery: takes a new password for the mobile number from the arguments
 * and submits it through LoginViewModel. The submit handler checks the format with RegularUtil,
 * then calls pwdReset with the flag PWD_FOR_RESET and the server IP and ports held in the App
 * statics. The status observer matches the returned flag, shows a success toast and navigates back
 * to the login page, popping the stack to it so the recovery pages are removed. onDestroyView
 * clears the view model's cache on the way out.
 */
package com.dalradex.egsapp.modules.login.fragments;

import android.content.SharedPreferences;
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
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.dalradex.egsapp.App;
import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseFragment;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.CustomStatus;
import com.dalradex.egsapp.ext.GlobalManager;
import com.dalradex.egsapp.modules.login.LoginViewModel;
import com.dalradex.egsapp.utils.RegularUtil;
import com.google.common.base.Strings;

import me.xujichang.xbase.baseutils.shake.XOnClickListener;

/**
 * 忘记密码，重置密码界面
 */
public class FragmentPasswordReSet extends EGSBaseFragment {
    /**
     * Status flags this page's observer matches; PWD_FOR_RESET is also the one passed with each
     * reset request.
     */
    private static final int PWD_FOR_LOGIN = 12;
    private static final int PWD_FOR_RESET = 11;
    /**
     * Stays PWD_SET only when the fragment has no arguments; in that case the submit button sends
     * nothing.
     */
    private int operate = EGSConst.Value.PWD_SET;

    private static final String TAG = "FragmentPasswordReSet";
    private String mobile;
    private ToggleButton mTbPwdReset;
    private EditText mEtPwdReset;
    private TextView mTvEnsurePwd;


    private LoginViewModel mViewModel;

    private SharedPreferences spServerIp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // With a bundle present but no PWD_STATE key, operate falls back to PWD_RESET, so the
            // submit path is open.
            mobile = bundle.getString(EGSConst.Argumetns.MOBILE);
            //1注册 2重置密码
            operate = bundle.getInt(EGSConst.Argumetns.PWD_STATE, EGSConst.Value.PWD_RESET);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.egs_fragment_password_reset, container, false);
        return initView(view);
    }


    public View initView(View v) {
        mTbPwdReset = v.findViewById(R.id.tb_pwd_reset);
        mEtPwdReset = v.findViewById(R.id.et_pwd_reset);
        mTvEnsurePwd = v.findViewById(R.id.tv_ensure_pwd);

        proxyClick(mTvEnsurePwd, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView data) {
                String pwd = mEtPwdReset.getText().toString();
                // A missing mobile or an empty password makes the tap do nothing, with no message.
                if (!Strings.isNullOrEmpty(mobile) && !Strings.isNullOrEmpty(pwd)) {
                    // Format failures stop here with a toast, and nothing is sent.
                    if (!RegularUtil.checkPassword(pwd)) {
                        GlobalManager.showToast("密码格式为6–20个大小写英文字母、数字、符号，不能全为字母、数字或符号");
                    } else {
                        if (operate != EGSConst.Value.PWD_SET) {
                            // Server values come from the App statics set when a server was chosen
                            // on the login page.
                            mViewModel.pwdReset(mobile, pwd, PWD_FOR_RESET,App.serverIp,App.serverImagePort,App.serverInterfacePort);
                        }
                    }
                }
            }
        });

        mTbPwdReset.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    mEtPwdReset.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEtPwdReset.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                mEtPwdReset.setSelection(mEtPwdReset.getText().toString().length());
            }
        });
        mTbPwdReset.setChecked(true);
        return v;
    }

    @Override
    public void onDataLazyLoad() {
        mViewModel = createViewModel(LoginViewModel.class);
        mViewModel.subscribeCustomStatus().observe(getLifecycleOwner(), new Observer<CustomStatus>() {
            @Override
            public void onChanged(CustomStatus customStatus) {
                if (customStatus.getFlag() == PWD_FOR_LOGIN) {
                    GlobalManager.showToast("注册成功");
                    // Pops back to fragmentLogin while keeping it, and single-top avoids stacking
                    // a second login page.
                    NavHostFragment.findNavController(getFrament()).navigate(R.id.action_reLogin, null,
                            new NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(R.id.fragmentLogin, false).build());
                } else if (customStatus.getFlag() == PWD_FOR_RESET) {
                    // Same navigation as the other branch; only the toast text differs.
                    GlobalManager.showToast("密码重置成功");
                    NavHostFragment.findNavController(getFrament()).navigate(R.id.action_reLogin, null,
                            new NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(R.id.fragmentLogin, false).build());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view model's cache whenever this page's view is torn down.
        mViewModel.clearCache();
    }
}
