/*
 * Maps the MAC element nested in EPS, holding an address list and the active address as plain
 * strings, in the same layout as IP.
 */
package veldalin.model.message;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Keep
public class MAC {
    /**
     * The list is one string; splitting it into separate addresses is left to whoever reads the
     * value.
     */
    @Element(name = "MAC_ADDRESS_LIST", required = false)
    private String macAddressList;
    @Element(name = "ACTIVE_MAC_ADDRESS" , required = false)
    private String activeMacAddress;

    public String getActiveMacAddress() {
        return activeMacAddress;
    }

    public String getMacAddressList() {
        return macAddressList;
    }

    public void setActiveMacAddress(String activeMacAddress) {
        this.activeMacAddress = activeMacAddress;
    }

    public void setMacAddressList(String macAddressList) {
        this.macAddressList = macAddressList;
    }
}
