/*
 * Wraps the NetDEVSDK as a process-wide singleton that logs in to the cloud service, then to a
 * named device, picks a video channel, and drives live video and two-way voice on that device.
 * Progress and failures go out as Handler messages, using the codes below, to whichever Handler is
 * registered; the private default Handler only logs them. prepare and prepareOpen run the steps
 * init, cloud login, device login and (prepare only) channel lookup in that order on a worker
 * thread, and stop at the first failure. Login handles, window index and device name live in
 * static NetDEVSDK fields, which reset clears and the later steps read.
 */
package com.dalradex.netdevsdk.demo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalradex.egsapp.modules.main.OpenCallBack;
import com.google.common.base.Strings;
import com.sdk.AlarmCallBack_PF;
import com.sdk.ExceptionCallBack_PF;
import com.sdk.NETDEV_AUDIO_SAMPLE_PARAM_S;
import com.sdk.NETDEV_CLOUD_DEV_LOGIN_S;
import com.sdk.NETDEV_CLOUD_NAT_LOGIN_INFO_S;
import com.sdk.NETDEV_LOGIN_INFO_S;
import com.sdk.NETDEV_PREVIEWINFO_S;
import com.sdk.NETDEV_VIDEO_CHL_DETAIL_INFO_S;
import com.sdk.NetDEVSDK;

import java.util.ArrayList;
import java.util.List;

public class NetSdkManager {

    // 成功消息代码 1 开始
    public static final int MESSAGE_LOGIN_SUCCESS = 1;               //云登录
    public static final int MESSAGE_DEV_LOGIN_SUCCESS = 2;          //设备登录
    public static final int MESSAGE_LIVE_CHANNEL_SUCCESS = 3;
    public static final int MESSAGE_INIT_SUCCESS = 4;                //初始化成功
    public static final int MESSAGE_DEV_VIDEO_PREPARE_RESULT = 5;

    // 异常消息代码，异常消息均为负数
    public static final int ERROR = -1;

    /**
     * Bounds the extra login attempts in loginDev: retries run for pos 0 through 6, so at most 8
     * calls in total.
     */
    private final static int GET_ID_MAX = 6;

    /**
     * Holds formatted "Channel - <id>: ..." strings; getChannelList parses the first one back into
     * mChannelID, and reset replaces the list.
     */
    private List<String> mChannels;
    private int mChannelID;// 视频ID
    /**
     * Zero means no live play has been started, or stopLiveVideo has cleared it.
     */
    private long mLiveID; //  视频句柄
    private float mScaleRatio; // 视频播放的放大倍数
    private AudioModeManager mAudioModeManager;
    private long mVoiceComHandle;// 语音句柄
    private CPlayView mCvVideo;
    /**
     * Filled by loginDev and passed to the OpenCallBack by prepareOpen.
     */
    public NETDEV_LOGIN_INFO_S stLoginInfo;

    private static NetDefaultHandler sDefaultHandler;
    private NetDEVSDK mDEVSDK = new NetDEVSDK();
    private Handler mHandler;
    private NETDEV_CLOUD_NAT_LOGIN_INFO_S netdev_cloud_nat_login_info_s;

    //获取对象实例
    public static NetSdkManager getInstance() {
        // The holder class is loaded on the first call, so the instance, and with it the default
        // Handler, is built on the thread that first calls here.
        return classHolder.instance;
    }

    private static class classHolder {
        public static NetSdkManager instance = new NetSdkManager();
    }

    private NetSdkManager() {
        // Handler's no-argument constructor binds to the calling thread's Looper, so that thread
        // needs one or construction throws.
        sDefaultHandler = new NetDefaultHandler();
        mHandler = sDefaultHandler;
    }

    //初始化SDK
    public boolean initSdk() {
        // Clears channel state and the static login handles, logging out any device first, before
        // the SDK is initialised again.
        reset();
        // NETDEV_Init reports success as 1; any other value is treated as failure and posts ERROR
        // with the SDK's last error.
        if (mDEVSDK.NETDEV_Init() != 1) {
            throwException("SDK初始化失败:" + NetDEVSDK.NETDEV_GetLastError());
            return false;
        } else {
            mHandler.obtainMessage(MESSAGE_INIT_SUCCESS)
                    .sendToTarget();
        }
        return true;
    }

    private void throwException(String message) {
        // obtainMessage binds the message to the current mHandler, so a Handler registered later
        // does not receive it.
        mHandler.obtainMessage(ERROR, message).sendToTarget();
    }

    //加载播放视频的view
    public void setPlayView(CPlayView cvVideo) {
        mCvVideo = cvVideo;
        // Drawing stays off until startLiveVideo turns it on; window index 1 matches the
        // gdwWinIndex that reset sets.
        mCvVideo.m_bCanDrawFrame = false;
        mCvVideo.m_dwWinIndex = 1;
    }

    // 重置通道信息与SDK全局状态; a device still logged in is logged out first
    public void reset() {
        // A nonzero lpUserID means a device session is open, so it is ended before the handle is
        // zeroed.
        if (NetDEVSDK.lpUserID != 0) {
            logout();
        }
        mChannels = new ArrayList<>();
        mChannelID = 0;
        mScaleRatio = 1.0f;
        NetDEVSDK.gdwWinIndex = 1;
        NetDEVSDK.lpDownloadID = 0;
        NetDEVSDK.lpUserID = 0;
        NetDEVSDK.glpcloudID = 0;
        NetDEVSDK.strDevName = "";
    }

    //云登录
    public boolean cloudLogin(String userName, String Password) {
        // initSdk calls reset, so any earlier cloud and device handles are cleared before this
        // login.
        initSdk();
        NetDEVSDK.glpcloudID = NetDEVSDK.NETDEV_LoginCloud("http://ezcloud.uniview.com", userName, Password);
        // A zero cloud handle means the login failed; no ERROR message is posted here.
        if (NetDEVSDK.glpcloudID == 0) {
            return false;
        } else {
            return true;
        }
    }

    //停止播放视频
    public void stopLiveVideo() {
        if (mCvVideo != null) {
            mCvVideo.m_bCanDrawFrame = false;
            // Uses the view's window index, which setPlayView set to 1, the same value reset gives
            // gdwWinIndex.
            NetDEVSDK.NETDEV_StopRealPlay(mLiveID, mCvVideo.m_dwWinIndex);
        }
        mLiveID = 0;
    }

    //开始播放视频
    public void startLiveVideo() {
        // Runs on its own thread; setPlayView must have been called first, since mCvVideo is used
        // without a null check.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NETDEV_PREVIEWINFO_S stPreviewInfo = new NETDEV_PREVIEWINFO_S();
                stPreviewInfo.dwChannelID = mChannelID;
                stPreviewInfo.dwLinkMode = 1; // 0-代表TCP方式,1-代表UDP方式,2-代表多播方式
                stPreviewInfo.dwStreamIndex = 0;  // 0-主码流，1-子码流

                mCvVideo.m_bCanDrawFrame = true;
                // Stops whatever mLiveID still refers to before the handle is replaced, so the
                // window is not left with an old stream.
                NetDEVSDK.NETDEV_StopRealPlay(mLiveID, mCvVideo.m_dwWinIndex);// 开启播放之前先关闭之前的播放

                mLiveID = NetDEVSDK.NETDEV_RealPlay(NetDEVSDK.lpUserID, stPreviewInfo, NetDEVSDK.gdwWinIndex);

                // Applies the stored zoom, 1.0 after reset, to the new stream.
                NetDEVSDK.Scale(mScaleRatio, 0, 0, NetDEVSDK.gdwWinIndex);
            }
        }).start();
    }

    public void startAudio() {
        // A nonzero handle means a voice session is already running, so a second start does
        // nothing.
        if (0 != mVoiceComHandle) {
            return;
        }
        // mChannelID stays 0 until getChannelList has picked a channel, so voice needs a completed
        // prepare.
        if (mChannelID == 0) {
            return;
        }
        // 开始语音
        mVoiceComHandle = NetDEVSDK.NETDEV_Android_StartInputVoiceSrv(NetDEVSDK.lpUserID, mChannelID);
        if (0 == mVoiceComHandle) {
            System.out.println("StartInputVoiceSrv failed.");
            return;
        }
        // 启动本地录音，并发送音频数据到服务器
        AudioRecordManager.getInstance().startRecording(new AudioRecordManager.OnAudioRecordListener() {
            @Override
            public void onVoiceRecord(byte[] buffer, int bufferSize) {
                NETDEV_AUDIO_SAMPLE_PARAM_S stSoundInfo = new NETDEV_AUDIO_SAMPLE_PARAM_S();
                stSoundInfo.dwChannels = 1;
                stSoundInfo.dwSampleRate = 8000;
                stSoundInfo.enSampleFormat = 1;// 参考Define文件的 NETDEV_SAMPLE_FORMAT_E 定义
                NetDEVSDK.NETDEV_InputVoiceData(mVoiceComHandle, buffer, bufferSize, stSoundInfo);
            }
        });

    }


    //停止语音
    public void stopAudio() {
        if (0 == mVoiceComHandle) {
            return;
        }
        // 停止语音请求
        int iRetCode = NetDEVSDK.NETDEV_Android_StopInputVoiceSrv(mVoiceComHandle);
        // A return of 0 means the SDK did not stop; the handle is kept and recording continues, so
        // stopAudio can be called again.
        if (0 == iRetCode) {
            System.out.println("StopInputVoiceSrv failed.");
        } else {
            // 停止本地录音
            AudioRecordManager.getInstance().stopRecording();
            mVoiceComHandle = 0;
        }
    }

    //登录云
    private boolean loginCloud(String UserName, String Password) {
        // Reuses an existing cloud handle, but prepare and prepareOpen call initSdk first, whose
        // reset zeroes it, so there this check never skips the login.
        if (NetDEVSDK.glpcloudID != 0) {
            //登录成功
            mHandler.obtainMessage(MESSAGE_LOGIN_SUCCESS).sendToTarget();
            return true;
        }

        //调用登录接口，需要传入自己id
        NetDEVSDK.glpcloudID = NetDEVSDK.NETDEV_LoginCloud("http://ezcloud.uniview.com", UserName, Password);

        if (0 == NetDEVSDK.glpcloudID) {
            throwException("宇视云登录失败:" + NetDEVSDK.NETDEV_GetLastError());
            return false;
        }
        mHandler.obtainMessage(MESSAGE_LOGIN_SUCCESS)
                .sendToTarget();
        return true;
    }

    //登录设备
    private boolean loginDev(Context context, String strDevName) {
        // 填充需要登录的设备信息，然后登录
        NetDEVSDK.strDevName = strDevName;
        NETDEV_CLOUD_DEV_LOGIN_S devLoginInfo = new NETDEV_CLOUD_DEV_LOGIN_S();
        devLoginInfo.szDeviceName = NetDEVSDK.strDevName;
        // The device password is set to empty here, so the branch below runs for every call that
        // passes the name check.
        devLoginInfo.szDevicePassword = "";
        devLoginInfo.dwT2UTimeout = 20;

        //门口机名称不能为空
        if (Strings.isNullOrEmpty(devLoginInfo.szDeviceName)) {
            throwException("设备名称为空");
            return false;
        }
        if (devLoginInfo.szDevicePassword.isEmpty()) {
            //初始化登录信息
            stLoginInfo = new NETDEV_LOGIN_INFO_S();
            stLoginInfo.dwConnectMode = 3;
            stLoginInfo.LoginType = 1;
            stLoginInfo.dwT2UTimeout = 20;
            stLoginInfo.szDeviceName = devLoginInfo.szDeviceName;
            stLoginInfo.mPassword = "";

            //调用登录接口，登录设备
            Log.i("wbtest", "NETDEV_LoginV2 start");
            NetDEVSDK.lpUserID = NetDEVSDK.NETDEV_LoginV2(NetDEVSDK.glpcloudID, stLoginInfo);
            Log.i("wbtest", "NETDEV_LoginV2 end");

            int pos = 0;
            // Retries while the handle is still 0: with GET_ID_MAX 6 the loop makes up to 7 more
            // calls after the first.
            while (0 == NetDEVSDK.lpUserID) {
                if (pos > GET_ID_MAX) {
                    break;
                }
                stLoginInfo.dwConnectMode = 3;
                Log.i("wbtest", "NETDEV_LoginV2 dwConnectMode = 3; start");
                NetDEVSDK.lpUserID = NetDEVSDK.NETDEV_LoginV2(NetDEVSDK.glpcloudID, stLoginInfo);
                Log.i("wbtest", "NETDEV_LoginV2 dwConnectMode = 3; end");
                pos++;
            }
            if (0 != NetDEVSDK.lpUserID) {
                // Alarm and exception callbacks are registered on a separate thread; the success
                // message is posted without waiting for it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AlarmCallBack_PF aCallBack = new AlarmCallBack_PF();
                        //报警回调接口
                        NetDEVSDK.NETDEV_Android_SetAlarmCallBack(NetDEVSDK.lpUserID, aCallBack, 0);
                        // 异常消息回调接口
                        NetDEVSDK.NETDEV_Android_SetExceptionCallBack(new ExceptionCallBack_PF(), 0);
                    }
                }).start();
                //登录成功
                mHandler.obtainMessage(MESSAGE_DEV_LOGIN_SUCCESS).sendToTarget();
                Log.i("wbtest", "startActivity");
                return true;
            }
            // Reached only after all attempts returned 0; the method then returns false.
            throwException("设备登录失败:" + NetDEVSDK.NETDEV_GetLastError());
        }
        return false;
    }

    private boolean getChannelList() {
        // Asks for up to 64 channel entries; a null result is treated as an empty list.
        List<NETDEV_VIDEO_CHL_DETAIL_INFO_S> chlList = NetDEVSDK.NETDEV_QueryVideoChlDetailList(NetDEVSDK.lpUserID, 64);
        int iChlSize = null == chlList ? 0 : chlList.size();
        String channel = "";
        for (int i = 0; i < iChlSize; i++) {
            NETDEV_VIDEO_CHL_DETAIL_INFO_S chl = chlList.get(i);
            System.out.println(i + " Status -" + "-" + chl.bPtzSupported);
            channel = "Channel - " + chl.dwChannelID + ": Status -" + (chl.enStatus == 0 ? "Offline" : "Online") + "  Ptz -" + (chl.bPtzSupported == 0 ? "No" : "Yes");
            // Entries are appended to whatever the list already holds; only reset empties it.
            mChannels.add(channel);
        }

        // 如有多个视频通道，这里选取第一个通道， 如果第一个通道不是视频通道，则还需要开发者从列表里面自己判断
        if (mChannels != null && mChannels.size() > 0) {
            String firstChannel = mChannels.get(0);
            // "Channel - " is 10 characters, so the ID sits between index 10 and the colon:
            // "Channel - 3: Status -Online  Ptz -No" gives 3.
            mChannelID = Integer.parseInt(firstChannel.substring(10, firstChannel.indexOf(':')));
            mHandler.obtainMessage(MESSAGE_LIVE_CHANNEL_SUCCESS).sendToTarget();
        } else {
            throwException("播放渠道获取失败:" + NetDEVSDK.NETDEV_GetLastError());
            return false;
        }
        return true;
    }

    public void prepare(final Context context, final String UserName, final String Password, final String devName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each later step runs only if every earlier one succeeded; the failing step has
                // already posted its own ERROR.
                boolean isLoginSuccess = initSdk();
                if (isLoginSuccess) {
                    isLoginSuccess = loginCloud(UserName, Password);
                }
                if (isLoginSuccess) {
                    isLoginSuccess = loginDev(context, devName);
                }
                if (isLoginSuccess) {
                    isLoginSuccess = getChannelList();
                }
                if (isLoginSuccess) {

                    // Sent with no obj, so the default Handler logs the result as null.
                    mHandler.obtainMessage(MESSAGE_DEV_VIDEO_PREPARE_RESULT)
                            .sendToTarget();
                    return;
                } else {
                    return;
                }
            }
        }).start();

    }

    public void prepareOpen(final Context context, final String UserName, final String Password, final String devName, final OpenCallBack openCallBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same chain as prepare but without channel lookup, and the result goes to the
                // callback on this worker thread instead of a final message.
                boolean isLoginSuccess = initSdk();
                if (isLoginSuccess) {
                    isLoginSuccess = loginCloud(UserName, Password);
                }
                if (isLoginSuccess) {
                    isLoginSuccess = loginDev(context, devName);
                }
                if (isLoginSuccess) {
                    // Hands over the shared stLoginInfo that loginDev just filled.
                    openCallBack.openResult(true, stLoginInfo);
                    return;
                } else {
                    openCallBack.openResult(false, null);
                    return;
                }
            }
        }).start();

    }

    //注册回调
    public void registerCallBack(Handler callBack) {
        // Replaces the target for all later messages, including those from prepare threads already
        // running.
        mHandler = callBack;
    }

    //注销设备
    public void logout() {
        NetDEVSDK.NETDEV_Logout(NetDEVSDK.lpUserID);
        // Zeroing the handle keeps reset from logging out the same session twice.
        NetDEVSDK.lpUserID = 0;// 用完重置
    }

    /**
     * Tears down in order on a background thread: voice first, then live play, then the device
     * session.
     */
    public static void release() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //停止语音
                NetSdkManager.getInstance().stopAudio();
                //停止播放
                NetSdkManager.getInstance().stopLiveVideo();
                //注销设备
                NetSdkManager.getInstance().logout();
            }
        }).start();
    }

    public String getUid() {
        // Returns the cloud handle as a decimal string, "0" when not logged in.
        return String.valueOf(NetDEVSDK.glpcloudID);
    }

    public void enableSpeakerphone(final Context context, final boolean opened) {
        // Created lazily with the first Context given; later calls reuse it and ignore their own
        // Context.
        if (null == mAudioModeManager) {
            mAudioModeManager = new AudioModeManager(context);
        }
        mAudioModeManager.setSpeakerPhoneOn(opened);
    }

    /**
     * Fallback that logs each known code; unknown codes are ignored.
     */
    private static class NetDefaultHandler extends Handler {
        private static final String TAG = "NetDefaultHandler";
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ERROR:
                    Log.i(TAG, "Default handleMessage: 出现错误" + msg.obj);
                    break;
                case MESSAGE_LOGIN_SUCCESS:
                    Log.i(TAG, "Default handleMessage: 宇视云登录成功");
                    break;
                case MESSAGE_DEV_LOGIN_SUCCESS:
                    Log.i(TAG, "Default handleMessage: 设备登录成功");
                    break;
                case MESSAGE_LIVE_CHANNEL_SUCCESS:
                    Log.i(TAG, "Default handleMessage: 播放渠道获取成功");
                    break;
                case MESSAGE_INIT_SUCCESS:
                    Log.i(TAG, "Default handleMessage: 初始化成功");
                    break;
                case MESSAGE_DEV_VIDEO_PREPARE_RESULT:
                    Log.i(TAG, "Default handleMessage: 准备结果：" + msg.obj);
                    break;
            }
        }
    }
}
