/* Stand-in for the device-management SDK (not served): only the members this app calls. */
package com.microsoft.intune.mam.client.notification;

import com.microsoft.intune.mam.policy.notification.MAMNotificationType;

import java.util.ArrayList;
import java.util.List;

/** Keeps the registered receivers; no notification is sent here. */
public class MAMNotificationReceiverRegistry {

    private final List<Object[]> receivers = new ArrayList<>();

    public void registerReceiver(MAMNotificationReceiver receiver, MAMNotificationType type) {
        receivers.add(new Object[]{receiver, type});
    }
}
