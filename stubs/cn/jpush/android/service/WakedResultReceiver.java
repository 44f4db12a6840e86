/*
 * Stand-in for JPush's WakedResultReceiver (JPush's Android SDK is not served by any registry):
 * told when the push service woke the app, with the kind of wake in the extra "waked_type".
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WakedResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        onWake(context, intent.getIntExtra("waked_type", 0));
    }

    public void onWake(int wakeType) {
    }

    public void onWake(Context context, int wakeType) {
    }
}
