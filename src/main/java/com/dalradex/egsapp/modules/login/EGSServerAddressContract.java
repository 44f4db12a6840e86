package com.dalradex.egsapp.modules.login;

import com.dalradex.egsapp.modules.server.bean.ServerAddress;
import com.dalradex.egsapp.modules.server.bean.ServerList;

import me.xujichang.xbase.net.wrapper.WrapperEntity;

/***
 * mvp
 */
public class EGSServerAddressContract {

    /**
     * This is package-private, so only classes in this package can implement it.
     */
    interface presenter {
        void serverFind(String serverName,
                        int pageSize,
                        int pageNum);
    }

    /**
     * Receives the whole response wrapper, whatever its code, or null when the request failed.
     */
    public interface View {
        void getServerAddress(WrapperEntity<ServerList<ServerAddress>> serverList);
    }
}
