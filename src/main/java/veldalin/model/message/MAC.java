package veldalin.model.message;

import androidx.annotation.Keep;

import p.f.a.d_2;
import p.f.a.o_2;

/**
 * Mirrors IP: a raw list string plus the active address, both unchecked and possibly null. EPS
 * nests this type, but Login keeps MAC as a plain string instead.
 */
@o_2(strict = false)
@Keep
public class MAC {
    @d_2(name = "MAC_ADDRESS_LIST", required = false)
    private String macAddressList;
    @d_2(name = "ACTIVE_MAC_ADDRESS" , required = false)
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
