/*
 * Holds the attributes of one server XML element as plain strings, bound by the Simple XML
 * library: each annotated field takes the value of the attribute with the given name. The getters
 * and setters only read and write those fields. Nothing is parsed or checked, so ports, times and
 * flags stay as text, and a missing attribute leaves its field null.
 */
package veldalin.model.fcs;

import androidx.annotation.Keep;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Keep
public class Server {

    /**
     * Every attribute is optional, so an absent one leaves the field at its default null. The
     * string in name, not the field name, decides which attribute is bound.
     */
    @Attribute(name = "appDescription",required = false)
    private String appDescription;
    @Attribute(name = "appType",required = false)
    private String appType;
    @Attribute(name = "compression",required = false)
    private String compression;
    @Attribute(name = "dynamicport",required = false)
    private String dynamicport;
    @Attribute(name = "endTime",required = false)
    private String endTime;
    /**
     * The attribute is GMT in capitals, while the field and its accessors use gmt; Permission and
     * Protocol below likewise differ in case from their fields.
     */
    @Attribute(name = "GMT",required = false)
    private String gmt;
    /**
     * Bound from the attribute mports; its accessors are the one-line getmPorts and setmPorts at
     * the end of the class.
     */
    @Attribute(name = "mports",required = false)
    private String mPorts;
    @Attribute(name = "Permission",required = false)
    private String permission;
    /**
     * The port stays a string, so a caller that needs a number must parse it and handle a null or
     * non-numeric value itself.
     */
    @Attribute(name = "port",required = false)
    private String port;
    @Attribute(name = "Protocol",required = false)
    private String protocol;
    @Attribute(name = "server",required = false)
    private String server;
    /**
     * startTime and endTime, like GMT, are raw text, and no format is checked here.
     */
    @Attribute(name = "startTime",required = false)
    private String startTime;
    @Attribute(name = "tunnelingType",required = false)
    private String tunnelingType;
    @Attribute(name = "url",required = false)
    private String url;

    /**
     * Getters of the Element(s) of type Server
     */
    public String getAppDescription() {
        return appDescription;
    }
    public String getAppType() {
        return appType;
    }
    public String getCompression() {
        return compression;
    }
    public String getDynamicport() {
        return dynamicport;
    }
    public String getEndTime() {
        return endTime;
    }
    public String getGmt() {
        return gmt;
    }
    public String getPermission() {
        return permission;
    }
    public String getPort() {
        return port;
    }
    public String getProtocol() {
        return protocol;
    }
    public String getServer() {
        return server;
    }
    public String getStartTime() {
        return startTime;
    }
    public String getTunnelingType() {
        return tunnelingType;
    }
    public String getUrl() {
        return url;
    }
    /**
     * Returns the mports value, or null if the attribute was absent.
     */
    public String getmPorts(){return mPorts;}

    /**
     * Setters of the Element(s) of type Server
     */
    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }
    public void setAppType(String appType) {
        this.appType = appType;
    }
    public void setCompression(String compression) {
        this.compression = compression;
    }
    public void setDynamicport(String dynamicport) {
        this.dynamicport = dynamicport;
    }
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public void setGmt(String gmt) {
        this.gmt = gmt;
    }
    public void setPermission(String permission) {
        this.permission = permission;
    }
    public void setPort(String port) {
        this.port = port;
    }
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
    public void setServer(String server) {
        this.server = server;
    }
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    public void setTunnelingType(String tunnelingType) {
        this.tunnelingType = tunnelingType;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    /**
     * Replaces the mports value; the field-level annotation lets the XML binding set the field
     * directly, so this setter serves code that fills the object by hand.
     */
    public void setmPorts(String mp){this.mPorts = mp;}

}
