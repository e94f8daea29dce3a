/*
 * Holds the reply to a reconnect request, read from a fortress root by Simple XML. Besides the
 * server and port pair, the status and the response message, it can carry a list of desktop
 * connections together with a separate connection count. Every element is optional text or an
 * optional list, so any of them can be null after parsing. Unknown elements are ignored because
 * the root is non-strict.
 */
package veldalin.model.hyworks;

import androidx.annotation.Keep;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "fortress", strict = false)
@Keep
public class HyworksReconnectResponse {

    @Element(name = "PrimaryServer",required = false)
    public String primaryServer;

    @Element(name = "SecondaryServer",required = false)
    public String secondaryServer;

    @Element(name = "PrimaryPort",required = false)
    public String primaryPort;

    @Element(name = "SecondaryPort",required = false)
    public String secondaryPort;

    @Element(name = "RespMessage",required = false)
    public String responseMessage;

    @Element(name = "STATUS",required = false)
    public String status;

    /**
     * Count as text, for example "2"; nothing ties it to the number of entries in connectionList.
     */
    @Element(name = "ConnectionCount",required = false)
    public String connectionCount;

    /**
     * Filled from a ConnectionList wrapper element whose children become connection entries; if
     * the wrapper is missing the field stays null, not an empty list.
     */
    @ElementList(name = "ConnectionList",required = false)
    public ArrayList<HyworksDesktopConnection> connectionList;

    public String getConnectionCount() {
        return connectionCount;
    }

    /**
     * Returns the list the parser built, not a copy, so changes a caller makes to it are seen
     * through this object.
     */
    public ArrayList<HyworksDesktopConnection> getConnectionList() {
        return connectionList;
    }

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

    public void setConnectionCount(String connectionCount) {
        this.connectionCount = connectionCount;
    }

    public void setConnectionList(ArrayList<HyworksDesktopConnection> connectionList) {
        this.connectionList = connectionList;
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
