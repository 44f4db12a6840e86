/*
 * Process-wide singleton, registered as the Application's lifecycle callbacks, that keeps a stack
 * of created activities so toasts and dialogs use the most recently created live activity, or the
 * Application when none is left. It owns at most one loading dialog and one error dialog. Every
 * loading change funnels into updateLoadingState, where START builds the dialog on demand and STOP
 * dismisses and clears it. register must run first so that getApplication and the no-activity
 * fallback of getCurrentContext have an Application. Destroying any activity stops the loading
 * dialog and drops an error dialog owned by that activity.
 */
package com.dalradex.egsapp.ext;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.Observer;

import java.util.Stack;

public class GlobalManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Activities are pushed on creation and removed on destruction; the top is the latest created
     * one still alive, not necessarily the one in front.
     */
    private Stack<Activity> mActivities = new Stack<>();

    private MaterialDialog errDialog;
    private static final String TAG = "GlobalManager";

    /**
     * The shared loading dialog; null means none has been built since the last STOP.
     */
    private MaterialDialog loading;
    private Application mApplication;


    /**
     * Private so the only instance is the one held by classHolder.
     */
    private GlobalManager() {
    }

    public static void showToast(String msg) {
        Toast.makeText(getCurrentContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The Loop variants may be called from a thread without a looper: there they hand the work to
     * the main thread and return at once.
     */
    public static void showLoopToast(String msg) {
        // A null looper means the caller is a plain worker thread; Toast needs a looper on the
        // calling thread, so the work is posted to the main thread.
        if (Looper.myLooper() == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(msg);
                }
            });
        } else {
            Toast.makeText(getCurrentContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLoopLoading() {
        if (Looper.myLooper() == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    startLoading();
                }
            });
        } else {
            startLoading();
        }
    }

    public static void stopLoopLoading() {
        if (Looper.myLooper() == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    getInstance().updateLoadingState(Loading.STOP);
                }
            });
        } else {
            getInstance().updateLoadingState(Loading.STOP);
        }
    }


    /**
     * A null throwable shows nothing; otherwise its localized message is toasted.
     */
    public static void displayError(Throwable throwable) {
        if (throwable != null) {
            showToast(throwable.getLocalizedMessage());
        }
    }

    public static void showLoading(Observer observer, String msg) {
        startLoading();
    }

    public static void displayError(String msg) {
        getInstance().showError(msg);
    }

    public static Application getApplication() {
        return getInstance().mApplication;
    }

    /**
     * Any earlier error dialog is dismissed and dropped first, so only the newest error is on
     * screen.
     */
    private void showError(String msg) {
        if (errDialog != null) {
            if (errDialog.isShowing()) {
                errDialog.dismiss();
            }
            errDialog = null;
        }
        errDialog = new MaterialDialog.Builder(getCurrentContext())
                .title("出错")
                .content(msg).build();
        errDialog.setContent(msg);
        errDialog.show();
    }

    /**
     * 给Application注册ActivityLifecycleCallbacks
     *
     * @param application
     */
    public void register(Application application) {
        // Stores the Application for later lookups and subscribes this instance to every
        // activity's lifecycle events.
        this.mApplication = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public boolean isLoadingShowing() {
        if (loading == null) {
            return false;
        }
        return loading.isShowing();
    }

    /**
     * With no dialog yet, START builds and shows one with the default text before the content is
     * replaced by msg.
     */
    public void changeMsg(String msg) {
        if (loading == null) {
            displayLoading(Loading.START);
        }
        loading.setContent(msg);
    }

    /**
     * The state change runs first, then msg is applied through changeMsg.
     */
    public void displayLoading(Loading loading, String msg) {
        displayLoading(loading);
        changeMsg(msg);
    }

    /**
     * 获取全局管理类
     *
     * @return 全局管理类
     */
    public static GlobalManager getInstance() {
        // The holder class is initialised only on first use, and class initialisation runs once,
        // so one instance is created lazily.
        return classHolder.instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.push(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.i(TAG, "onActivityDestroyed: ");
        // Removes the activity wherever it sits in the stack, not only from the top.
        mActivities.remove(activity);
        if (errDialog != null && errDialog.getOwnerActivity() == activity) {
            errDialog.dismiss();
            errDialog = null;
        }
        // Any destroyed activity stops the loading dialog, even one shown over a different
        // activity.
        if (loading != null) {
            updateLoadingState(Loading.STOP);
            Log.i(TAG, "onActivityDestroyed: 停止Loading");
        }
    }


    public static void finishActivity(Activity activity) {
        // On API 21 and later this plays the exit transition before finishing; earlier it just
        // finishes.
        ActivityCompat.finishAfterTransition(activity);
    }

    public static void finishAllActivities() {
        // finish only requests closing; each activity leaves the stack later through
        // onActivityDestroyed.
        for (Activity activity : getInstance().mActivities
        ) {
            activity.finish();

        }
    }

    /**
     * 获取当前的上下文
     *
     * @return 如果有{@link Activity} 则返回{@link Activity}，没有，就是返回 {@link Application}
     */
    public static Context getCurrentContext() {
        // peek returns the last pushed activity without removing it.
        if (!getInstance().mActivities.isEmpty()) {
            return getInstance().mActivities.peek();
        } else {
            return getInstance().mApplication;
        }
    }

    /**
     * 内部类，保存单例
     */
    private static class classHolder {
        static GlobalManager instance = new GlobalManager();
    }

    public void displayLoading(Loading loading) {
        updateLoadingState(loading);
    }


    private static void destroyLoading() {
        getInstance().updateLoadingState(Loading.DESTROY);
    }

    private static void resumeLoading() {
        getInstance().updateLoadingState(Loading.RESUME);
    }

    private static void createLoading() {
        getInstance().updateLoadingState(Loading.CREATE);
    }

    private static void startLoading() {
        getInstance().updateLoadingState(Loading.START);
    }

    private static void pauseLoading() {
        getInstance().updateLoadingState(Loading.PAUSE);
    }

    public static void stopLoading(Observer observer) {
        getInstance().updateLoadingState(Loading.STOP);
    }

    /**
     * 更新状态
     *
     * @param loading 传入的状态
     */
    private void updateLoadingState(Loading loading) {
        // Only CREATE, START and STOP change anything; PAUSE, RESUME and DESTROY are accepted and
        // ignored.
        switch (loading) {
            case CREATE:
                // Builds an indeterminate progress dialog that the user cannot cancel, showing the
                // default text, on whatever context is current at that moment; it is not shown
                // here.
                this.loading = new MaterialDialog.Builder(getCurrentContext())
                        .content("加载中...")
                        .autoDismiss(false)
                        .cancelable(false)
                        .progress(true, 0).build();
                break;
            case START:
                // Builds the dialog on demand so START works without an earlier CREATE.
                if (this.loading == null) {
                    updateLoadingState(Loading.CREATE);
                }
                this.loading.show();
                break;
            case PAUSE:
                break;
            case RESUME:
                break;
            case STOP:
                // Clearing the reference makes the next START build a fresh dialog on the
                // then-current context.
                if (this.loading != null) {
                    this.loading.dismiss();
                    this.loading = null;
                }
                break;
            case DESTROY:
                break;
            default:
                break;
        }
    }

    public static void displayTip(int code, String msg) {
        // Prefixes the code in parentheses, e.g. code 404 with msg "x" shows "(404)x".
        Toast.makeText(getCurrentContext(), String.format("(%s)%s", String.valueOf(code), msg), Toast.LENGTH_SHORT).show();
    }
}
