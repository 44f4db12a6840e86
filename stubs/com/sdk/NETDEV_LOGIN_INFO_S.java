/*
 * Stand-in for the door station intercom SDK's NETDEV_LOGIN_INFO_S (the SDK is not served by any
 * registry). Login data of a door station; NETDEV_LoginV2 fills in the door's address.
 */
package com.sdk;

public class NETDEV_LOGIN_INFO_S {
    public int dwConnectMode;
    public int LoginType;
    public int dwT2UTimeout;
    public String szDeviceName;
    public String mPassword;
    public String mDevIP;
    public int dwDevPort;
}
