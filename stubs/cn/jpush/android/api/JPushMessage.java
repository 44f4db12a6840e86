/*
 * Stand-in for JPush's JPushMessage (JPush's Android SDK is not served by any registry): the
 * result of an alias or mobile-number operation.
 */
package cn.jpush.android.api;

public class JPushMessage {
}
