/*
 * Keeps one static ringtone for the whole process, built on the first start call from the device's
 * default ringtone URI. start plays it only when it is not already playing, so repeated calls do
 * not restart it. stop halts it but keeps the instance for later reuse.
 */
package com.dalradex.egsapp.modules.call;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

public class RingManager {
    private static Ringtone mRingtone;
    public static void stop() {

        if (mRingtone != null) {
            mRingtone.stop();
        }

    }

    public static void start(final Context context) {
        if (mRingtone == null) {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
            // setLooping exists only from Android P, so on older versions the tone plays once per
            // play call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ringtone.setLooping(true);
            }
            mRingtone = ringtone;
        }

        if (!mRingtone.isPlaying()) {
            mRingtone.play();
        }

    }

    private static Uri getSystemDefaultRingtoneUri(Context context) {
        return RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
    }

}
