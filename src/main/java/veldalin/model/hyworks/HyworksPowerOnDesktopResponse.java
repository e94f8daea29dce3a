/*
 * Holds the reply to a power-on request, read from a fortress root by Simple XML. The mapped
 * elements are the server and port pair, a response message and STATUS, all optional text. The
 * root is non-strict, so any other element in the reply is skipped, and missing ones leave their
 * field null.
 */
package veldalin.model.hyworks;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "fortress", strict = false)
@Keep
public class HyworksPowerOnDesktopResponse {

    @Element(name = "PrimaryServer",required = false)
    public String primaryServer;

    @Element(name = "SecondaryServer",required = false)
    public String secondaryServer;

    @Element(name = "PrimaryPort",required = false)
    public String primaryPort;

    @Element(name = "SecondaryPort",required = false)
    public String secondaryPort;

    /**
     * RespMessage is stored unchanged; this class attaches no meaning to its content.
     */
    @Element(name = "RespMessage",required = false)
    public String responseMessage;

    /**
     * Kept as raw text, so success or failure is decided by the caller reading it.
     */
    @Element(name = "STATUS",required = false)
    public String status;


    public String getPrimaryPort() {
        return primaryPort;
    }

    public String getPrimaryServer() {
        return primaryServer;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getSecondaryPort() {
        return secondaryPort;
    }

    public String getSecondaryServer() {
        return secondaryServer;
    }

    public String getStatus() {
        return status;
    }

    public void setPrimaryPort(String primaryPort) {
        this.primaryPort = primaryPort;
    }

    public void setPrimaryServer(String primaryServer) {
        this.primaryServer = primaryServer;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setSecondaryPort(String secondaryPort) {
        this.secondaryPort = secondaryPort;
    }

    public void setSecondaryServer(String secondaryServer) {
        this.secondaryServer = secondaryServer;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
