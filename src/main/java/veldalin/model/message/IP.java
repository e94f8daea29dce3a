package veldalin.model.message;

import androidx.annotation.Keep;

import p.f.a.d_2;
import p.f.a.o_2;

@o_2(strict = false)
@Keep
public class IP {
    /**
     * Both entries are single strings. The list is not split here, and the active address is not
     * checked against it, so separator handling is left to the caller.
     */
    @d_2(name = "IP_ADDRESS_LIST", required = false)
    private String ipAddressList;
    @d_2(name = "ACTIVE_IP_ADDRESS" , required = false)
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
