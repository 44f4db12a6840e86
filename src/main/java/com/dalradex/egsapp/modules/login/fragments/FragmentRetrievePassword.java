/*
 * Starts password recovery by requesting a verification code for a mobile number and then moving
 * to the code verification screen. The get-code view is enabled only while the account field holds
 * exactly 11 characters. A tap stores the number in mCodeMobile and sends a request tagged
 * REGISTER_VERIFY_CODE_GET. The observer set up in onDataLazyLoad reacts to that flag by
 * navigating on with the stored number. mViewModel is assigned only in onDataLazyLoad, so that
 * must run before any tap.
 */
package com.dalradex.egsapp.modules.login.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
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
import com.dalradex.egsapp.modules.login.LoginViewModel;

import me.xujichang.xbase.baseutils.shake.XOnClickListener;

public class FragmentRetrievePassword extends EGSBaseFragment {
    private AutoCompleteTextView mActvAccount;
    private TextView mTvGetVCode;
    private View mView;
    private LoginViewModel mViewModel;
    /**
     * Keeps the number sent with the latest code request so that it can be passed on once the
     * response arrives.
     */
    private String mCodeMobile;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.egs_fragment_retrieve_pwd, container, false);
        return initView(view);
    }

    private View initView(View view) {
        mView = view;
        mActvAccount = view.findViewById(R.id.actv_account);
        mTvGetVCode = view.findViewById(R.id.tv_get_vCode);
        mActvAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String account = s.toString();
                // Counts characters of any kind, so ten characters, or eleven letters, still
                // decide the state by length alone.
                mTvGetVCode.setEnabled(account.length() == 11);
            }
        });
        proxyClick(mTvGetVCode, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView view) {
                // The number is read at tap time, so later edits to the field do not change what
                // is passed on.
                mCodeMobile = mActvAccount.getText().toString();
                mViewModel.getVerifyCode(EGSConst.StatusFlag.REGISTER_VERIFY_CODE_GET, mCodeMobile, false);
            }
        });
        return view;
    }

    @Override
    public void onDataLazyLoad() {
        mViewModel = createViewModel(LoginViewModel.class);
        // Only responses tagged REGISTER_VERIFY_CODE_GET, matching the request above, trigger
        // navigation. Other flags are ignored.
        mViewModel.subscribeCustomStatus().observe(getLifecycleOwner(), new Observer<CustomStatus>() {
            @Override
            public void onChanged(CustomStatus customStatus) {
                if (customStatus.getFlag() == EGSConst.StatusFlag.REGISTER_VERIFY_CODE_GET) {
                    GlobalManager.showToast("验证码发送成功");
                    Bundle arguments = new Bundle();
                    // The number the code was sent to, whatever the field holds by now.
                    arguments.putString(EGSConst.Argumetns.MOBILE, mCodeMobile);
                    // The destination receives the number under EGSConst.Argumetns.MOBILE.
                    Navigation.findNavController(getView()).navigate(R.id.action_codeVerify, arguments);
                }
            }
        });
    }
}
