package veldalin.model.hyworks;

import androidx.annotation.Keep;

import p.f.a.d_2;
import p.f.a.o_2;

/**
 * The root name is "FCS", the same as HyworksConnectApp, with the same session and server fields.
 * It adds desktopId and desktopType where the app form has appId.
 */
@o_2(name = "FCS", strict = false)
@Keep
public  class HyworksConnectDesktop {
    @d_2(name = "desktopId", required = false)
    public String desktopId;

    @d_2(name = "desktopType", required = false)
    public String desktopType;

    /**
     * type and desktopType are separate fields under separate names. Setting one never changes the
     * other.
     */
    @d_2(name = "type", required = false)
    public String type;

    @d_2(name = "clientId", required = false)
    public String clientId;

    @d_2(name = "SessionId", required = false)
    public String sessionId;

    @d_2(name = "primary_server", required = false)
    public String primaryServer;

    @d_2(name = "primary_port", required = false)
    public String primaryPort;

    @d_2(name = "secondary_server", required = false)
    public String secondaryServer;

    /**
     * The ports are Strings, so callers parse them and must handle null and non-numeric text. The
     * secondary pair may be absent while the primary pair is set.
     */
    @d_2(name = "secondary_port", required = false)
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
