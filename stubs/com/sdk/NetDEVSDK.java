/*
 * Plain stand-in for the door station's intercom SDK (not served by any registry; its native
 * library drives a device). Logins need no network: the cloud login takes any non-empty account,
 * and the device login any non-empty device name, and reports the door's address from the
 * settings egs.door.host and egs.door.port (this machine, port 8080, unless set). The door lists
 * one video channel, shows no video and takes the audio it is given.
 */
package com.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NetDEVSDK {
    private static final String TAG = "NetDEVSDK";
    private static final int ERR_NONE = 0;
    private static final int ERR_BAD_ACCOUNT = 1;
    private static final int ERR_NO_DEVICE = 2;
    private static final int ERR_NOT_LOGGED_IN = 3;

    public static int gdwWinIndex;
    public static long lpDownloadID;
    public static long lpUserID;
    public static long glpcloudID;
    public static String strDevName;

    private static int sLastError = ERR_NONE;
    private static long sNextHandle = 1;

    public int NETDEV_Init() {
        return 1;
    }

    public static int NETDEV_GetLastError() {
        return sLastError;
    }

    public static synchronized long NETDEV_LoginCloud(String url, String userName, String password) {
        if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
            sLastError = ERR_BAD_ACCOUNT;
            return 0;
        }
        sLastError = ERR_NONE;
        return sNextHandle++;
    }

    public static synchronized long NETDEV_LoginV2(long cloudId, NETDEV_LOGIN_INFO_S info) {
        if (cloudId == 0) {
            sLastError = ERR_NOT_LOGGED_IN;
            return 0;
        }
        if (info.szDeviceName == null || info.szDeviceName.isEmpty()) {
            sLastError = ERR_NO_DEVICE;
            return 0;
        }
        info.mDevIP = System.getProperty("egs.door.host", "127.0.0.1");
        info.dwDevPort = Integer.getInteger("egs.door.port", 8080);
        sLastError = ERR_NONE;
        return sNextHandle++;
    }

    public static List<NETDEV_VIDEO_CHL_DETAIL_INFO_S> NETDEV_QueryVideoChlDetailList(long userId, int max) {
        List<NETDEV_VIDEO_CHL_DETAIL_INFO_S> channels = new ArrayList<>();
        if (userId != 0 && max > 0) {
            NETDEV_VIDEO_CHL_DETAIL_INFO_S channel = new NETDEV_VIDEO_CHL_DETAIL_INFO_S();
            channel.dwChannelID = 1;
            channel.enStatus = 1;
            channels.add(channel);
        }
        return channels;
    }

    public static synchronized long NETDEV_RealPlay(long userId, NETDEV_PREVIEWINFO_S preview, int winIndex) {
        return userId == 0 ? 0 : sNextHandle++;
    }

    public static int NETDEV_StopRealPlay(long liveId, int winIndex) {
        return 1;
    }

    public static int Scale(float ratio, int x, int y, int winIndex) {
        return 1;
    }

    public static synchronized long NETDEV_Android_StartInputVoiceSrv(long userId, int channelId) {
        return userId == 0 ? 0 : sNextHandle++;
    }

    public static int NETDEV_InputVoiceData(long voiceHandle, byte[] data, int size, NETDEV_AUDIO_SAMPLE_PARAM_S param) {
        Log.v(TAG, "voice " + voiceHandle + ": " + size + " bytes");
        return voiceHandle == 0 ? 0 : 1;
    }

    public static int NETDEV_Android_StopInputVoiceSrv(long voiceHandle) {
        return voiceHandle == 0 ? 0 : 1;
    }

    public static int NETDEV_Android_SetAlarmCallBack(long userId, AlarmCallBack_PF callBack, int userData) {
        return 1;
    }

    public static int NETDEV_Android_SetExceptionCallBack(ExceptionCallBack_PF callBack, int userData) {
        return 1;
    }

    public static int NETDEV_Logout(long userId) {
        return 1;
    }
}
