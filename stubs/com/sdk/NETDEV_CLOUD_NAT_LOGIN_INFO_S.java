/*
 * Stand-in for the door station intercom SDK's NETDEV_CLOUD_NAT_LOGIN_INFO_S (the SDK is not
 * served by any registry). NAT login data of the cloud.
 */
package com.sdk;

public class NETDEV_CLOUD_NAT_LOGIN_INFO_S {
}
