/*
 * Stand-in for the xbase library's NetPrefUtil (the library is not served by any registry): the
 * preferences of the network layer, where RetrofitCenter keeps the session cookies.
 */
package me.xujichang.xbase.net.ext;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class NetPrefUtil {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static SharedPreferences getDefault() {
        return sApplication.getSharedPreferences("xbase_net", Context.MODE_PRIVATE);
    }
}
