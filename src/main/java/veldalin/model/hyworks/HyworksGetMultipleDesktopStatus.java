/*
 * Holds an FCS request asking for desktop status. It has the same client, session, type and server
 * fields as the other FCS documents here, plus a desktop id string. All values are Strings set
 * through the setters, with no validation or formatting.
 */
package veldalin.model.hyworks;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "FCS", strict = false)
@Keep
public class HyworksGetMultipleDesktopStatus {
    @Element(name = "clientId", required = false)
    public String clientId;

    /**
     * The field name is plural, but it maps to a single desktopId element holding one string. The
     * class neither splits nor joins ids; whatever string is stored is mapped as is.
     */
    @Element(name = "desktopId", required = false)
    public String desktopIds;

    /**
     * The primary and secondary servers and ports are separate strings, and nothing here requires
     * the secondary pair to be set.
     */
    @Element(name = "primary_port", required = false)
    public String primaryPort;

    @Element(name = "primary_server", required = false)
    public String primaryServer;

    @Element(name = "secondary_port", required = false)
    public String secondaryPort;

    @Element(name = "secondary_server", required = false)
    public String secondaryServer;

    @Element(name = "SessionId", required = false)
    public String sessionId;

    @Element(name = "type", required = false)
    public String type;

    public String getClientId() {
        return clientId;
    }

    public String getDesktopIds() {
        return desktopIds;
    }

    public String getPrimaryPort() {
        return primaryPort;
    }

    public String getPrimaryServer() {
        return primaryServer;
    }

    public String getSecondaryPort() {
        return secondaryPort;
    }

    public String getSecondaryServer() {
        return secondaryServer;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getType() {
        return type;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDesktopIds(String desktopIds) {
        this.desktopIds = desktopIds;
    }

    public void setPrimaryPort(String primaryPort) {
        this.primaryPort = primaryPort;
    }

    public void setPrimaryServer(String primaryServer) {
        this.primaryServer = primaryServer;
    }

    public void setSecondaryPort(String secondaryPort) {
        this.secondaryPort = secondaryPort;
    }

    public void setSecondaryServer(String secondaryServer) {
        this.secondaryServer = secondaryServer;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
