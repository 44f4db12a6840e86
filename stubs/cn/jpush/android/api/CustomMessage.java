/*
 * Stand-in for JPush's CustomMessage (JPush's Android SDK is not served by any registry): a pushed
 * custom ("pass-through") message.
 */
package cn.jpush.android.api;

public class CustomMessage {
    public String message;

    @Override
    public String toString() {
        return "CustomMessage{message=" + message + "}";
    }
}
