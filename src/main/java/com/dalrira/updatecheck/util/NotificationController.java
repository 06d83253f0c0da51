/*
 * Removes the notification posted under the fixed id 9999999 through NotificationManager. Any
 * failure, including a missing service, is logged rather than thrown, so calling it when nothing
 * is showing is harmless.
 */
package com.dalrira.updatecheck.util;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationController {

    /**
     * 取消Notification
     */
    public static void cancelNotification(final Context context) {
        try {
            ((NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE)).cancel(9999999);
        } catch (Exception e) {
            Logger.logException("NotificationController", e);
        }
    }
}
