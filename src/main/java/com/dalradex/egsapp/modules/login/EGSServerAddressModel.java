/*
 * Sends a paged server search by name through the Retrofit server API and hands the result to the
 * view it was built with. A response is passed on whole, whatever its code. A failed request
 * reaches the view as null, so the view must handle null. onComplete only logs.
 */
package com.dalradex.egsapp.modules.login;

import android.content.Context;
import android.util.Log;

import com.dalradex.egsapp.modules.server.api.EGSServerApi;
import com.dalradex.egsapp.modules.server.bean.ServerAddress;
import com.dalradex.egsapp.modules.server.bean.ServerList;

import io.reactivex.observers.ResourceObserver;

import me.xujichang.xbase.net.retrofit.RetrofitCenter;
import me.xujichang.xbase.net.rxjava.RxSchedulers;
import me.xujichang.xbase.net.wrapper.WrapperEntity;

/**
 * 模块层
 */
public class EGSServerAddressModel implements EGSServerAddressContract.presenter {
    private Context context;
    private EGSServerAddressContract.View view;
    private String TAG = "EGSUpdateModel";

    public EGSServerAddressModel(Context context,
                                 EGSServerAddressContract.View view) {
        // The view is kept for the callbacks of every later serverFind call.
        this.context = context;
        this.view = view;
    }


    @Override
    public void serverFind(String serverName,
                           int pageSize,
                           int pageNum) {
        // pageSize and pageNum are passed to the API unchanged; this method does no range checks
        // on them.
        RetrofitCenter.getApi(EGSServerApi.class).serverFind(serverName,
                pageSize,
                pageNum)
                .compose(RxSchedulers.observableTransformer_io_main())
                .subscribe(new ResourceObserver<WrapperEntity<ServerList<ServerAddress>>>() {
                    @Override
                    public void onNext(WrapperEntity<ServerList<ServerAddress>> serverList) {
                        // Called once for each response the request emits, with no check of its
                        // code.
                        view.getServerAddress(serverList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure reaches the view as no answer at all (null).
                        Log.i(TAG, "onError: err");
                        view.getServerAddress(null);
                    }

                    @Override
                    public void onComplete() {
                        Log.i(TAG, "onComplete: onComplete");
                    }
                });
    }

}
