/*
 * Base activity that routes its loading-dialog calls through the GlobalManager singleton, checks
 * runtime and overlay permissions, shows an error dialog with a dismiss callback, and calls
 * JPushManager on every resume and pause.
 */
package com.dalradex.egsapp.ext;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalradex.egsapp.push.JPushManager;

import me.xujichang.xbase.ui.activity.BaseActionBarActivity;

public abstract class ExtBaseActivity extends BaseActionBarActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void operateLoading(Loading loading) {
        GlobalManager.getInstance().displayLoading(loading);
    }

    /**
     * 检查权限
     */
    protected boolean checkPermissions(String[] permissions) {
        // A null array counts as all granted; an empty array also returns true because the loop
        // never runs.
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            // Stops at the first permission found denied, so a single missing grant makes the
            // whole check false.
            if (ContextCompat.checkSelfPermission(getContext(), permission)
                    == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    protected void showErrorWithDismiss(String msg, DialogInterface.OnDismissListener l) {
        new MaterialDialog.Builder(this).title("出错").dismissListener(l)
                .content(msg).build().show();
    }

    protected void hideLoading() {
        GlobalManager.getInstance().displayLoading(Loading.STOP);
    }

    protected void showLoading(String msg) {
        // When a loading dialog is already showing, its text is changed first;
        // displayLoading(START, msg) then shows the same dialog, or builds one if none exists, and
        // sets the message again.
        if (GlobalManager.getInstance().isLoadingShowing()) {
            GlobalManager.getInstance().changeMsg(msg);
        }
        GlobalManager.getInstance().displayLoading(Loading.START, msg);
    }

    protected boolean checkOverlays() {
        // Before API 23 (M) overlay drawing needs no runtime grant, so the check passes;
        // Settings.canDrawOverlays only exists from M on.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || Settings.canDrawOverlays(this);
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected void toSettings() {
        // Opens the system overlay-permission screen for this app's package; the result comes back
        // to onActivityResult with request code 0.
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName())), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushManager.activityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushManager.activityPause();
    }
}
