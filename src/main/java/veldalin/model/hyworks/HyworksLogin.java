package veldalin.model.hyworks;

import androidx.annotation.Keep;

import p.f.a.d_2;
import p.f.a.m_2;
import p.f.a.o_2;

/**
 * Login request model. The element list repeats the nine names on the fields below, in the same
 * order. Add, remove or rename a field in both places together.
 */
@o_2(name="FCS", strict=false)
@m_2(elements = {"type","username","password","domain","SessionId","primary_server","secondary_server","primary_port","secondary_port"})
@Keep
public class HyworksLogin {

    @d_2(name = "type",required = false)
    public String type;

    @d_2(name = "username",required = false)
    public String username;

    // Stored and returned exactly as set, with no trimming or checks; null and empty values pass
    // through unchanged.
    @d_2(name = "password",required = false)
    public String password;

    @d_2(name = "domain",required = false)
    public String domain;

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

    // Explicit no-arg constructor. Keep it if another constructor is added, since Java then stops
    // supplying one.
    public HyworksLogin() {

    }

    public String getDomain() {
        return domain;
    }

    public String getPassword() {
        return password;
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

    public String getUsername() {
        return username;
    }


    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public void setUsername(String username) {
        this.username = username;
    }

}
