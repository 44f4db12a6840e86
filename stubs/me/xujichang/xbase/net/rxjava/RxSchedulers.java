/*
 * Stand-in for the xbase library's RxSchedulers (the library is not served by any registry).
 */
package me.xujichang.xbase.net.rxjava;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {
    /**
     * Subscribes on the io scheduler and delivers on Android's main thread.
     */
    public static <T> ObservableTransformer<T, T> observableTransformer_io_main() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
