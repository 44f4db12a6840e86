/*
 * Stand-in for JPush's NotificationMessage (JPush's Android SDK is not served by any registry): a
 * pushed notification with its extras as JSON text.
 */
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{extras=" + notificationExtras + "}";
    }
}
