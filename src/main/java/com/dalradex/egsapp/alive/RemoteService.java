package com.dalradex.egsapp.alive;

/**
 * The keep-alive service of the ":remote" process; it keeps LocalService alive.
 */
public class RemoteService extends KeepAliveService {
    @Override
    protected Class<? extends KeepAliveService> getPeer() {
        return LocalService.class;
    }

    @Override
    protected String getServiceName() {
        return "RemoteService";
    }

    @Override
    protected int getNotificationId() {
        return 2;
    }
}
