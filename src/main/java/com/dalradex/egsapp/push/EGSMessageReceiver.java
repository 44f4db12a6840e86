/*
 * Receives JPush broadcast intents and dispatches on the action string. Only a received
 * notification does lasting work: its title, alert text and extra JSON are stored as a NOTIFY
 * PushMessage with the current time through the jPush DAO. Registration reads the ID and keeps
 * nothing, an opened notification is only logged, and custom-message and button-click actions are
 * ignored. doMessageReceived and showMessageTip hold the call-message checks and a system-level
 * prompt dialog.
 */
package com.dalradex.egsapp.push;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import cn.jpush.android.helper.Logger;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.EGSMessage;
import com.dalradex.egsapp.ext.JsonUtil;
import com.dalradex.egsapp.modules.call.EGSCallActivity;
import com.dalradex.egsapp.room.database.EGSDatabase;
import com.dalradex.egsapp.room.entity.PushMessage;
import com.dalradex.egsapp.utils.CalenderUtil;

import java.util.List;

public class EGSMessageReceiver extends BroadcastReceiver {

    private static final String TAG = "EGSMessageReceiver";
    /**
     * Fetched lazily on the first onReceive and reused by later broadcasts delivered to the same
     * instance; doNotificationReceived relies on it having been set first.
     */
    private EGSDatabase mDatabase;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mDatabase == null) {
            mDatabase = EGSDatabase.getInstance(context);
        }
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive - " + intent.getAction());

        // Constant-first equals keeps a null action harmless: it matches no branch and is logged
        // as unhandled.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            doRegistration(bundle);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // 自定义消息在此不处理
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            // getInt yields 0 when the ID key is absent, so a missing ID logs as 0.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            doNotificationReceived(bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            doNotificationOpened(bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_CLICK_ACTION".equals(intent.getAction())) {
            // 通知按钮点击在此不处理
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    private void doNotificationOpened(Bundle bundle) {
        Log.d(TAG, "用户点击打开了通知");
    }

    private void doNotificationReceived(Bundle bundle) {
        Log.d(TAG, "收到了通知");
        // The stored row takes its title, alert text and extra JSON from these keys.
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        String alert = bundle.getString("cn.jpush.android.ALERT");
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        Integer notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
        String htmlPath = bundle.getString("cn.jpush.android.HTML_PATH");
        String htmlContent = bundle.getString("cn.jpush.android.HTML_RES");
        String msgId = bundle.getString("cn.jpush.android.MSG_ID");
        String bigText = bundle.getString("cn.jpush.android.BIG_TEXT");
        String bigPicPath = bundle.getString("cn.jpush.android.BIG_PIC_PATH");
        String inbox = bundle.getString("cn.jpush.android.INBOX");
        String notiPriority = bundle.getString("cn.jpush.android.NOTI_PRIORITY");
        String notiCategory = bundle.getString("cn.jpush.android.NOTI_CATEGORY");

        PushMessage pushMessage = new PushMessage();
        pushMessage.setExtra(extra);
        pushMessage.setTitle(title);
        pushMessage.setMessage(alert);
        pushMessage.setType(EGSConst.MessageType.NOTIFY);
        // Receive time is epoch milliseconds from the device clock, not a time carried in the push
        // payload.
        pushMessage.setReceiveTime(System.currentTimeMillis());
        // The insert runs synchronously on the thread that called onReceive, which for a broadcast
        // receiver is the main thread.
        mDatabase.jPushDao().addMessage(pushMessage);
    }

    private void doMessageReceived(Context context, Bundle bundle) {

        String title = bundle.getString("cn.jpush.android.TITLE");
        String alert = bundle.getString("cn.jpush.android.MESSAGE");
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        String msgId = bundle.getString("cn.jpush.android.MSG_ID");
        // The MESSAGE extra holds the JSON body that is parsed into EGSMessage.
        EGSMessage egsMessage = JsonUtil.getData(alert, EGSMessage.class);
        if (isActivityTop(EGSCallActivity.class, context)) {
            Log.e(TAG, "doMessageReceived: EGSCallActivity 已经在运行，本次消息不处理");
            return;
        }

        // Only incoming-call alarms are age-checked: one older than EGSConst.Value.MINUTE_BEFORE
        // by CalenderUtil's measure is dropped, while other alarm types are not dropped here.
        if (EGSConst.AlarmType.WARNGING_INCALL.getCode() == egsMessage.getAlarmTypes() &&
                CalenderUtil.isLongBeforeCurrent(egsMessage.getLocalTimeInfo(), EGSConst.Value.MINUTE_BEFORE)) {
            Log.e(TAG, "doMessageReceived: EGSCallActivity 消息太久 不做连接");
            return;
        }

    }

    private void showMessageTip(Context context, EGSMessage egsMessage) {
        String title = String.format("收到来自%s的呼叫消息", egsMessage.getDeviceName());
        String content = String.format("这是来自%s的呼叫消息,点击确定可查看设备视频", egsMessage.getDeviceName());

        // autoDismiss(false) stops the buttons from closing the dialog themselves, so the onAny
        // callback dismisses it for both 查看 and 取消; cancelable(false) blocks back-press and
        // outside touches.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .cancelable(false)
                .autoDismiss(false)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .positiveText("查看")
                .negativeText("取消");
        MaterialDialog dialog = builder.build();
        // The dialog is not tied to an Activity, so it needs a system window type:
        // TYPE_APPLICATION_OVERLAY from Android O (API 26) on and TYPE_SYSTEM_ALERT before it,
        // both of which require the overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.show();
    }


    private void doRegistration(Bundle bundle) {
        String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
    }


    /**
     * Same check as in EGSJPushMessageReceiver: the top activity of the single foreground task
     * from getRunningTasks(1) is matched by fully qualified class name, and no tasks means false.
     */
    private boolean isActivityTop(Class cls, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(1);
        if (runningTasks.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);

        String cmpNameTemp = runningTaskInfo.topActivity.getClassName();
        String cmpNameTar = cls.getName();
        return cmpNameTemp.equals(cmpNameTar);
    }
}
