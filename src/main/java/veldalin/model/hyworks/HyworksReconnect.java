package veldalin.model.hyworks;

import androidx.annotation.Keep;

import p.f.a.d_2;
import p.f.a.o_2;

/**
 * Reconnect request model. Its fields and annotation names match HyworksKeepAliveSession and
 * HyworksLogoutUser one for one.
 */
@o_2(name="FCS", strict=false)
@Keep
public class HyworksReconnect {

    @d_2(name = "type",required = false)
    public String type;

    @d_2(name = "clientId",required = false)
    public String clientId;


    @d_2(name = "SessionId",required = false)
    public String sessionId;


    @d_2(name = "primary_server",required = false)
    public String primaryServer;

    @d_2(name = "secondary_server",required = false)
    public String secondaryServer;

    @d_2(name = "primary_port",required = false)
    public String primaryPort;

    @d_2(name = "secondary_port",required = false)
    public String secondaryPort;

    /**
     * Explicit no-arg constructor. Java drops the implicit one once any other constructor exists,
     * so keep this one if another is added.
     */
    public HyworksReconnect() {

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
