/* Stand-in for the device-management SDK (not served): only the members this app calls. */
package com.microsoft.intune.mam.policy.notification;

public class MAMNotification {
}
