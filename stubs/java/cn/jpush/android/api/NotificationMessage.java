// Stands in for JPush's NotificationMessage: a push notification as the receiver gets it.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationContent;
}
