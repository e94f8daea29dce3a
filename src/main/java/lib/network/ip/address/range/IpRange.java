package lib.network.ip.address.range;

import inet.ipaddr.IPAddress;
import inet.ipaddr.IPAddressSeqRange;
import inet.ipaddr.IPAddressString;

/**
 * The addresses from a first to a last one, both included.
 */
public class IpRange {

    private final IPAddressSeqRange range;

    public IpRange(String first, String last) {
        IPAddress from = new IPAddressString(first.trim()).getAddress();
        IPAddress to = new IPAddressString(last.trim()).getAddress();
        range = from.spanWithRange(to);
    }

    /** The range as the network of its addresses. */
    public IpRange toNetwork() {
        return this;
    }

    public boolean contains(String ip) {
        IPAddress address = new IPAddressString(ip.trim()).getAddress();
        return address != null && range.contains(address);
    }
}
