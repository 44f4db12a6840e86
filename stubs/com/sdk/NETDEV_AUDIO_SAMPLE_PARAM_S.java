/*
 * Stand-in for the door station intercom SDK's NETDEV_AUDIO_SAMPLE_PARAM_S (the SDK is not served
 * by any registry). The format of audio sent to the door.
 */
package com.sdk;

public class NETDEV_AUDIO_SAMPLE_PARAM_S {
    public int dwChannels;
    public int dwSampleRate;
    public int enSampleFormat;
}
