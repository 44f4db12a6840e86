/*
 * Stores the logged-in user's fields in a private preferences file named after LoginInfo, and
 * keeps the last account, password, server name, address and ports in the app's default
 * preferences. Both stores are reached through GlobalManager.getCurrentContext(), so that context
 * must be available before any method here runs. Whether a user counts as logged in depends only
 * on the stored "m" value: saveLoginInfo writes it, getLoginInfo and isUserLogin read it, and
 * clearLoginInfo removes it.
 */
package com.dalradex.egsapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalradex.egsapp.bean.LoginInfo;
import com.dalradex.egsapp.ext.GlobalManager;
import com.google.common.base.Strings;

public class PrefUtil {

    /**
     * True only while a non-empty "m" is stored, so saving a LoginInfo whose m is null or empty
     * still leaves the user counted as logged out.
     */
    public static boolean isUserLogin() {
        return getLoginInfo() != null;
    }

    public static void saveLoginInfo(LoginInfo loginInfo) {
        SharedPreferences preferences = GlobalManager.getCurrentContext()
                .getSharedPreferences(LoginInfo.class.getSimpleName(), Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getLoginInfo call right after this sees the new values.
        preferences.edit()
                .putString("e", loginInfo.getE())
                .putString("m", loginInfo.getM())
                .putString("p", loginInfo.getP())
                .putString("u", loginInfo.getU())
                .putString("uid", loginInfo.getUid()).apply();
    }

    public static LoginInfo getLoginInfo() {
        LoginInfo loginInfo = new LoginInfo();
        SharedPreferences preferences = GlobalManager.getCurrentContext()
                .getSharedPreferences(LoginInfo.class.getSimpleName(), Context.MODE_PRIVATE);
        String m = preferences.getString("m", "");
        // Only "m" decides whether a login exists; the other fields fall back to "" when absent.
        if (Strings.isNullOrEmpty(m))
            return null;
        loginInfo.setM(m);
        loginInfo.setE(preferences.getString("e", ""));
        loginInfo.setU(preferences.getString("u", ""));
        loginInfo.setP(preferences.getString("p", ""));
        loginInfo.setUid(preferences.getString("uid", ""));
        return loginInfo;
    }

    public static LoginInfo getUserLogon() {
        return getLoginInfo();
    }

    /**
     * Clears every key in the login file, so isUserLogin returns false afterwards, while the last
     * account and server settings in the default preferences stay.
     */
    public static void clearLoginInfo() {
        GlobalManager.getCurrentContext().getSharedPreferences(LoginInfo.class.getSimpleName(), Context.MODE_PRIVATE).
                edit().clear().apply();
    }

    public static String getLastAccount() {
        return getDefaultSp().getString("last_account", "");
    }

    public static String getLastPwd() {
        return getDefaultSp().getString("last_pwd", "");
    }

    public static String getLastServerName() {
        return getDefaultSp().getString("serverIpName", "");
    }

    public static String getLastServerIp() {
        return getDefaultSp().getString("serverIp", "");
    }

    /**
     * 0 means no port has been saved yet.
     */
    public static int getLastServerImagePort() {
        return getDefaultSp().getInt("serverImagePort", 0);
    }

    public static int getLastServerInterfacePort() {
        return getDefaultSp().getInt("serverInterfacePort", 0);
    }

    public static void saveLastAccount(String username) {
        getDefaultSp().edit()
                .putString("last_account", username)
                .apply();
    }

    public static void saveLastPwd(String pwd) {
        getDefaultSp().edit()
                .putString("last_pwd", pwd)
                .apply();
    }

    public static void saveLastServerName(String serverName) {
        getDefaultSp().edit()
                .putString("serverIpName", serverName)
                .apply();

    }

    public static void saveLastServerIp(String serverIp) {
        getDefaultSp().edit()
                .putString("serverIp", serverIp)
                .apply();
    }

    public static void saveLastServerImagePort(int serverImagePort) {
        getDefaultSp().edit()
                .putInt("serverImagePort", serverImagePort)
                .apply();
    }

    public static void saveLastServerInterfacePort(int serverInterfacePort) {
        getDefaultSp().edit()
                .putInt("serverInterfacePort", serverInterfacePort)
                .apply();
    }

    /**
     * The default preferences are a separate file from the LoginInfo one, so clearLoginInfo leaves
     * these values untouched.
     */
    private static SharedPreferences getDefaultSp() {
        Context context = GlobalManager.getCurrentContext();
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
