/*
 * Application entry point that prepares process-wide services before any screen runs. It starts
 * log capture, then runs the module initialisers in two passes around the setup of the event bus,
 * push, Bluetooth, the global manager and a Retrofit converter, and builds the Retrofit client
 * last. The public static fields hold process-wide mutable state that other code may read and
 * write; they start empty, false or zero. The platform calls attachBaseContext before onCreate, so
 * multidex is installed before any of this setup runs.
 */
package com.dalradex.egsapp;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.clj.fastble.BleManager;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.DeviceAccessWrapper;
import com.dalradex.egsapp.ext.GlobalManager;
import com.dalradex.egsapp.ext.NullOnWrapperConverter;
import com.dalradex.egsapp.push.JPushManager;
import com.dalradex.egsapp.utils.EGSGlobalUtil;
import com.dalradex.egsapp.utils.LogcatHelper;
import com.dalradex.egsapp.utils.retrofit.RetrofitManager;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

import me.xujichang.xbase.base.ext.InitUtil;
import me.xujichang.xbase.net.retrofit.RetrofitCenter;
import me.xujichang.zxinglite.qrcode.QrCodeApplication;

public class App extends QrCodeApplication {
    public static String serverIp = "";
    public static String serverNme = "";
    public static boolean ISCHECK = false;
    public static List<DeviceAccessWrapper> devicePermissions = new ArrayList<>();
    public static int serverInterfacePort;
    public static int serverImagePort;
    @Override
    public void onCreate() {
        super.onCreate();
        // Log capture starts first so that output from the initialisers that follow can be
        // recorded.
        LogcatHelper.getInstance(this).start();
        // BASE_URL is assigned before the module initialisers and the RetrofitManager build below,
        // so all of them read this address. The setting egs.base_url points it at another server.
        EGSConst.EGSUrl.BASE_URL = System.getProperty("egs.base_url", "http://api.example/api/");
        // This module pass runs before the shared services below are set up, and initModulesLow
        // runs after them, so only that second pass can rely on those services being ready.
        InitUtil.initModulesSpeed(EGSConst.Modules, this);
        LiveEventBus //消息总线
                .config()
                .autoClear(true) //消息通道在分发后是否自动清空
                .lifecycleObserverAlwaysActive(false)
                .setContext(this);

        JPushManager.init(this);
        BleManager.getInstance().init(this);
        BleManager.getInstance()
                .enableLog(true);
        GlobalManager.getInstance().register(this);
        RetrofitCenter.addConverter(new NullOnWrapperConverter());
        EGSGlobalUtil.init(this);
        InitUtil.initModulesLow(EGSConst.Modules, this);
        // Built last, after every initialiser, using the base URL chosen above; the returned
        // object is not stored in this method.
        new RetrofitManager.Builder()
                .baseUrl(EGSConst.EGSUrl.BASE_URL)
                .token("")
                .build();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super.attachBaseContext so that the base context is attached when the extra
        // dex files are loaded.
        MultiDex.install(this);
    }
}
