/*
 * Maps the IP element nested in EPS, holding an address list and the active address as plain
 * strings, in the same layout as MAC.
 */
package veldalin.model.message;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Keep
public class IP {
    /**
     * The whole list stays a single unparsed string; whatever separator the sender used between
     * addresses is kept as is.
     */
    @Element(name = "IP_ADDRESS_LIST", required = false)
    private String ipAddressList;
    @Element(name = "ACTIVE_IP_ADDRESS" , required = false)
    private String activeIpAddress;

    public String getActiveIpAddress() {
        return activeIpAddress;
    }

    public String getIpAddressList() {
        return ipAddressList;
    }

    public void setActiveIpAddress(String activeIpAddress) {
        this.activeIpAddress = activeIpAddress;
    }

    public void setIpAddressList(String ipAddressList) {
        this.ipAddressList = ipAddressList;
    }
}
