/*
 * Handles JPush callbacks by turning a call message into a launch of EGSCallActivity carrying
 * device and account extras. Pass-through messages are parsed as EGSMessage, saved to the database
 * and then launched, while arriving notifications unwrap their extras into an EGSNotification and
 * launch the same screen. Tapping a notification repeats that launch only when its timestamp is at
 * most 60 seconds old, otherwise it opens MainActivity. Every launch path first asks isActivityTop
 * and does nothing while EGSCallActivity is already in front.
 */
package com.dalradex.egsapp.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.ContextCompat;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.EGSMessage;
import com.dalradex.egsapp.bean.EGSNotification;
import com.dalradex.egsapp.ext.JsonUtil;
import com.dalradex.egsapp.modules.call.EGSCallActivity;
import com.dalradex.egsapp.modules.main.MainActivity;
import com.dalradex.egsapp.room.database.EGSDatabase;
import com.dalradex.egsapp.utils.TimeUtil;

import java.util.Collections;
import java.util.List;

public class EGSJPushMessageReceiver extends JPushMessageReceiver {

    private static final String TAG = "JPushMessageReceiver";

    /**
     * 透传通知消息
     *
     * @param context 上下文
     * @param message 消息
     */
    @Override
    public void onMessage(Context context, CustomMessage message) {
        super.onMessage(context, message);
        Log.i(TAG, "onMessage: " + message);
        processCustomMessage(context,message);
    }

    /**
     * 通知点击事件的回调
     * @param context 上下文
     * @param message 消息
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        super.onNotifyMessageOpened(context, message);
        // Extras too short for the {"data":"..."} wrapper, or wrapping nothing, carry no call.
        EGSNotification egsNotification = message.notificationExtras == null || message.notificationExtras.length() < 11 ? null :
                JsonUtil.getData(
                        message.notificationExtras.
                                substring(9, message.notificationExtras.length() - 2).
                                replace("\\", ""), EGSNotification.class);
        // A missing payload gets Integer.MAX_VALUE so it always takes the main-screen branch;
        // otherwise the age is the current TimeUtil time minus the notification's fastgate time
        // parsed as yyyy-MM-dd HH:mm:ss.
        int timeDif = egsNotification == null ? Integer.MAX_VALUE : TimeUtil.getDateInt()-TimeUtil.DateToInt(egsNotification.getFastgateTime(),"yyyy-MM-dd HH:mm:ss");
        // 通知已超过60秒时只打开主界面 (so does one without a call)
        if (timeDif>60){
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextCompat.startActivity(context, mainIntent, null);
        }else {
            // processNotifyMessage parses the extras again on its own, so this branch only
            // contributes the age check, and the launch can still stop early if the call screen is
            // already on top.
            processNotifyMessage(context,message);
        }

    }

    /**
     * 通知消息到达的回调
     *
     * @param context 上下文
     * @param message 消息
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        super.onNotifyMessageArrived(context, message);
        Log.i(TAG, "onNotifyMessageArrived: " + message);

        // The call screen opens as soon as the notification arrives, without waiting for a tap.
        processNotifyMessage(context, message);
    }

    /**
     * 注册成功、获取rid的回调
     *
     * @param context  上下文
     * @param registrationId rID
     */
    @Override
    public void onRegister(Context context, String registrationId) {
        // The registration ID is only logged; this method neither stores nor forwards it.
        Log.i(TAG, "onRegister: "+ registrationId);
    }

    /**
     * 电话回调
     *
     * @param context 上下文
     * @param message 消息
     */
    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        Log.i(TAG, "onMobileNumberOperatorResult: " + message);
    }

    /**
     * 别名回调
     *
     * @param context 上下文
     * @param message 消息
     */
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage message) {
        Log.i(TAG, "onAliasOperatorResult: " + message);
    }

    /**
     * 命令结果回调
     *
     * @param context 上下文
     * @param message 消息
     */
    @Override
    public void onCommandResult(Context context, CmdMessage message) {
        Log.i(TAG, "onCommandResult: " + message);
    }


    /***
     * 处理系统透传类型的消息
     * @param context 上下文
     * @param message 消息
     */
    private void processCustomMessage(Context context, CustomMessage message) {
        // Checked before parsing so that a message arriving during an active call is neither saved
        // nor relaunched.
        if (isActivityTop(EGSCallActivity.class, context)) {
            Log.e(TAG, "doMessageReceived: EGSCallActivity 已经在运行，本次消息不处理");
            return;
        }
        EGSMessage egsMessage = JsonUtil.getData(message.message, EGSMessage.class);
        // Kept for the messages tab.
        EGSDatabase.getInstance(context).messageDao().addMessages(Collections.singletonList(egsMessage));
        Intent callIntent = new Intent(context, EGSCallActivity.class);
        // These five extras use the same keys and getters as processNotifyMessage, so both entry
        // points hand the call screen the same fields.
        callIntent.putExtra(EGSConst.IntentFlag.CALL_SZ_DEV_NAME, egsMessage.getSzDevName());
        callIntent.putExtra(EGSConst.IntentFlag.CALL_DEV_NAME, egsMessage.getDeviceName());
        callIntent.putExtra(EGSConst.IntentFlag.CALL_DEV_SERIAL_NUM, egsMessage.getDeviceInfo());
        callIntent.putExtra(EGSConst.IntentFlag.ACCOUNT, egsMessage.getPropertyAccountName());
        callIntent.putExtra(EGSConst.IntentFlag.PWD, egsMessage.getPropertyAccountPasswd());

        // NEW_TASK is needed because the receiver's context is not an Activity, and starting an
        // activity from such a context without it throws.
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextCompat.startActivity(context, callIntent, null);
    }


    /***
     * 处理通知消息
     * @param context 上下文
     * @param message 消息
     */
    private void processNotifyMessage(Context context, NotificationMessage message) {
        if (isActivityTop(EGSCallActivity.class, context)) {
            Log.e(TAG, "doMessageReceived: EGSCallActivity 已经在运行，本次消息不处理");
            return;
        }
        // Extras too short for the {"data":"..."} wrapper, or wrapping nothing, carry no call.
        if (message.notificationExtras == null || message.notificationExtras.length() < 11) {
            return;
        }
        // Same {"data":"..."} slicing and backslash removal as in onNotifyMessageOpened; keep the
        // two in step if the payload shape changes.
        EGSNotification egsNotification =
                JsonUtil.getData(
                        message.notificationExtras.
                                substring(9, message.notificationExtras.length() - 2).
                                replace("\\", ""), EGSNotification.class);
        // If JsonUtil yields null, no call screen is started.
        if (egsNotification == null) {
            return;
        }
        Intent callIntent = new Intent(context, EGSCallActivity.class);
        callIntent.putExtra(EGSConst.IntentFlag.CALL_SZ_DEV_NAME, egsNotification.getSzDevName());
        callIntent.putExtra(EGSConst.IntentFlag.CALL_DEV_NAME, egsNotification.getDeviceName());
        callIntent.putExtra(EGSConst.IntentFlag.CALL_DEV_SERIAL_NUM, egsNotification.getDeviceInfo());
        callIntent.putExtra(EGSConst.IntentFlag.ACCOUNT, egsNotification.getPropertyAccountName());
        callIntent.putExtra(EGSConst.IntentFlag.PWD, egsNotification.getPropertyAccountPasswd());

        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextCompat.startActivity(context, callIntent, null);
    }

    /**
     * Compares the class name of the foreground task's top activity with the fully qualified name
     * of cls; getRunningTasks(1) returns at most one task, and an empty list counts as not on top.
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
