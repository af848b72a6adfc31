/*
 * Answers whether notifications are enabled for this app by asking NotificationManagerCompat for
 * the given context.
 */
package com.lc.suyundriver.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationUtils {

    /**
     * 是否打开了本应用的通知权限
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
