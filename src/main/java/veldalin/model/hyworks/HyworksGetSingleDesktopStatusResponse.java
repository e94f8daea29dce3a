/*
 * Holds the XML reply to a single-desktop status query, read by Simple XML from a document whose
 * root element is named fortress. The library fills the public fields by reflection from child
 * elements with the names given in the annotations. The root is non-strict and every element is
 * optional, so unknown elements are skipped and missing ones leave their field null. All values
 * stay as raw text, including ports, intervals and counts, so any parsing falls to the caller. The
 * getters and setters only read and write those same public fields and add no checks.
 */
package veldalin.model.hyworks;

import androidx.annotation.Keep;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "fortress", strict = false)
@Keep
public class HyworksGetSingleDesktopStatusResponse {

    /**
     * Parsing matches on the annotation name organizationId, not on the field spelling, so only
     * callers that use the public field are tied to the name orgranizationId.
     */
    @Element(name = "organizationId",required = false)
    public String orgranizationId;

    @Element(name = "RespMessage",required = false)
    public String responseMessage;

    @Element(name = "PrimaryServer",required = false)
    public String primaryServer;

    @Element(name = "SecondaryServer",required = false)
    public String secondaryServer;

    @Element(name = "PrimaryPort",required = false)
    public String primaryPort;

    @Element(name = "SecondaryPort",required = false)
    public String secondaryPort;

    /**
     * Kept as the literal text of the STATUS element; nothing in this class interprets or
     * validates it.
     */
    @Element(name = "STATUS",required = false)
    public String status;

    @Element(name = "ClientSessionId",required = false)
    public String clientSessionId;

    @Element(name = "RefreshInterval",required = false)
    public String refreshInterval;

    @Element(name = "KeepAliveInterval",required = false)
    public String keepAliveInterval;

    /**
     * Stored as text, and nothing here checks it against the size of desktopList, so the two can
     * disagree or either can be null on its own.
     */
    @Element(name = "DesktopsCount",required = false)
    public String desktopsCount;

    @Element(name = "ReconnectSession",required = false)
    public String reconnectSession;

    /**
     * Read from a DesktopList wrapper element whose children become list entries; if the wrapper
     * is absent the field stays null rather than an empty list.
     */
    @ElementList(name = "DesktopList",required = false)
    public ArrayList<HyworksDesktop> desktopList;


    /**
     * Like every accessor here, this returns the field itself, so a change made through a setter
     * or the public field is seen by all holders of the object.
     */
    public String getClientSessionId() {
        return clientSessionId;
    }

    public ArrayList<HyworksDesktop> getDesktopList() {
        return desktopList;
    }

    public String getDesktopsCount() {
        return desktopsCount;
    }

    public String getKeepAliveInterval() {
        return keepAliveInterval;
    }

    public String getOrgranizationId() {
        return orgranizationId;
    }

    public String getPrimaryPort() {
        return primaryPort;
    }

    public String getPrimaryServer() {
        return primaryServer;
    }

    public String getReconnectSession() {
        return reconnectSession;
    }

    public String getRefreshInterval() {
        return refreshInterval;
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

    public void setClientSessionId(String clientSessionId) {
        this.clientSessionId = clientSessionId;
    }

    public void setDesktopList(ArrayList<HyworksDesktop> desktopList) {
        this.desktopList = desktopList;
    }

    public void setDesktopsCount(String desktopsCount) {
        this.desktopsCount = desktopsCount;
    }

    public void setKeepAliveInterval(String keepAliveInterval) {
        this.keepAliveInterval = keepAliveInterval;
    }

    public void setOrgranizationId(String orgranizationId) {
        this.orgranizationId = orgranizationId;
    }

    public void setPrimaryPort(String primaryPort) {
        this.primaryPort = primaryPort;
    }

    public void setPrimaryServer(String primaryServer) {
        this.primaryServer = primaryServer;
    }

    public void setReconnectSession(String reconnectSession) {
        this.reconnectSession = reconnectSession;
    }

    public void setRefreshInterval(String refreshInterval) {
        this.refreshInterval = refreshInterval;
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
