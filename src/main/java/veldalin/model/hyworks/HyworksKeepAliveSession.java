/*
 * Request body for a keep-alive call that Simple XML writes under an FCS root element. A caller
 * sets the type, the client and session identifiers and the primary and secondary server and port
 * through the setters or public fields before serializing. Every element is optional, so a field
 * left null is omitted from the output. No element order is declared, unlike the login request.
 */
package veldalin.model.hyworks;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="FCS", strict=false)
@Keep
public class HyworksKeepAliveSession {

    @Element(name = "type",required = false)
    public String type;

    /**
     * Element name clientId is camel case while the server and port elements use snake case; the
     * written XML uses these exact spellings.
     */
    @Element(name = "clientId",required = false)
    public String clientId;

    /**
     * SessionId starts with a capital letter, unlike its neighbours, and that spelling is what
     * appears in the written element.
     */
    @Element(name = "SessionId",required = false)
    public String sessionId;

    @Element(name = "primary_server",required = false)
    public String primaryServer;

    @Element(name = "secondary_server",required = false)
    public String secondaryServer;

    @Element(name = "primary_port",required = false)
    public String primaryPort;

    @Element(name = "secondary_port",required = false)
    public String secondaryPort;

    /**
     * The public no-argument constructor lets the XML library create instances by reflection when
     * it reads this type back.
     */
    public HyworksKeepAliveSession() {

    }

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
