package org.accops.veldalin;

/**
 * Ids of the bound properties and variables, as the data-binding classes of the tunnel screens
 * number them (0 stands for every property).
 */
public class BR {
    public static final int _all = 0;
    public static final int addresses = 2;
    public static final int dnsServers = 7;
    public static final int fragment = 11;
    public static final int item = 13;
    public static final int listenPort = 16;
    public static final int mtu = 17;
    public static final int privateKey = 21;
    public static final int publicKey = 22;
    public static final int state = 25;
}
