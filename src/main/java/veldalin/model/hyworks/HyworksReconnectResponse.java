package veldalin.model.hyworks;

import androidx.annotation.Keep;

import java.util.ArrayList;

import p.f.a.d_2;
import p.f.a.f_2;
import p.f.a.o_2;

/**
 * Reconnect reply model: the server and port pairs, STATUS and RespMessage, plus a connection
 * count and a list of HyworksDesktopConnection entries.
 */
@o_2(name = "fortress", strict = false)
@Keep
public class HyworksReconnectResponse {

    @d_2(name = "PrimaryServer",required = false)
    public String primaryServer;

    @d_2(name = "SecondaryServer",required = false)
    public String secondaryServer;

    @d_2(name = "PrimaryPort",required = false)
    public String primaryPort;

    @d_2(name = "SecondaryPort",required = false)
    public String secondaryPort;

    @d_2(name = "RespMessage",required = false)
    public String responseMessage;

    @d_2(name = "STATUS",required = false)
    public String status;

    /**
     * The count is text and is never checked against connectionList, so a null list with a nonzero
     * count is possible.
     */
    @d_2(name = "ConnectionCount",required = false)
    public String connectionCount;

    /**
     * No initializer, so this is null until assigned. The getter returns this same list, not a
     * copy.
     */
    @f_2(name = "ConnectionList",required = false)
    public ArrayList<HyworksDesktopConnection> connectionList;

    public String getConnectionCount() {
        return connectionCount;
    }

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
