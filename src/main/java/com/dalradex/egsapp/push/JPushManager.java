/*
 * Static wrapper over JPushInterface that keeps the Application passed to init and hands it to
 * every later call, so init must run before any other method. Alias setting and deletion share
 * sequence number 1000, and the remaining methods forward Activity and Fragment resume and pause
 * events.
 */
package com.dalradex.egsapp.push;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.dalradex.egsapp.bean.LoginInfo;

public class JPushManager {
    private static Application sApplication;

    /**
     * 设置别名
     *
     * @param info
     */
    public static void setAlias(LoginInfo info) {
        // The alias value is LoginInfo.getM(); stopPush deletes it using the same sequence 1000.
        JPushInterface.setAlias(sApplication, 1000, info.getM());
    }

    /**
     * 停止推送
     */
    public static void stopPush() {
        JPushInterface.deleteAlias(sApplication, 1000);
    }


    /**
     * 初始化
     *
     * @param application
     */
    public static void init(Application application) {
        sApplication = application;
        JPushInterface.init(sApplication);
        JPushInterface.requestPermission(sApplication);
    }

    /**
     * 应用恢复状态
     */
    public static void activityResume(){
        JPushInterface.onResume(sApplication);
    }

    public static void activityPause(){
        JPushInterface.onPause(sApplication);
    }

    public static void fragmentPause(String componentName){
        JPushInterface.onFragmentPause(sApplication,componentName);
    }

    public static void fragmentResume(String componentName){
        JPushInterface.onFragmentResume(sApplication,componentName);
    }

}
