/*
 * Runs an incoming-call screen for one device. It takes the device identifiers and optional
 * credentials from the launching intent, starts NetSdkManager, and reacts to the SDK's progress
 * messages delivered through mHandler. Those messages unlock the screen in stages: after login the
 * ringtone and countdown start, after device login the open button appears, and once video is
 * ready the answer button appears. Answering starts audio and the call timer, then rearranges the
 * layout from a ConstraintSet. onDestroy stops the countdown and ringtone and releases the SDK.
 */
package com.dalradex.egsapp.modules.call;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.transition.TransitionManager;

import com.dalradex.egsapp.App;
import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseActivity;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.LoginInfo;
import com.dalradex.egsapp.ext.GlobalManager;
import com.dalradex.egsapp.ext.widget.StateTextView;
import com.dalradex.egsapp.modules.device.EGSDeviceViewModel;
import com.dalradex.egsapp.utils.EGSGlobalUtil;
import com.dalradex.netdevsdk.demo.CPlayView;
import com.dalradex.netdevsdk.demo.NetSdkManager;
import com.google.common.base.Strings;

import me.xujichang.xbase.baseutils.shake.XOnClickListener;

public class EGSCallActivity extends EGSBaseActivity {
    private static final String TAG = "EGSCallActivity";
    private TextView mTvDeviceName;
    private Chronometer mTvTimeCount;
    private StateTextView mTvEgsOpen;
    private StateTextView mTvEgsCallAnswer;
    private StateTextView mTvEgsCallHungUp;
    private StateTextView mTvEgsSpeakerphone;
    private StateTextView mTvEgsVideo;
    private Guideline mGuideTop;
    private Guideline mGuideBottom;
    private ConstraintLayout mClEgsCall;
    private TextView tvTip;
    private CPlayView mCvVideo;

    /**
     * Snapshot of the call layout's constraints, taken at the end of initView;
     * changeLayoutToCalling edits it and applies it back.
     */
    ConstraintSet answerSet = new ConstraintSet();
    private EGSDeviceViewModel mDeviceViewModel;
    private Handler mHandler;
    public static final int OPEN_DEVICE = 60019;
    /**
     * Seconds left before the countdown runnable stops the ringtone; onDestroy forces it to zero.
     */
    int time = 30;
    private boolean handFreeEnable = false;
    private boolean videoEnable = false;
    /**
     * Required device name; onCreate finishes the activity when it is null or empty.
     */
    private String szDevName = null;
    private String devName = null;
    private String devSerialNum;
    /**
     * Main-thread handler used only for the ringtone countdown, separate from mHandler, which
     * receives SDK messages.
     */
    Handler handler = new Handler();
    CountDownTimer timer;
    // Counts down once per second and stops the ringtone when it reaches zero
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // A run only reposts itself while time is above zero. With time at 30 and the first
            // run one second after login, the 31st run sees zero, so the ring stops about 31
            // seconds after login.
            if (time==0){
                RingManager.stop();

            }else {
                time--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already true while the base class sets up, and
        // cleared again in onDestroy.
        App.ISCHECK=true;
        super.onCreate(savedInstanceState);
        szDevName = this.getIntent().getStringExtra(EGSConst.IntentFlag.CALL_SZ_DEV_NAME);
        devName = this.getIntent().getStringExtra(EGSConst.IntentFlag.CALL_DEV_NAME);
        devSerialNum = this.getIntent().getStringExtra(EGSConst.IntentFlag.CALL_DEV_SERIAL_NUM);
        setContentView(R.layout.egs_activity_call);
        hideActionBar();
        // mHandler is created on the main thread, so EGSCallHandler always runs there.
        mHandler = new Handler(new EGSCallHandler());
        // Without a device name the activity closes before initData and initView run, so nothing
        // is registered with the SDK and no views are bound.
        if (Strings.isNullOrEmpty(szDevName)) {
            GlobalManager.showToast("未获取到设备标识");
            finish();
            return;
        }

        // SDK messages go through a main-thread handler and cannot be handled until onCreate
        // returns, so initView finishes binding views before any message arrives.
        initData();
        initView();
    }

    private void initData() {
        String intentAccount = this.getIntent().getStringExtra(EGSConst.IntentFlag.ACCOUNT);
        String intentPwd = this.getIntent().getStringExtra(EGSConst.IntentFlag.PWD);
        Log.i(TAG, "initData: intentAccount = " + intentAccount);
        mDeviceViewModel = createViewModel(EGSDeviceViewModel.class);
        // The SDK reports progress through mHandler, so it is registered before the SDK starts.
        // mHandler was built on the main thread, so EGSCallHandler may touch views directly.
        NetSdkManager.getInstance().registerCallBack(mHandler);
        // Both intent credentials must be present to be used. Otherwise the stored login is used:
        // for example, an empty getU() with getM() set logs in with getM() and getP().
        if (Strings.isNullOrEmpty(intentAccount)||Strings.isNullOrEmpty(intentPwd)) {
            final LoginInfo logonInfo = EGSGlobalUtil.getLogonInfo();
            String userName = !Strings.isNullOrEmpty(logonInfo.getU()) ? logonInfo.getU() : logonInfo.getM();
            NetSdkManager.getInstance().prepare(getContext(), userName, logonInfo.getP(), szDevName);
        }else {
            NetSdkManager.getInstance().prepare(getContext(), intentAccount, intentPwd, szDevName);

        }
    }

    private void initView() {
        mTvDeviceName = findViewById(R.id.tv_device_name);
        mTvTimeCount = findViewById(R.id.tv_time_count);
        mTvEgsOpen = findViewById(R.id.tv_egs_open);
        mTvEgsCallAnswer = findViewById(R.id.tv_egs_call_answer);
        mTvEgsCallHungUp = findViewById(R.id.tv_egs_call_hung_up);
        mTvEgsSpeakerphone = findViewById(R.id.tv_egs_speakerphone);
        mTvEgsVideo = findViewById(R.id.tv_egs_video);
        mGuideTop = findViewById(R.id.guide_top);
        mGuideBottom = findViewById(R.id.guide_bottom);
        mClEgsCall = findViewById(R.id.cl_egs_call);
        tvTip = findViewById(R.id.tv_tip);
        mCvVideo = findViewById(R.id.cv_video);

        // Answer stays hidden until MESSAGE_DEV_VIDEO_PREPARE_RESULT says playback is ready. Open is
        // INVISIBLE rather than GONE, so it keeps its place in the layout until
        // MESSAGE_DEV_LOGIN_SUCCESS shows it.
        mTvEgsCallAnswer.setVisibility(View.GONE);
        mTvEgsOpen.setVisibility(View.INVISIBLE);


        // Stops the ringtone before audio starts, then moves to the calling layout.
        proxyClick(mTvEgsCallAnswer, new XOnClickListener<StateTextView>() {
            @Override
            public void onClick(StateTextView view) {
                RingManager.stop();
                NetSdkManager.getInstance().startAudio();
                changeLayoutToCalling();
                // Resetting the base to now makes the timer count from 00:00 at the moment of
                // answering.
                mTvTimeCount.setBase(SystemClock.elapsedRealtime());
                mTvTimeCount.start();

            }
        });
        mTvTimeCount.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer pauseChronometer) {

            }
        });

        proxyClick(mTvEgsVideo, new XOnClickListener<StateTextView>() {
            @Override
            public void onClick(StateTextView view) {
                // Each press flips the flag, keeps the checked state in step with it, and starts
                // or stops the live stream to match.
                videoEnable = !videoEnable;
                mTvEgsVideo.setChecked(videoEnable);
                if (videoEnable) {
                    NetSdkManager.getInstance().startLiveVideo();
                } else {
                    NetSdkManager.getInstance().stopLiveVideo();
                }
                // Custom state 1 marks video on and 2 marks it off.
                view.setCustomeState(videoEnable ? 1 : 2);
            }
        });

        proxyClick(mTvEgsSpeakerphone, new XOnClickListener<StateTextView>() {
            @Override
            public void onClick(StateTextView view) {
                handFreeEnable = !handFreeEnable;
                mTvEgsSpeakerphone.setChecked(handFreeEnable);
                // Sends the new toggled value to the SDK, so the speaker follows the button's
                // checked state.
                NetSdkManager.getInstance().enableSpeakerphone(getContext(), handFreeEnable);
            }
        });

        proxyClick(mTvEgsCallHungUp, new XOnClickListener<StateTextView>() {
            @Override
            public void onClick(StateTextView view) {
                // Only the timer and ringtone are stopped here; the SDK is released in onDestroy
                // after finish.
                mTvTimeCount.stop();
                RingManager.stop();
                finish();
            }
        });

        proxyClick(mTvEgsOpen, new XOnClickListener<StateTextView>() {
            @Override
            public void onClick(StateTextView view) {
                // Reuses the login info held by NetSdkManager, together with the serial number and
                // device name from the intent.
                mDeviceViewModel.openDevice(
                        devSerialNum,
                        szDevName,
                        NetSdkManager.getInstance().stLoginInfo,
                        getContext()
                );
            }
        });

        // Cloned after answer was set to GONE and open to INVISIBLE, so changeLayoutToCalling
        // starts from that initial state.
        answerSet.clone(mClEgsCall);

        // Tells the SDK to draw live video into this view.
        NetSdkManager.getInstance().setPlayView(mCvVideo);

        mTvDeviceName.setText(devName);

    }


    /**
     * Maps SDK progress codes to the UI. ERROR ends the call, MESSAGE_LOGIN_SUCCESS starts ringing
     * and the countdown, MESSAGE_DEV_LOGIN_SUCCESS reveals open, and
     * MESSAGE_DEV_VIDEO_PREPARE_RESULT reveals answer. Returning false lets Handler's own
     * handleMessage run as well.
     */
    private class EGSCallHandler implements Handler.Callback {


        @Override
        public boolean handleMessage(Message msg) {
            // Cases other than ERROR, login, device login and video ready only log or update the
            // tip; unknown codes are ignored.
            switch (msg.what) {
                case NetSdkManager.ERROR:
                    Log.i(TAG, "handleMessage: 出现错误" + msg.obj);
                    // Clears the progress tip before the error toast appears and the screen
                    // closes.
                    tvTip.setText("");
                    hideLoading();
                    RingManager.stop();
                    // For ERROR, msg.obj must be a String or this cast throws.
                    GlobalManager.showToast((String) msg.obj);
                    finish();
                    break;
                case NetSdkManager.MESSAGE_LOGIN_SUCCESS:
                    Log.i(TAG, "handleMessage: 宇视云登录成功");
                    tvTip.setText("宇视云登录成功");
                    RingManager.start(getContext());
                    // Starts the countdown one second after the ringtone begins.
                    handler.postDelayed(runnable, 1000);
                    break;
                case NetSdkManager.MESSAGE_DEV_LOGIN_SUCCESS:
                    Log.i(TAG, "handleMessage: 设备登录成功");
                    tvTip.setText("设备登录成功");
                    mTvEgsOpen.setVisibility(View.VISIBLE);

                    break;
                case NetSdkManager.MESSAGE_LIVE_CHANNEL_SUCCESS:
                    Log.i(TAG, "handleMessage: 播放渠道获取成功");
                    tvTip.setText("播放渠道获取成功");
                    break;

                case NetSdkManager.MESSAGE_INIT_SUCCESS:
                    Log.i(TAG, "handleMessage: 初始化成功");

                    break;
                case NetSdkManager.MESSAGE_DEV_VIDEO_PREPARE_RESULT:
                    hideLoading();
                    // Showing and enabling answer together makes it usable as soon as playback is
                    // ready.
                    mTvEgsCallAnswer.setVisibility(View.VISIBLE);
                    mTvEgsCallAnswer.setEnabled(true);
                    tvTip.setText("");
                    GlobalManager.showToast("播放环境已经准备完毕");
                    break;

                default:
                    break;
            }

            // The result is the same for every code, so the message is never treated as consumed.
            return false;
        }
    }

    private void changeLayoutToCalling() {
        // Must come before applyTo so the visibility and position changes below are animated
        // rather than applied at once.
        TransitionManager.beginDelayedTransition(mClEgsCall);
        // Hides answer and shows speakerphone, video and open, which the calling state uses.
        answerSet.setVisibility(R.id.tv_egs_call_answer, View.GONE);
        answerSet.setVisibility(R.id.tv_egs_speakerphone, View.VISIBLE);
        answerSet.setVisibility(R.id.tv_egs_video, View.VISIBLE);
        answerSet.setVisibility(R.id.tv_egs_open, View.VISIBLE);

        // Hang-up moves to the horizontal center, and open sits directly above it with a 50-pixel
        // gap.
        answerSet.centerHorizontally(R.id.tv_egs_call_hung_up, R.id.cl_egs_call);
        answerSet.connect(R.id.tv_egs_open, ConstraintSet.BOTTOM, R.id.tv_egs_call_hung_up, ConstraintSet.TOP);
        answerSet.setMargin(R.id.tv_egs_open, ConstraintSet.BOTTOM, 50);

        answerSet.applyTo(mClEgsCall);
    }

    private class ExitHandler implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Posting on mHandler closes the screen 300 ms after the dialog is dismissed, on the
            // main thread.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 300);
        }
    }

    @Override
    protected void onDestroy() {
        // Zeroing time and removing the pending runnable stop the countdown so it cannot run after
        // the activity is gone.
        time =0;
        handler.removeCallbacks(runnable);
        super.onDestroy();
        // Stops the ringtone, releases the SDK and clears the App flag set in onCreate.
        RingManager.stop();
        NetSdkManager.release();
        App.ISCHECK=false;
    }
}
