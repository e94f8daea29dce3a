/*
 * Binds an XML element named FCS through the Simple XML library, with every field an optional
 * string. It carries an application id, a type, client and session ids, and primary and secondary
 * servers and ports. The fields are public, and the getters and setters read and write them with
 * no checks. HyworksConnectDesktop uses the same root name, with desktop fields in place of appId.
 */
package veldalin.model.hyworks;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The root name FCS must match when reading and is the element name used when writing; strict =
 * false ignores elements not mapped here.
 */
@Root(name = "FCS", strict = false)
@Keep
public  class HyworksConnectApp {
    @Element(name = "appId", required = false)
    public String appId;

    @Element(name = "type", required = false)
    public String type;

    @Element(name = "clientId", required = false)
    public String clientId;

    /**
     * Element names differ in style: SessionId is capitalised, while the server and port elements
     * use underscores.
     */
    @Element(name = "SessionId", required = false)
    public String sessionId;

    @Element(name = "primary_server", required = false)
    public String primaryServer;

    /**
     * Ports are strings, so no numeric check happens here.
     */
    @Element(name = "primary_port", required = false)
    public String primaryPort;

    @Element(name = "secondary_server", required = false)
    public String secondaryServer;

    @Element(name = "secondary_port", required = false)
    public String secondaryPort;



    public String getAppId() {
        return appId;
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

    public void setAppId(String appId) {
        this.appId = appId;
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
