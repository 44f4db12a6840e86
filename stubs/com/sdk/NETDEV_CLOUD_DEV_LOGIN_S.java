/*
 * Stand-in for the door station intercom SDK's NETDEV_CLOUD_DEV_LOGIN_S (the SDK is not served by
 * any registry). Login data of a door station reached through the cloud.
 */
package com.sdk;

public class NETDEV_CLOUD_DEV_LOGIN_S {
    public String szDeviceName;
    public String szDevicePassword;
    public int dwT2UTimeout;
}
