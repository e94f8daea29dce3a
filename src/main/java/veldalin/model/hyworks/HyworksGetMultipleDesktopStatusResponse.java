/*
 * Maps the fortress reply to a desktop status request. It holds status and message, the primary
 * and secondary server and port, a client session id, keep-alive and refresh intervals, a
 * reconnect value, an organization id, a desktop count and the list of desktops. All scalars stay
 * as raw strings, including the intervals and the count, so any numeric or unit conversion happens
 * in the caller. Absent elements leave fields null, and unknown elements are skipped because
 * strict is false.
 */
package veldalin.model.hyworks;

import androidx.annotation.Keep;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "fortress", strict = false)
@Keep
public class HyworksGetMultipleDesktopStatusResponse {
    @Element(name = "DesktopsCount", required = false)
    public String desktopsCount;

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

    /**
     * The reply's ClientSessionId element is separate from the SessionId element of the FCS
     * requests; this class only holds what the reply contains.
     */
    @Element(name = "ClientSessionId", required = false)
    public String clientSessionId;

    /**
     * Both intervals are kept as text, so a malformed value surfaces only where a caller converts
     * it, not during parsing.
     */
    @Element(name = "KeepAliveInterval", required = false)
    public String keepAliveInterval;

    @Element(name = "RefreshInterval", required = false)
    public String refreshInterval;

    @Element(name = "ReconnectSession", required = false)
    public String reconnectSession;

    @Element(name = "STATUS", required = false)
    public String status;

    /**
     * Unlike its neighbours, this element name starts lowercase. The annotation string
     * organizationId, not the field name orgranizationId, is what must match the reply.
     */
    @Element(name = "organizationId", required = false)
    public String orgranizationId;

    /**
     * Desktops sit inside a DesktopList wrapper element, and each is parsed as a HyworksDesktop.
     * The list is null when the wrapper is missing, and its size is never compared with
     * desktopsCount.
     */
    @ElementList(name = "DesktopList", required = false)
    public ArrayList<HyworksDesktop> desktopList;


    public String getClientSessionId() {
        return clientSessionId;
    }

    /**
     * Returns the stored list itself, so edits made by the caller change this response.
     */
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

    /**
     * Stores the given list reference without copying it.
     */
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
