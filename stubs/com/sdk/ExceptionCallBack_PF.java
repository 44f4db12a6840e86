/*
 * Stand-in for the door station intercom SDK's ExceptionCallBack_PF (the SDK is not served by any
 * registry). Receives the exceptions of the SDK.
 */
package com.sdk;

public class ExceptionCallBack_PF {
}
