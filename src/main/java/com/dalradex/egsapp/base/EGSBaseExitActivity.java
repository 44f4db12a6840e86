/*
 * Requires two back presses within two seconds to leave, but only on screens opened from the home
 * screen; on the second press it starts the intent from Rule.getExitIntent. Other screens keep the
 * normal back behaviour.
 */
package com.dalradex.egsapp.base;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.dalradex.egsapp.modules.home.HomeActivity;
import com.dalradex.egsapp.modules.home.Rule;

/**
 * 扩展返回按钮退出。
 */

public class EGSBaseExitActivity extends EGSBaseActivity {
    private static final String TAG = "EGSBaseExitActivity";
    private boolean mIsExit = false;

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed: ");

        // 判断附加信息中是否含有从主页面跳转的标志，避免拦截正常的返回
        if (HomeActivity.isFromHome(getIntent())) {
            if (mIsExit) {
                startActivity(Rule.getExitIntent());
            } else {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT)
                        .show();
                mIsExit = true;
                // Resets the flag after 2000 ms, so a second press after that shows the toast
                // again instead of exiting.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsExit = false;
                    }
                }, 2000);
            }
        } else {
            super.onBackPressed();
        }
    }
}
