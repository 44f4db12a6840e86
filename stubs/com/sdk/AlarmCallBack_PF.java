/*
 * Stand-in for the door station intercom SDK's AlarmCallBack_PF (the SDK is not served by any
 * registry). Receives the alarms of a door station.
 */
package com.sdk;

public class AlarmCallBack_PF {
}
