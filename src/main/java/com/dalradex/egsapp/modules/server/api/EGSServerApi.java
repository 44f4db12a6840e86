/*
 * Retrofit interface for two POST endpoints whose arguments travel as URL query parameters, each
 * returning an RxJava Observable of the server's WrapperEntity; serverFind pages through servers
 * matching a name, and serverChoice reports the chosen server's IP plus its image and interface
 * ports.
 */
package com.dalradex.egsapp.modules.server.api;

import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.modules.server.bean.ServerAddress;
import com.dalradex.egsapp.modules.server.bean.ServerList;

import io.reactivex.Observable;

import me.xujichang.xbase.net.wrapper.WrapperEntity;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface EGSServerApi {
    /**
     * Interface fields are implicitly public static final, so this is a compile-time alias of the
     * shared base URL constant.
     */
    String REMOTE_URL = EGSConst.EGSUrl.BASE_URL;

    /**
     * 查询服务器
     *
     * @param name
     * @param pageSize
     * @param pageNum
     * @return
     */
    @POST("server/find")
    Observable<WrapperEntity<ServerList<ServerAddress>>> serverFind(@Query("serverName") String name, @Query("pageSize") int pageSize, @Query("pageNum") int pageNum);

    /**
     * 服务器选中
     *
     * @param serverIp
     * @param imagePort
     * @param infPort
     * @return
     */
    @POST("server/choice")
    Observable<WrapperEntity<Void>> serverChoice(@Query("serverIp") String serverIp, @Query("serverImagePort") int imagePort, @Query("serverInterfacePort") int infPort);
}
