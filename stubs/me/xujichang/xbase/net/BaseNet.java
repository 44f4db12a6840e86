/*
 * Stand-in for the xbase library's network module (the library is not served by any registry):
 * it hands the Application to the network classes.
 */
package me.xujichang.xbase.net;

import android.app.Application;

import me.xujichang.xbase.base.ModuleBase;
import me.xujichang.xbase.net.ext.NetPrefUtil;

public class BaseNet extends ModuleBase {
    @Override
    public void initSpeed(Application application) {
        NetPrefUtil.init(application);
    }
}
