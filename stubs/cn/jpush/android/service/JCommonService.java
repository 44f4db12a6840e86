/*
 * Stand-in for JPush's JCommonService (JPush's Android SDK is not served by any registry): the
 * service apps declare so that the push service can keep its connection; it does nothing here.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
