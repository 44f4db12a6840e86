/*
 * Routes the app between its main screen, login and exit. Creating the activity opens the main
 * screen. Each later intent delivered to onNewIntent picks one action from its operate_tag extra:
 * exit, main, login or logout. Rule builds these intents. Each screen launched from here carries
 * FROM_HOME=true, and isFromHome lets that screen check for it. Logout and login both start the
 * login screen and differ only in what they log.
 */
package com.dalradex.egsapp.modules.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.dalradex.egsapp.base.EGSBaseActivity;

/**
 * 统筹处理逻辑
 * 包含
 * /登录  -> 登录成功
 * 注销 -> 重新登录
 * 退出
 */
public class HomeActivity extends EGSBaseActivity {


    public static final String TAG = "HomeActivity";


    /**
     * Returns false for a null intent and for an intent without the from_home extra.
     */
    public static boolean isFromHome(Intent intent) {
        if (null == intent) {
            return false;
        }
        return intent.getBooleanExtra(FROM_HOME, false);
    }

    public static final String OPERATE_TAG = "operate_tag";
    public static final String FROM_HOME = "from_home";
    /**
     * Values read from the operate_tag extra: -1 exits, 0 opens the main screen, 1 logs out, 2
     * logs in.
     */
    public static final int TAG_EXIT = -1;
    public static final int TAG_MAIN = 0;
    public static final int TAG_LOGIN_OUT = 1;
    public static final int TAG_LOGIN = 2;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null == intent) {
            // A null intent closes this activity instead of routing it.
            finish();
            return;
        }
        // A missing operate_tag reads as TAG_MAIN, so a bare intent reopens the main screen. Values
        // outside the four tags do nothing.
        int operate = intent.getIntExtra(OPERATE_TAG, TAG_MAIN);
        switch (operate) {
            case TAG_MAIN:
                doMain();
                break;
            case TAG_EXIT:
                doExit();
                break;
            case TAG_LOGIN_OUT:
                doLoginOut();
                break;
            case TAG_LOGIN:
                doLogin();
                break;
        }
    }

    private void doExit() {
        Log.i(TAG, "doExit: ");
        // finish() ends only this activity; screens it already started are left running.
        finish();
    }

    private void doLoginOut() {
        Log.i(TAG, "doLoginOut: ");
        doLogin();
    }

    private void doLogin() {
        Log.i(TAG, "doLogin: ");
        Intent intent = new Intent(Rule.ACTION_LOGIN);
        intent.putExtra(FROM_HOME,true);
        startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, including re-creation with a saved state, so each re-creation
        // starts the main screen again.
        doMain();
    }

    private void doMain() {
        Log.i(TAG, "doMain: ");
        Intent intent = new Intent(Rule.ACTION_MAIN);
        intent.putExtra(FROM_HOME, true);
        startActivity(intent);
    }

}
