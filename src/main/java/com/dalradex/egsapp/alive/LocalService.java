package com.dalradex.egsapp.alive;

/**
 * The keep-alive service of the app's process; it keeps RemoteService alive.
 */
public class LocalService extends KeepAliveService {
    @Override
    protected Class<? extends KeepAliveService> getPeer() {
        return RemoteService.class;
    }

    @Override
    protected String getServiceName() {
        return "LocalService";
    }

    @Override
    protected int getNotificationId() {
        return 1;
    }
}
