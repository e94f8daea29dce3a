/* Stand-in for the device-management SDK (not served): only the members this app calls. */
package com.microsoft.intune.mam.policy;

/** No user is enrolled here. */
public class MAMUserInfo {

    public String getPrimaryUser() { return null; }
}
