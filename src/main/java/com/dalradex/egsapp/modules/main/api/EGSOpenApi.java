/*
 * Retrofit endpoint that sends a bodiless PUT to the remote-open path and delivers the result as
 * an EgsOpen Observable.
 */
package com.dalradex.egsapp.modules.main.api;

import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.EgsOpen;

import io.reactivex.Observable;

import retrofit2.http.PUT;

public interface EGSOpenApi {
    String REMOTE_URL = EGSConst.EGSUrl.EGS_URL;

    /**
     * 远程开门
     */
    @PUT("LAPI/V1.0/Smart/FaceTurnstiles/RemoteOpen")
    Observable<EgsOpen> openDoor();
}
