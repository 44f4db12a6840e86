/*
 * Runs the registration screen, where a user enters a mobile number, asks for a verification code,
 * fills in a username and a password twice, accepts the service agreement and submits. Both
 * requests go through LoginViewModel, and each is tagged with a flag. A single observer on the
 * view model's status stream switches on that flag. A VERIFY_GET response marks the code as
 * obtained and starts a 60 second countdown, and a FLAG_REGISTER response leaves the screen. The
 * submit button is enabled only once a code response has arrived and the agreement box is ticked.
 * The click handlers use viewModel, which is assigned only in onDataLazyLoad, so that must run
 * before any tap.
 */
package com.dalradex.egsapp.modules.login.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.navigation.Navigation;

import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseFragment;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.CustomStatus;
import com.dalradex.egsapp.ext.GlobalManager;
import com.dalradex.egsapp.ext.TextViewUtils;
import com.dalradex.egsapp.modules.login.LoginViewModel;
import com.dalradex.egsapp.modules.web.WebActivity;
import com.dalradex.egsapp.utils.RegularUtil;
import com.google.common.base.Strings;

import me.xujichang.xbase.baseutils.shake.XOnClickListener;

public class FragmentRegister extends EGSBaseFragment {
    /**
     * Holds the countdown from the latest code response so onDestroy can cancel it, and stays null
     * until the first such response.
     */
    private CountDownTimer timer;
    private Button mBtnOperate;
    private AutoCompleteTextView mActvAccount;
    private EditText mEtVCode;
    private TextView mTvGetVCode;
    /**
     * Filled from the account field on each submit tap, and its value is the number sent with the
     * registration request.
     */
    private String currentMobile;
    /**
     * This is set true only when the verify code response (flag VERIFY_GET) arrives. Nothing in
     * this class sets it back to false.
     */
    private boolean isGot = false;
    private CheckBox mCbProtocol;
    private TextView mTvReadProtocol;
    private EditText mEtUName;
    private EditText mEtUPwd;
    private EditText mEtURePwd;
    private LoginViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.egs_fragment_register, container, false);
        return initView(view);
    }

    private View initView(View view) {
        mActvAccount = view.findViewById(R.id.actv_account);
        mEtVCode = view.findViewById(R.id.et_v_code);
        mTvGetVCode = view.findViewById(R.id.tv_get_v_code);
        mCbProtocol = view.findViewById(R.id.cb_protocol);
        mBtnOperate = view.findViewById(R.id.btn_operate);
        mTvReadProtocol = view.findViewById(R.id.tv_read_protocol);
        mEtUName = view.findViewById(R.id.et_u_name);
        mEtUPwd = view.findViewById(R.id.et_u_pwd);
        mEtURePwd = view.findViewById(R.id.et_u_re_pwd);
        proxyClick(mBtnOperate, new XOnClickListener<Button>() {
            @Override
            public void onClick(Button button) {
                // The checks below run in a fixed order and the first failure shows a toast and
                // returns without a request. For example, passwords "abc123" and "abc124" stop at
                // the mismatch check, before any format check runs.
                currentMobile = mActvAccount.getText().toString();
                String currentCode = mEtVCode.getText().toString();
                String uName = mEtUName.getText().toString();
                String uPwd = mEtUPwd.getText().toString();
                String reUPwd = mEtURePwd.getText().toString();
                if (Strings.isNullOrEmpty(currentCode) || Strings.isNullOrEmpty(currentMobile) || Strings.isNullOrEmpty(uName) || Strings.isNullOrEmpty(uPwd)) {
                    GlobalManager.showToast("必要信息不能为空");
                    return;
                }
                // The confirmation field is checked on its own, after the shared empty check, so
                // the user gets a prompt specific to it.
                if (Strings.isNullOrEmpty(reUPwd)) {
                    GlobalManager.showToast("请再次输入密码以确认");
                    return;
                }
                if (!reUPwd.equals(uPwd)) {
                    GlobalManager.showToast("两次输入的密码，不一致");
                    return;
                }
                if (!RegularUtil.checkUsername(uName)) {
                    GlobalManager.showToast("账号格式为1–20个大小写英文字母、数字、下划线，必须包含英文字母");
                    return;
                }
                if (!RegularUtil.checkPassword(uPwd)) {
                    GlobalManager.showToast("密码格式为6–20个大小写英文字母、数字、符号，不能全为字母、数字或符号");
                    return;
                }
                // The FLAG_REGISTER tag lets the observer in initData tell this response apart
                // from the code response.
                viewModel.executeRegister(currentMobile, uPwd, currentCode, uName, EGSConst.StatusFlag.FLAG_REGISTER);
            }
        });
        proxyClick(mTvGetVCode, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView view) {
                String mobileNum = mActvAccount.getText().toString();
                // Only emptiness is checked here, and the number's format is left unchecked before
                // the request.
                if (Strings.isNullOrEmpty(mobileNum)) {
                    GlobalManager.showToast("手机号码为空");
                    return;
                }
                viewModel.getVerifyCode(EGSConst.StatusFlag.VERIFY_GET, mobileNum, true);
            }
        });
        TextViewUtils.addClickableSpan(mTvReadProtocol, "用户服务协议", Color.GREEN, new TextViewUtils.ClickableListener() {
            @Override
            public void onClick() {
                // Opens WebActivity with a bundled asset page, passed under the "link" extra.
                startActivity(new Intent(getActivity(), WebActivity.class).putExtra("link", "file:///android_asset/html/EGS_privacy_policy.html"));
            }
        });
        mCbProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle recomputes the button state, so ticking the box before a code
                // arrives still leaves submit disabled.
                refreshOperateStatus();
            }
        });
        return view;
    }

    private void startCutDown() {
        // Disables the get-code view for the whole countdown so it cannot be tapped to request
        // again. Only onFinish re-enables it.
        mTvGetVCode.setEnabled(false);
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59400 ms left shows as "59 s".
                String text = String.format("%s s", String.valueOf(millisUntilFinished / 1000));
                updateCountDownText(text);
            }

            @Override
            public void onFinish() {
                updateCountDownText("重新获取");
                mTvGetVCode.setEnabled(true);
            }
        };
        timer.start();
    }

    private void updateCountDownText(String text) {
        mTvGetVCode.setText(text);
    }

    @Override
    public void onDataLazyLoad() {
        // Starts with submit disabled and the box unticked, so a code response and a fresh tick
        // are both needed to enable it.
        mBtnOperate.setEnabled(false);
        mCbProtocol.setChecked(false);
        initData();
    }

    private void initData() {
        viewModel = createViewModel(LoginViewModel.class);
        // The flags are the tags passed with each request, so each value here must match its call
        // site.
        viewModel.subscribeCustomStatus().observe(this, new Observer<CustomStatus>() {
            @Override
            public void onChanged(CustomStatus customStatus) {
                switch (customStatus.getFlag()) {
                    // Flags other than these two fall through the switch and are ignored.
                    case EGSConst.StatusFlag.FLAG_REGISTER:
                        GlobalManager.showToast("注册成功");
                        Navigation.findNavController(getView()).navigateUp();
                        break;
                    case EGSConst.StatusFlag.VERIFY_GET:
                        GlobalManager.showToast("验证码已发送");
                        isGot = true;
                        refreshOperateStatus();
                        // The countdown starts when the response arrives, not at the moment of the
                        // tap.
                        startCutDown();
                        break;
                }
            }
        });
    }

    private void refreshOperateStatus() {
        mBtnOperate.setEnabled(isGot && mCbProtocol.isChecked());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The results of this screen are used up, so opening it again does not replay them.
        viewModel.clearCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is null when no code response ever arrived.
        if (null != timer) {
            timer.cancel();
        }
    }
}
