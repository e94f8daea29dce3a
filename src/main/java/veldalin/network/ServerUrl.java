/*
 * Keeps a server and port in static fields, so every instance, including the lazily created one
 * from getInstance, reads and writes the same pair. The two-argument constructor overwrites the
 * shared values, and getCompleteUrl joins them as "server:port".
 */
package veldalin.network;

import androidx.annotation.Keep;

@Keep
public class ServerUrl {

    private static String server;
    private static String port;

    private static ServerUrl serverUrl;

    public static ServerUrl getInstance() {

        if (serverUrl == null) {
            serverUrl = new ServerUrl();
        }

        return serverUrl;
    }

    public ServerUrl() {

    }

    public ServerUrl(String server, String port) {
        ServerUrl.server = server;
        ServerUrl.port = port;
    }

    /**
     * If nothing has been set yet, string concatenation yields "null:null".
     */
    public String getCompleteUrl() {
        return server + ":" + port;
    }

    public String getPort() {
        return port;
    }

    public String getServer() {
        return server;
    }

    public void setPort(String port) {
        ServerUrl.port = port;
    }

    public void setServer(String server) {
        ServerUrl.server = server;
    }
}
