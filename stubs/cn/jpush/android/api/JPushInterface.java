/*
 * Stand-in for JPush's JPushInterface (JPush's Android SDK is not served by any registry). A plain
 * stand-in for the push service: it logs the calls; pushes reach the app as broadcasts, which
 * JPushMessageReceiver hands to the app's callbacks.
 */
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.helper.Logger;

public class JPushInterface {
    private static final String TAG = "JPushInterface";

    public static void init(Context context) {
        Logger.d(TAG, "init");
    }

    public static void requestPermission(Context context) {
        Logger.d(TAG, "requestPermission");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        Logger.d(TAG, "setAlias " + sequence + ": " + alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        Logger.d(TAG, "deleteAlias " + sequence);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onFragmentResume(Context context, String name) {
    }

    public static void onFragmentPause(Context context, String name) {
    }
}
