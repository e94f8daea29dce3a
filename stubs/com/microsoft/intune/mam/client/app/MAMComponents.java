/* Stand-in for the device-management SDK (not served): only the members this app calls. */
package com.microsoft.intune.mam.client.app;

import com.microsoft.intune.mam.client.notification.MAMNotificationReceiverRegistry;
import com.microsoft.intune.mam.policy.MAMUserInfo;

/** Hands out the SDK's components: no enrolled user here, and a registry that keeps receivers. */
public final class MAMComponents {

    private static final MAMUserInfo USER_INFO = new MAMUserInfo();
    private static final MAMNotificationReceiverRegistry REGISTRY = new MAMNotificationReceiverRegistry();

    private MAMComponents() { }

    public static <T> T get(Class<T> type) {
        if (type == MAMUserInfo.class) return type.cast(USER_INFO);
        if (type == MAMNotificationReceiverRegistry.class) return type.cast(REGISTRY);
        return null;
    }
}
