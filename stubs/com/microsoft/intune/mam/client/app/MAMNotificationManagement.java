/* Stand-in for the device-management SDK (not served): only the members this app calls. */
package com.microsoft.intune.mam.client.app;

import android.app.Notification;
import android.app.NotificationManager;

/** Hands on to NotificationManager. */
public final class MAMNotificationManagement {

    private MAMNotificationManagement() { }

    public static void notify(NotificationManager manager, int id, Notification notification) {
        manager.notify(id, notification);
    }
}
