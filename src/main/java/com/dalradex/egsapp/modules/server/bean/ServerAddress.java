package com.dalradex.egsapp.modules.server.bean;

/**
 * A server the app can log in to: its name, address and the ports of its image and interface
 * services.
 */
public class ServerAddress {
    private int id;
    private String serverName;
    private String serverIp;
    private int serverImagePort;
    private int serverInterfacePort;

    public int getId() {
        return id;
    }

    public String getServerName() {
        return serverName;
    }

    public String getServerIp() {
        return serverIp;
    }

    public int getServerImagePort() {
        return serverImagePort;
    }

    public int getServerInterfacePort() {
        return serverInterfacePort;
    }
}
