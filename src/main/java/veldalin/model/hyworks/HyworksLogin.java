/*
 * Login request body written as XML under an FCS root element by Simple XML. A caller fills the
 * type, the credentials, the domain, a session identifier and the server and port pair before
 * serializing. The @Order annotation fixes the sequence of the nine child elements in the output,
 * so the written XML does not depend on how the fields are declared. Null fields are optional and
 * left out of the output.
 */
package veldalin.model.hyworks;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name="FCS", strict=false)
@Order(elements = {"type","username","password","domain","SessionId","primary_server","secondary_server","primary_port","secondary_port"})
@Keep
public class HyworksLogin {

    @Element(name = "type",required = false)
    public String type;

    @Element(name = "username",required = false)
    public String username;

    // The password is written as plain element text exactly as set; this class does no encoding or
    // masking of it.
    @Element(name = "password",required = false)
    public String password;

    // Optional, so a login without a domain simply omits the element.
    @Element(name = "domain",required = false)
    public String domain;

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

    // An explicit public no-argument constructor lets the XML library instantiate this class by
    // reflection.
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
