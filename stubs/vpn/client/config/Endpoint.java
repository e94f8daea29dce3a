/* Stand-in for the tunnel library's config classes (not served): a peer's host and port. */
package vpn.client.config;

public class Endpoint {

    private final String host;
    private final int port;

    private Endpoint(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** host:port, with an IPv6 host in brackets; throws IllegalArgumentException otherwise. */
    public static Endpoint parse(String text) {
        int colon = text.lastIndexOf(':');
        if (colon <= 0) throw new IllegalArgumentException("No port in endpoint " + text);
        return new Endpoint(text.substring(0, colon).replaceAll("^\\[|]$", ""), Integer.parseInt(text.substring(colon + 1)));
    }

    @Override
    public String toString() {
        return (host.contains(":") ? "[" + host + "]" : host) + ":" + port;
    }
}
