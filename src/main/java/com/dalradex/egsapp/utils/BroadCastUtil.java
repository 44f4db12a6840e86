/*
 * Sends a broadcast carrying only the given action through the app-local LocalBroadcastManager, so
 * only in-process receivers registered for that action receive it.
 */
package com.dalradex.egsapp.utils;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BroadCastUtil {
    public static void sendLocal(String action, Context context) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent();
        intent.setAction(action);
        manager.sendBroadcast(intent);
    }
}
