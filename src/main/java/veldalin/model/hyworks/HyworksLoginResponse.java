package veldalin.model.hyworks;

import androidx.annotation.Keep;

import java.util.ArrayList;

import p.f.a.d_2;
import p.f.a.f_2;
import p.f.a.o_2;

/**
 * Login reply model and the widest of the responses. It holds the session id, the refresh and
 * keep-alive intervals, the ReconnectSession value, and desktop and application lists with their
 * counts.
 */
@d_2(name = "fortress", required = false)
@o_2(strict = false)
@Keep
public class HyworksLoginResponse {

    @d_2(name = "RespMessage",required = false)
    public String responseMessage;

    @d_2(name = "PrimaryServer",required = false)
    public String primaryServer;

    @d_2(name = "SecondaryServer",required = false)
    public String secondaryServer;

    @d_2(name = "PrimaryPort",required = false)
    public String primaryPort;

    @d_2(name = "SecondaryPort",required = false)
    public String secondaryPort;

    @d_2(name = "STATUS",required = false)
    public String status;

    @d_2(name = "ClientSessionId",required = false)
    public String clientSessionId;

    /**
     * Intervals are text and this class states no unit for them; parse them and settle the unit
     * where they are used.
     */
    @d_2(name = "RefreshInterval",required = false)
    public String refreshInterval;

    @d_2(name = "KeepAliveInterval",required = false)
    public String keepAliveInterval;

    @d_2(name = "DesktopsCount",required = false)
    public String desktopsCount;

    @d_2(name = "ReconnectSession",required = false)
    public String reconnectSession;

    /**
     * Both lists have no initializer and stay null until assigned. Neither desktopsCount nor
     * applicationCount is checked against its list, so a count can disagree with the list it
     * describes.
     */
    @f_2(name = "DesktopList",required = false)
    public ArrayList<HyworksDesktop> desktopList;

    /**
     * The field is applicationCount, singular, while the annotation string is ApplicationsCount.
     * The getter and setter follow the field's spelling.
     */
    @d_2(name = "ApplicationsCount",required = false)
    public String applicationCount;

    @f_2(name = "ApplicationList",required = false)
    public ArrayList<HyworksApplication> applicationList;

    public String getApplicationCount() {
        return applicationCount;
    }

    /**
     * Hands back the stored list itself, so a caller that sorts or edits it changes this response.
     */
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
