/*
 * Retrofit declarations for the person and visitor record endpoints. Each call is a POST whose
 * plain arguments travel as URL query parameters, and add and update also send a multipart request
 * body. Every reply is parsed into a WrapperEntity and handed back as an RxJava Observable.
 */
package com.dalradex.egsapp.modules.person.api;

import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.PersonDetail;
import com.dalradex.egsapp.bean.PersonPool;
import com.dalradex.egsapp.bean.VisitorDetail;
import com.dalradex.egsapp.bean.VisitorPool;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import me.xujichang.xbase.net.wrapper.WrapperEntity;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface EGSPersonApi {
    /**
     * Same value as EGSConst.EGSUrl.BASE_URL. The relative paths in the annotations below carry no
     * leading slash, so Retrofit resolves them against the base URL it was built with.
     */
    String REMOTE_URL = EGSConst.EGSUrl.BASE_URL;

    @POST("person/cloudUsername")
    Observable<WrapperEntity<List<PersonPool>>> getPersons(@Query(value = "keyword") String key);

    @POST("visitor/cloudUsername")
    Observable<WrapperEntity<List<VisitorPool>>> getVisitors(@Query(value = "keyword") String key);

    /**
     * All codes go in one "codes" query value. How several codes are joined is up to the caller.
     */
    @POST("person/deletePersonList")
    Observable<WrapperEntity<Void>> deletePersons(@Query(value = "codes") String codes);

    /**
     * The Java parameter is named codes, but its value is sent under the query key "peoIds".
     */
    @POST("visitor/deleteVisitorList")
    Observable<WrapperEntity<Void>> deleteVisitors(@Query(value = "peoIds") String codes);

    /**
     * Scalar fields go into the query map. The multipart body carries the form parts, such as
     * files.
     */
    @POST("person/add")
    Observable<WrapperEntity<Void>> addPerson(@QueryMap Map<String, String> parmas, @Body MultipartBody formBody);

    @POST("visitor/add")
    Observable<WrapperEntity<Void>> addVisitor(@QueryMap Map<String, String> parmas, @Body MultipartBody formBody);

    @POST("person/update")
    Observable<WrapperEntity<Void>> updatePerson(@QueryMap Map<String, String> parmas, @Body MultipartBody formBody);

    @POST("visitor/update")
    Observable<WrapperEntity<Void>> updateVisitor(@QueryMap Map<String, String> parmas, @Body MultipartBody formBody);

    /**
     * A person is looked up by "code" and a visitor by "peoId", so callers must pass the key that
     * matches the record kind.
     */
    @POST("person/find")
    Observable<WrapperEntity<PersonDetail>> findPerson(@Query(value = "code") String code);

    @POST("visitor/detail")
    Observable<WrapperEntity<VisitorDetail>> detailVisitor(@Query(value = "peoId") String personId);

    @POST("person/delete")
    Observable<WrapperEntity<Void>> deletePerson(@Query(value = "code") String code);

    @POST("visitor/delete")
    Observable<WrapperEntity<Void>> deleteVisitor(@Query(value = "peoId") String peoId);
}
