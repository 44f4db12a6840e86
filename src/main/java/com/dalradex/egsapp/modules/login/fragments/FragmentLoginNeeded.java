/*
 * Placeholder page shown when no user is logged in: a tip image and text plus a login link that
 * opens EGSLoginActivity. Instances are made through getInstance, which packs the tip into the
 * arguments.
 */
package com.dalradex.egsapp.modules.login.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseFragment;
import com.dalradex.egsapp.modules.login.EGSLoginActivity;

import java.util.ArrayList;

import me.xujichang.xbase.baseutils.shake.XOnClickListener;

/**
 * 用户未登录界面
 */
public class FragmentLoginNeeded extends EGSBaseFragment {

    private ImageView mIvTip;
    private TextView mTip;
    private TextView mTvLogin;

    /**
     * Stores the tip as a one-element string list under the "title" key; a reader must use
     * getStringArrayList with that key to get it back.
     */
    public static FragmentLoginNeeded getInstance(String tips){
        FragmentLoginNeeded fragment=new  FragmentLoginNeeded();
        Bundle bundle= new Bundle();
        ArrayList<String> stringArrayList=new ArrayList<>();
        stringArrayList.add(tips);
        bundle.putStringArrayList("title",stringArrayList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.egs_fragment_login_needed,container, false);
        return initView(view);
    }

    private View initView(View view) {
        mIvTip = view.findViewById(R.id.iv_tip);
        mTip = view.findViewById(R.id.tip);
        mTvLogin = view.findViewById(R.id.tv_login);

        proxyClick(mTvLogin, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView data) {
                // Opens the full login flow in EGSLoginActivity rather than navigating inside the
                // current graph.
                toActivity(EGSLoginActivity.class);
            }
        });
        return view;
    }
}
