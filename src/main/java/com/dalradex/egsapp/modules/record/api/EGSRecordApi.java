/*
 * Retrofit declarations for the record endpoints: a paged record list filtered by the query-map
 * parameters that EGSRecordViewModel builds, and the images of one record by id. Both are POST
 * requests whose arguments travel as URL query parameters, not in a body.
 */
package com.dalradex.egsapp.modules.record.api;

import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.base.EGSWrapperList;
import com.dalradex.egsapp.bean.EGSRecord;
import com.dalradex.egsapp.bean.RecordImages;

import io.reactivex.Observable;

import java.util.Map;

import me.xujichang.xbase.net.wrapper.WrapperEntity;

import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface EGSRecordApi {
    String REMOTE_URL = EGSConst.EGSUrl.BASE_URL;

    /*   查看设备出入记录*/
    @POST("accessRecords")
    Observable<WrapperEntity<EGSWrapperList<EGSRecord>>> queryRecords(@QueryMap Map<String, String> params);


    /*   查看出入记录详情*/
    @POST("detailAccessRecord")
    Observable<WrapperEntity<RecordImages>> queryRecordImages(@Query("id") String id);

}
