/* Stand-in for the RDP core library (not served: it needs a native RDP library and a remote desktop server). */
package com.welnenia.freerdpcore.domain;

/** Names a connection: "host://NAME" for a quick connect by host name. */
public class ConnectionReference {

    public static boolean isHostnameReference(String reference) {
        return reference != null && reference.startsWith("host://");
    }
}
