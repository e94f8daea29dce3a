/*
 * Holds an FCS request for the status of one desktop: client id, session id, desktop id, a type
 * string and the primary and secondary server and port. Its root and element names match the
 * multiple-desktop request one for one, desktopId included, so the two differ only in class and
 * field names. Values are plain strings set through the setters without checks.
 */
package veldalin.model.hyworks;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "FCS", strict = false)
@Keep
public class HyworksGetSingleDesktopStatus {
    @Element(name = "clientId", required = false)
    public String clientId;

    /**
     * Uses the same desktopId element name as the multiple-desktop request; only the Java field
     * name is singular here.
     */
    @Element(name = "desktopId", required = false)
    public String desktopId;

    @Element(name = "primary_port", required = false)
    public String primaryPort;

    @Element(name = "primary_server", required = false)
    public String primaryServer;

    @Element(name = "secondary_port", required = false)
    public String secondaryPort;

    @Element(name = "secondary_server", required = false)
    public String secondaryServer;

    /**
     * SessionId keeps its capital S while the neighbouring elements are lowercase, so the
     * annotation string must be kept exactly as written.
     */
    @Element(name = "SessionId", required = false)
    public String sessionId;

    @Element(name = "type", required = false)
    public String type;

    public String getClientId() {
        return clientId;
    }

    public String getDesktopId() {
        return desktopId;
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

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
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
