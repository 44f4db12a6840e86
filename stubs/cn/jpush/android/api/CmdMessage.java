/*
 * Stand-in for JPush's CmdMessage (JPush's Android SDK is not served by any registry): the result
 * of a command of the push service.
 */
package cn.jpush.android.api;

public class CmdMessage {
}
