/*
 * Holds the logged-in user's LoginInfo in a static field and resolves it in tiers: memory first,
 * then PrefUtil preferences, then the Room user table, backfilling the faster tiers on each hit.
 * Login, rename and logout push the same state out to the push alias, the NetSdkManager cloud
 * login, preferences and the database. It also turns numeric codes into display text: two lookups
 * build their SparseArray caches from enums on first use, and the photo and application tables
 * stay null until init has run.
 */
package com.dalradex.egsapp.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.LoginInfo;
import com.dalradex.egsapp.ext.GlobalManager;
import com.dalradex.egsapp.modules.login.EGSLoginActivity;
import com.dalradex.egsapp.push.JPushManager;
import com.dalradex.egsapp.room.dao.UserDao;
import com.dalradex.egsapp.room.database.EGSDatabase;
import com.dalradex.netdevsdk.demo.NetSdkManager;
import com.google.common.base.Strings;
import com.pgyersdk.update.PgyUpdateManager;

import me.xujichang.xbase.net.ext.NetPrefUtil;

public class EGSGlobalUtil {
    public static SparseArray<EGSConst.AlarmType> alarmTypesCache;
    private static SparseArray<EGSConst.CheckMode> sModeSparseArray;
    public static LoginInfo sLoginInfo;
    private static SparseArray<String> sPhotoStatus;
    private static SparseArray<String> sApplicationStatus;

    /**
     * A database hit is also written back to preferences and memory, so the next call stops at an
     * earlier tier; only the in-memory tier requires a non-empty password field.
     */
    public static boolean isUserLogin() {
        if (sLoginInfo != null && !Strings.isNullOrEmpty(sLoginInfo.getP())) {
            return true;
        }
        if (PrefUtil.isUserLogin()) {
            sLoginInfo = PrefUtil.getLoginInfo();
            return true;
        }
        LoginInfo loginInfo = getUserDao().queryAccountLogon();
        if (loginInfo != null) {
            PrefUtil.saveLoginInfo(loginInfo);
            sLoginInfo = loginInfo;
            return true;
        }
        return false;
    }

    /**
     * Gets the database from the current global context on every call instead of keeping a DAO
     * reference.
     */
    public static UserDao getUserDao() {
        return EGSDatabase.getInstance(GlobalManager.getCurrentContext()).userDao();
    }

    /**
     * Registers the push alias and the SDK cloud login before caching and persisting the info in
     * memory, preferences and the database.
     */
    public static void saveLoginInfo(LoginInfo info) {
        JPushManager.setAlias(info);
        NetSdkManager.getInstance().cloudLogin(info.getU(), info.getP());
        sLoginInfo = info;
        PrefUtil.saveLoginInfo(info);
        getUserDao().addOrUpdateUserInfo(info);
    }

    /**
     * Starts the login screen from whatever context GlobalManager reports as current.
     */
    public static void toLogin() {
        Intent intent = new Intent(GlobalManager.getCurrentContext(), EGSLoginActivity.class);
        ContextCompat.startActivity(GlobalManager.getCurrentContext(), intent, null);
    }

    /**
     * Reverses each tier and side effect of saveLoginInfo; passing null to putStringSet removes
     * the stored cookie set.
     */
    public static void clearLogonInfo() {
        sLoginInfo = null;
        PrefUtil.clearLoginInfo();
        NetPrefUtil.getDefault().edit().putStringSet("cookies", null).apply();
        getUserDao().clearLogonStatus();
        NetSdkManager.getInstance().reset();
        JPushManager.stopPush();
    }

    /**
     * Same lookup order as isUserLogin, but any non-null cached object is returned without
     * checking its password field; returns null when every tier is empty.
     */
    public static LoginInfo getLogonInfo() {
        if (sLoginInfo != null) {
            return sLoginInfo;
        }
        if (PrefUtil.getLoginInfo() != null) {
            sLoginInfo = PrefUtil.getLoginInfo();
            return sLoginInfo;
        }
        LoginInfo loginInfo = getUserDao().queryAccountLogon();
        if (loginInfo != null) {
            PrefUtil.saveLoginInfo(loginInfo);
            sLoginInfo = loginInfo;
            return sLoginInfo;
        }
        return null;
    }

    /**
     * The cache is built once from all AlarmType values; if two share a code, the later one wins.
     */
    public static String convertAlarmType(int alarmType) {
        if (alarmTypesCache == null) {
            alarmTypesCache = new SparseArray<>();
            for (EGSConst.AlarmType type : EGSConst.AlarmType.values()) {
                alarmTypesCache.put(type.getCode(), type);
            }
        }
        int index = alarmTypesCache.indexOfKey(alarmType);
        if (index < 0) {
            return "未知告警类型";
        }
        return alarmTypesCache.get(alarmType).getDes();
    }

    /**
     * Copies the password field from the current login onto the new info, so a current login must
     * exist; getLogonInfo returning null makes this throw.
     */
    public static void updateLoginName(LoginInfo info) {
        info.setP(getLogonInfo().getP());
        JPushManager.setAlias(info);
        NetSdkManager.getInstance().cloudLogin(info.getU(), info.getP());
        sLoginInfo = info;
        PrefUtil.saveLoginInfo(info);
        getUserDao().addOrUpdateUserInfo(info);
    }

    /**
     * The parameter order differs from the save order below; serverName comes before serverIp, and
     * the image port before the interface port.
     */
    public static void saveLastLoginAccount(String name, String pwd, String serverName, String serverIp, int serverImagePort, int serverInterfacePort) {
        PrefUtil.saveLastAccount(name);
        PrefUtil.saveLastPwd(pwd);
        PrefUtil.saveLastServerIp(serverIp);
        PrefUtil.saveLastServerName(serverName);
        PrefUtil.saveLastServerInterfacePort(serverInterfacePort);
        PrefUtil.saveLastServerImagePort(serverImagePort);
    }

    public static String getLastLoginAccount() {
        return PrefUtil.getLastAccount();
    }

    public static String getLastLoginPwd() {
        return PrefUtil.getLastPwd();
    }

    public static String getLastServerName() {
        return PrefUtil.getLastServerName();
    }

    public static String getLastServerIp() {
        return PrefUtil.getLastServerIp();
    }

    public static int getLastServerImagePort() {
        return PrefUtil.getLastServerImagePort();
    }

    public static int getLastServerInterfacePort() {
        return PrefUtil.getLastServerInterfacePort();
    }

    /**
     * An unknown code returns a message embedding it, so mode 9 yields "code 9 未在字典内，" instead of
     * null.
     */
    public static String getCheckMode(int mode) {
        if (sModeSparseArray == null) {
            sModeSparseArray = new SparseArray<>();
            for (EGSConst.CheckMode item : EGSConst.CheckMode.values()) {
                sModeSparseArray.put(item.getCode(), item);
            }
        }
        EGSConst.CheckMode checkMode = sModeSparseArray.get(mode);
        if (checkMode == null) {
            return String.format("code %s 未在字典内，", mode);
        }
        return checkMode.getValue();
    }

    /**
     * Registers the update manager with default builder settings; the context argument is not
     * used.
     */
    public static void checkUpdate(Context context) {
        PgyUpdateManager.Builder builder = new PgyUpdateManager.Builder();
        builder.register();
    }

    /**
     * Codes missing from the table, such as 1, fall back to "初始化"; init must have run first, or
     * the field is null.
     */
    public static String getPhotoStatus(int status) {
        return sPhotoStatus.get(status, "初始化");
    }


    public static String getApplicationStatus(int status) {
        return sApplicationStatus.get(status, "初始化");
    }

    /**
     * Application codes fall into three groups: 0 to 8, 0xf (15), and 0x3e8 to 0x3f6 (1000 to
     * 1014), several of which repeat the meaning of a small code.
     */
    public static void init(Application application) {
        sPhotoStatus = new SparseArray<>();
        sPhotoStatus.put(-1, "未提取");
        sPhotoStatus.put(0, "提取成功");
        sPhotoStatus.put(2, "提取失败");
        sApplicationStatus = new SparseArray<>();
        sApplicationStatus.put(0, "下发成功");
        sApplicationStatus.put(1, "未下发");
        sApplicationStatus.put(2, "初始化检测失败");
        sApplicationStatus.put(3, "人脸检测失败");
        sApplicationStatus.put(4, "图片未检测到人脸");
        sApplicationStatus.put(5, "Jpeg图片解码失败");
        sApplicationStatus.put(6, "人脸图片质量分数不足");
        sApplicationStatus.put(7, "图片缩放失败");
        sApplicationStatus.put(8, "未启用智能");
        sApplicationStatus.put(0xf, "通用执行失败");
        sApplicationStatus.put(0x3e8, "算法初始化失败");
        sApplicationStatus.put(0x3e9, "人脸检测失败");
        sApplicationStatus.put(0x3ea, "图片未检测到人脸");
        sApplicationStatus.put(0x3eb, "jpeg照片解码失败");
        sApplicationStatus.put(0x3ec, "图片质量分数不满足");
        sApplicationStatus.put(0x3ed, "图片缩放失败");
        sApplicationStatus.put(0x3ee, "未启用智能");
        sApplicationStatus.put(0x3ef, "导入图片过小");
        sApplicationStatus.put(0x3f0, "导入图片过大");
        sApplicationStatus.put(0x3f1, "导入图片分辨率超过1920*1080");
        sApplicationStatus.put(0x3f2, "导入图片不存在");
        sApplicationStatus.put(0x3f3, "人脸元素个数已达到上限");
        sApplicationStatus.put(0x3f4, "智能棒算法模型不匹配");
        sApplicationStatus.put(0x3f5, "人脸导入库成员证件号非法");
        sApplicationStatus.put(0x3f6, "人脸导入库成员图片格式错误");

    }
}
