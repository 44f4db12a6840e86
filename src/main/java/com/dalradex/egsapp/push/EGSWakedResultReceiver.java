/*
 * Logs the wake type JPush reports through either onWake overload after letting the base class
 * handle it; nothing else happens on wake.
 */
package com.dalradex.egsapp.push;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.service.WakedResultReceiver;

public class EGSWakedResultReceiver extends WakedResultReceiver {

    private static final String TAG = "WakedResultReceiver";

    @Override
    public void onWake(int wakeType) {
        super.onWake(wakeType);
        Log.i(TAG, "onWake: " + wakeType);
    }

    @Override
    public void onWake(Context context, int wakeType) {
        super.onWake(context, wakeType);
        Log.i(TAG, "onWake: " + wakeType);
    }
}
