/*
 * Holds a server reply whose XML root element is fortress: a status, a response message, the
 * primary and secondary server and port, a connection count and a list of connection settings.
 * Simple XML fills the public fields by matching the element names given in the annotations.
 * Because strict is false, elements with no matching field are skipped, and any field whose
 * element is absent stays null. Every scalar arrives as a String, so callers must parse ports and
 * counts themselves.
 */
package veldalin.model.hyworks;

import androidx.annotation.Keep;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "fortress", strict = false)
@Keep
public class HyworksConnectDesktopResponse {
    @Element(name = "ConnectionCount", required = false)
    public String connectionCount;

    @Element(name = "PrimaryPort", required = false)
    public String primaryPort;

    @Element(name = "PrimaryServer", required = false)
    public String primaryServer;

    @Element(name = "RespMessage", required = false)
    public String responseMessage;

    @Element(name = "SecondaryPort", required = false)
    public String secondaryPort;

    @Element(name = "SecondaryServer", required = false)
    public String secondaryServer;

    @Element(name = "STATUS", required = false)
    public String status;

    /**
     * The entries sit inside a ConnectionList wrapper element, and each is parsed as a
     * HyworksDesktopConnection. When the wrapper is missing the field stays null rather than
     * becoming an empty list. Nothing here compares the list's size with connectionCount.
     */
    @ElementList(name = "ConnectionList", required = false)
    public ArrayList<HyworksDesktopConnection> connectionList;


    public String getConnectionCount() {
        return connectionCount;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this response.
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
