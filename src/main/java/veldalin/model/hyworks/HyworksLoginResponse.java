/*
 * Holds the reply to a login request as read by Simple XML. Besides server and port values, a
 * status and a message, it can carry the client session identifier, the refresh and keep-alive
 * intervals, a reconnect flag, and two lists: the desktops and the published applications, each
 * paired with its own count. Every element is optional and arrives as text, so fields missing from
 * a reply stay null and numeric values need parsing by the caller. The accessors only expose the
 * public fields.
 */
package veldalin.model.hyworks;

import androidx.annotation.Keep;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Parsing matches the child elements below by their annotation names, and the non-strict root lets
 * a reply contain elements that have no field here.
 */
@Element(name = "fortress", required = false)
@Root(strict = false)
@Keep
public class HyworksLoginResponse {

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

    @Element(name = "STATUS",required = false)
    public String status;

    /**
     * Read as text from ClientSessionId; nothing in this class checks its format or that it is
     * present.
     */
    @Element(name = "ClientSessionId",required = false)
    public String clientSessionId;

    /**
     * Both intervals are raw text with no unit or range checks, so a caller converting them must
     * cope with null or non-numeric content.
     */
    @Element(name = "RefreshInterval",required = false)
    public String refreshInterval;

    @Element(name = "KeepAliveInterval",required = false)
    public String keepAliveInterval;

    @Element(name = "DesktopsCount",required = false)
    public String desktopsCount;

    /**
     * Kept as text; this class does not turn it into a boolean or any other type.
     */
    @Element(name = "ReconnectSession",required = false)
    public String reconnectSession;

    /**
     * Filled from a DesktopList wrapper element; when the reply has no wrapper the field stays
     * null rather than an empty list.
     */
    @ElementList(name = "DesktopList",required = false)
    public ArrayList<HyworksDesktop> desktopList;

    /**
     * The XML element is ApplicationsCount while the field is applicationCount; parsing follows
     * the annotation, so the field name can differ.
     */
    @Element(name = "ApplicationsCount",required = false)
    public String applicationCount;

    /**
     * Filled from an ApplicationList wrapper; like the desktop list it stays null when absent and
     * is not checked against applicationCount.
     */
    @ElementList(name = "ApplicationList",required = false)
    public ArrayList<HyworksApplication> applicationList;

    /**
     * Returns the count text as received, for example "3", without comparing it to the length of
     * applicationList.
     */
    public String getApplicationCount() {
        return applicationCount;
    }

    public ArrayList<HyworksApplication> getApplicationList() {
        return applicationList;
    }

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

    public void setApplicationCount(String applicationCount) {
        this.applicationCount = applicationCount;
    }

    public void setApplicationList(ArrayList<HyworksApplication> applicationList) {
        this.applicationList = applicationList;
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
