/*
 * Binds an XML element named FCS through the Simple XML library, with each field an optional
 * string. It carries a desktop id and type, a request type, client and session ids, and primary
 * and secondary servers and ports. It matches HyworksConnectApp except that desktopId and
 * desktopType take the place of appId. The getters and setters only read and write the public
 * fields.
 */
package veldalin.model.hyworks;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The root name FCS is matched on read and used as the element name on write; strict = false skips
 * unmapped elements.
 */
@Root(name = "FCS", strict = false)
@Keep
public  class HyworksConnectDesktop {
    /**
     * The two desktop ids use camelCase element names, and a missing one leaves its field null.
     */
    @Element(name = "desktopId", required = false)
    public String desktopId;

    @Element(name = "desktopType", required = false)
    public String desktopType;

    @Element(name = "type", required = false)
    public String type;

    @Element(name = "clientId", required = false)
    public String clientId;

    /**
     * SessionId is capitalised in the XML, while the server and port elements use snake_case
     * names.
     */
    @Element(name = "SessionId", required = false)
    public String sessionId;

    @Element(name = "primary_server", required = false)
    public String primaryServer;

    /**
     * Ports remain strings, so callers must parse them and handle null.
     */
    @Element(name = "primary_port", required = false)
    public String primaryPort;

    @Element(name = "secondary_server", required = false)
    public String secondaryServer;

    @Element(name = "secondary_port", required = false)
    public String secondaryPort;



    public String getClientId() {
        return clientId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public String getDesktopType() {
        return desktopType;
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

    /**
     * Setters store the value as given, null included, with no check.
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public void setDesktopType(String desktopType) {
        this.desktopType = desktopType;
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
