/*
 * Second step of password recovery: shows the mobile number passed in the arguments, lets the user
 * type the code sent to it, and runs a 60-second countdown on the resend label. Both taps go to
 * LoginViewModel with a status flag, and the status observer routes on that flag: VERIFY_CODE
 * moves on to the password-reset page with the same arguments, and VERIFY_CODE_REGET restarts the
 * countdown. The click handlers use mLoginViewModel, which is only assigned in onDataLazyLoad, so
 * they rely on that having run first.
 */
package com.dalradex.egsapp.modules.login.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dalradex.egsapp.modules.login.LoginViewModel;
import com.google.common.base.Strings;

import me.xujichang.xbase.baseutils.shake.XOnClickListener;

/**
 * 验证码界面
 */
public class FragmentCodeVerify extends EGSBaseFragment {
    private LoginViewModel mLoginViewModel;
    private String mobile;
    private TextView mTvPhoneNumber;
    private TextView mTvTimeCutdown;
    private TextView mTipVCodeSent;
    private EditText mEtVCode;
    private TextView mTvEnsureCode;

    /**
     * Kept so onDestroyView can stop the running countdown; each call to startCutDown replaces it
     * with a new timer.
     */
    private CountDownTimer timer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mobile stays null, and initView then shows no number and starts no
        // countdown.
        if (null != getArguments()) {
            mobile = getArguments().getString(EGSConst.Argumetns.MOBILE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.egs_fragment_code_verify, container, false);
        return initView(view);
    }

    private View initView(View v) {
        mTvPhoneNumber = v.findViewById(R.id.tv_phone_number);
        mTvTimeCutdown = v.findViewById(R.id.tv_time_cutdown);
        mTipVCodeSent = v.findViewById(R.id.tip_vCode_sent);
        mEtVCode = v.findViewById(R.id.et_v_code);
        mTvEnsureCode = v.findViewById(R.id.tv_ensure_code);
        proxyClick(mTvEnsureCode, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView data) {
                String verifyCode = mEtVCode.getText().toString();
                // Sends the text as typed, even if empty; the flag is what the observer later
                // matches to move on.
                mLoginViewModel.verifyCode(EGSConst.StatusFlag.VERIFY_CODE, mobile, verifyCode);
            }
        });
        proxyClick(mTvTimeCutdown, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView data) {
                mLoginViewModel.getVerifyCode(EGSConst.StatusFlag.VERIFY_CODE_REGET, mobile, false);
            }
        });
        // The first countdown starts as soon as a number is known, so resending is blocked for the
        // first minute.
        if (!Strings.isNullOrEmpty(mobile)) {
            mTvPhoneNumber.setText(mobile);
            startCutDown();
        }
        return v;
    }

    @Override
    public void onDataLazyLoad() {
        mLoginViewModel = createViewModel(LoginViewModel.class);
        mLoginViewModel.subscribeCustomStatus().observe(getLifecycleOwner(), new Observer<CustomStatus>() {
            @Override
            public void onChanged(CustomStatus customStatus) {
                if (customStatus.getFlag() == EGSConst.StatusFlag.VERIFY_CODE) {
                    // Forwards the same arguments bundle, so the reset page receives the mobile
                    // number again.
                    Navigation.findNavController(getView()).navigate(R.id.action_password_reset, getArguments());
                } else if (customStatus.getFlag() == EGSConst.StatusFlag.VERIFY_CODE_REGET) {
                    startCutDown();
                }
            }
        });
    }

    private void startCutDown() {
        // The label stays unclickable until onFinish re-enables it, which blocks repeat requests
        // during the countdown.
        mTvTimeCutdown.setEnabled(false);
        timer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59500 ms left gives "59 s".
                String message = String.format("%s s", String.valueOf(millisUntilFinished / 1000));
                updateCountDownText(message);
            }

            @Override
            public void onFinish() {
                updateCountDownText("重新获取");
                mTvTimeCutdown.setEnabled(true);
            }
        }.start();
    }

    private void updateCountDownText(String CountDown) {
        mTvTimeCutdown.setText(CountDown);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
        }
    }

}
