/* Stand-in for the tunnel library's config classes (not served): an address with its prefix length. */
package vpn.client.config;

public class NetworkRange {

    private final String address;
    private final int mask;

    private NetworkRange(String address, int mask) {
        this.address = address;
        this.mask = mask;
    }

    /** address/mask, or an address alone as a single host; throws IllegalArgumentException otherwise. */
    public static NetworkRange parse(String text) {
        String[] parts = text.trim().split("/");
        int full = parts[0].contains(":") ? 128 : 32;
        int mask = parts.length > 1 ? Integer.parseInt(parts[1]) : full;
        if (parts[0].isEmpty() || mask < 0 || mask > full) throw new IllegalArgumentException("Bad network " + text);
        return new NetworkRange(parts[0], mask);
    }

    @Override
    public String toString() {
        return address + "/" + mask;
    }
}
