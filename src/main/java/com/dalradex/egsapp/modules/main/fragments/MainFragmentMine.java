/*
 * Builds the "mine" tab, whose upper part depends on whether the user is logged in when the view
 * is created. initView fills a ViewStub with either a logged-in top (avatar, name, phone, edit
 * icon, with exit and help shown) or a logged-out top with a login button, and wires About in both
 * cases. onDataLazyLoad creates the view model, observes login status and the profile picture, and
 * fills name and phone from the stored login info; patchUserInfo then asks the view model for the
 * picture. onResume and refresh ask for the picture again. Exit sends the user to login, closes
 * the task's activities and wipes the stored login and server settings.
 */
package com.dalradex.egsapp.modules.main.fragments;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseFragment;
import com.dalradex.egsapp.bean.LoginInfo;
import com.dalradex.egsapp.modules.login.EGSLoginActivity;
import com.dalradex.egsapp.modules.main.APPHelpActivity;
import com.dalradex.egsapp.modules.main.MainViewModel;
import com.dalradex.egsapp.modules.mine.AppAboutActivity;
import com.dalradex.egsapp.modules.mine.MineCenterActivity;
import com.dalradex.egsapp.utils.EGSGlobalUtil;
import com.dalradex.egsapp.utils.GlideControlUtil;

import java.util.ArrayList;
import java.util.Collections;

import me.xujichang.xbase.baseutils.shake.XOnClickListener;

public class MainFragmentMine extends EGSBaseFragment {

    private static final String TAG = "MainFragmentMine";
    private TextView mTvExit, mTvLogin, mTvHelp, mTvAbout;
    private ImageView mIvPersonAvatar, mIvInfoAlter;
    private TextView mTvPersonName;
    private TextView mTvPersonPhone;
    /**
     * A ViewStub can be inflated only once; each onCreateView inflates a fresh layout, so initView
     * gets a new stub.
     */
    private ViewStub mMineTop;
    private TextView mTip;
    private Group mGroupNeededLogin;
    private MainViewModel mViewModel;
    private ImageView iv;
    private String url;

    public static MainFragmentMine getInstance(String title) {
        MainFragmentMine fragment = new MainFragmentMine();
        Bundle args = new Bundle();
        args.putStringArrayList("title", new ArrayList<>(Collections.singletonList(title)));
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return initView(inflater.inflate(R.layout.egs_fragment_main_mine, container, false));
    }

    @Override
    public void onDataLazyLoad() {
        // With no activity nothing is subscribed and mViewModel stays null, so onResume and
        // refresh then skip the picture request.
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        mViewModel = createViewModel(MainViewModel.class);
        // Every login-status update refills name and phone and asks for the picture again.
        mViewModel.subScribeLoginStatus().observe(getLifecycleOwner(), loginInfo -> patchUserInfo(loginInfo));
        // Only the logged-in top has an avatar; the view model may still hold the last user's.
        if (mIvPersonAvatar != null) {
            mViewModel.subscribeFindPicture().observe(getLifecycleOwner(), headPhoto -> {
                // The big picture from the result replaces the default image in a circle.
                GlideControlUtil.setCircleView(mIvPersonAvatar, headPhoto.getBigPicture(), getActivity());
            });
        }
        // Fills the header at once from the stored login info rather than waiting for the view
        // model.
        patchUserInfo(EGSGlobalUtil.getLogonInfo());
    }

    private void patchUserInfo(LoginInfo information) {
        // No login info leaves the header untouched and requests no picture.
        if (null == information) {
            return;
        }
        mTvPersonName.setText(information.getU());
        mTvPersonPhone.setText(information.getM());
        // The picture result arrives through the observer registered in onDataLazyLoad.
        mViewModel.findPicture();
    }

    private View initView(View parent) {
        //获取基础组件
        mMineTop = parent.findViewById(R.id.vs_top);
        mTvHelp = parent.findViewById(R.id.tv_help);
        mTvAbout = parent.findViewById(R.id.tv_about);
        mTvExit = parent.findViewById(R.id.tv_exit);
        mGroupNeededLogin = parent.findViewById(R.id.group_needed_login);
        //如果登陆 显示的条目有所不同
        if (isLogin()) {
            mMineTop.setLayoutResource(R.layout.egs_layout_mine_top);
            View view = mMineTop.inflate();
            mGroupNeededLogin.setVisibility(View.VISIBLE);
            mIvPersonAvatar = view.findViewById(R.id.iv_person_Avatar);
            mTvPersonName = view.findViewById(R.id.tv_person_name);
            mTvPersonPhone = view.findViewById(R.id.tv_person_phone);
            mIvInfoAlter = view.findViewById(R.id.iv_login_info_alter);
            // A default image shows until the picture request answers.
            GlideControlUtil.setCircleView(mIvPersonAvatar, R.drawable.ic_default, getActivity());
            //添加点击事件
            proxyClick(mTvExit, new XOnClickListener<TextView>() {
                @Override
                public void onClick(TextView view) {
                    // The login screen is started first, then finishAffinity closes this activity
                    // and those below it in the task with the same affinity.
                    toActivity(EGSLoginActivity.class);
                    ActivityCompat.finishAffinity(getActivity());
                    // Stored login info and server settings are cleared after navigation has been
                    // started.
                    EGSGlobalUtil.clearLogonInfo();//清空登陆信息
                    ClearServer();
                }
            });
            proxyClick(mTvHelp, new XOnClickListener<TextView>() {
                @Override
                public void onClick(TextView view) {
                    toActivity(APPHelpActivity.class);

                }
            });



            proxyClick(mIvPersonAvatar, new XOnClickListener<ImageView>() {
                @Override
                public void onClick(ImageView src) {
                    toActivity(MineCenterActivity.class);
                }
            });
            proxyClick(mIvInfoAlter, new XOnClickListener<ImageView>() {
                @Override
                public void onClick(ImageView src) {
                    toActivity(MineCenterActivity.class);
                }
            });
        } else {
            mMineTop.setLayoutResource(R.layout.egs_layout_mine_not_login);
            View view = mMineTop.inflate();
            mTip = view.findViewById(R.id.tip);
            mTvLogin = view.findViewById(R.id.tv_login);
            // Hides the items that need a login, such as exit and help.
            mGroupNeededLogin.setVisibility(View.GONE);
            proxyClick(mTvLogin, new XOnClickListener<TextView>() {
                @Override
                public void onClick(TextView view) {
                    toActivity(EGSLoginActivity.class);
                }
            });
        }
        //添加共有点击事件

        proxyClick(mTvAbout, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView textView) {
                toActivity(AppAboutActivity.class);
            }
        });
        return parent;
    }

    /**
     * Resets the chosen server where the login screen reads it: its name and address to an empty
     * string and both ports to 0. apply() writes in the background.
     */
    private void ClearServer(){
        // Uses the default preferences of the hosting activity.
        SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        editor.putString("serverIpName","");
        editor.putString("serverIp","");
        editor.putInt("serverImagePort",0);
        editor.putInt("serverInterfacePort",0);
        editor.apply();
    }

    @Override
    public void refresh() {
        refreshData();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (null != mViewModel) {
            // Asks for the picture on every resume, including on return from MineCenterActivity,
            // once lazy load has created the view model.
            mViewModel.findPicture();
        }
    }

    private void refreshData() {
        // Null before onDataLazyLoad, or if it returned early without an activity.
        if (null != mViewModel) {
            mViewModel.findPicture();
        }
    }


}
