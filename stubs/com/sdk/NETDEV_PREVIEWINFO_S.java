/*
 * Stand-in for the door station intercom SDK's NETDEV_PREVIEWINFO_S (the SDK is not served by any
 * registry). What a live view asks for: the channel, the link mode and the stream.
 */
package com.sdk;

public class NETDEV_PREVIEWINFO_S {
    public int dwChannelID;
    public int dwLinkMode;
    public int dwStreamIndex;
}
