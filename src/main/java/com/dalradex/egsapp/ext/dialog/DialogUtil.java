/*
 * Builds dialogs on the current screen's context; each callback decides when its dialog closes.
 */
package com.dalradex.egsapp.ext.dialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalradex.egsapp.ext.GlobalManager;

/**
 * Dialogs on the current screen. Their buttons do not close them: the callbacks dismiss them.
 */
public class DialogUtil {

    /**
     * The title also serves as the input's hint; the callback gets the typed text and must dismiss
     * the dialog itself.
     */
    public static void showInputDialog(String title, String prefill, MaterialDialog.InputCallback callback) {
        new MaterialDialog.Builder(GlobalManager.getCurrentContext())
                .title(title)
                .input(title, prefill, callback)
                .positiveText("确定")
                .autoDismiss(false)
                .show();
    }

    /**
     * onAny hands both the confirm and the cancel clicks to the callback, which tells them apart
     * by the action passed in.
     */
    public static void showWarningDialog(String content, MaterialDialog.SingleButtonCallback callback) {
        new MaterialDialog.Builder(GlobalManager.getCurrentContext())
                .title("提示")
                .content(content)
                .positiveText("确定")
                .negativeText("取消")
                .onAny(callback)
                .autoDismiss(false)
                .show();
    }
}
