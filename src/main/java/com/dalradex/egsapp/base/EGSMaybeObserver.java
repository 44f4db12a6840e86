/*
 * A Maybe observer whose success, error and completion callbacks each write only a debug log line,
 * dropping the value and the error unless overridden.
 */
package com.dalradex.egsapp.base;

import android.util.Log;

import io.reactivex.observers.DisposableMaybeObserver;

public class EGSMaybeObserver<D> extends DisposableMaybeObserver<D> {
    private static final String TAG = "EGSMaybeObserver";

    @Override
    public void onSuccess(D data) {
        Log.d(TAG, "onSuccess: ");
    }

    @Override
    public void onError(Throwable e) {
        Log.d(TAG, "onError: ");
    }

    @Override
    public void onComplete() {
        Log.d(TAG, "onComplete: ");
    }
}
