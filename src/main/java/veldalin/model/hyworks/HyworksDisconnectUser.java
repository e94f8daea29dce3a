/*
 * Maps an XML document whose root element is FCS, carrying a client id, a session id, a type
 * string and the primary and secondary server and port. Callers fill it through the setters, and
 * Simple XML maps each field to the element named in its annotation. Nothing here checks that any
 * field is set or well formed.
 */
package veldalin.model.hyworks;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "FCS", strict = false)
@Keep
public class HyworksDisconnectUser {
    @Element(name = "clientId", required = false)
    public String clientId;

    /**
     * Element names in this FCS document use lowercase with underscores, such as primary_port
     * rather than the PrimaryPort of the fortress replies. The request and reply classes therefore
     * cannot share annotations.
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

    /**
     * type is free text, and the class gives it no default value.
     */
    @Element(name = "type", required = false)
    public String type;

    public String getClientId() {
        return clientId;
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
