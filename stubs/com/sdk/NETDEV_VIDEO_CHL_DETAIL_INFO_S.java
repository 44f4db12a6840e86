/*
 * Stand-in for the door station intercom SDK's NETDEV_VIDEO_CHL_DETAIL_INFO_S (the SDK is not
 * served by any registry). One video channel of a door station.
 */
package com.sdk;

public class NETDEV_VIDEO_CHL_DETAIL_INFO_S {
    public int dwChannelID;
    public int enStatus;
    public int bPtzSupported;
}
