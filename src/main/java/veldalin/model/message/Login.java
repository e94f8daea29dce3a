/*
 * Maps Body's LOGIN_HELLO element, the largest payload here. It carries credentials, a nested OTP
 * object, a nested DeviceIDDetails block, network values such as DNS, IP addresses, MAC and port,
 * realm and zone names, client and app identifiers, and a signature. Every value except the two
 * nested objects is a plain string, so numbers such as the port are never checked or converted
 * here. Element names keep the camel case or capitals in each annotation, and because matching is
 * case-sensitive they must match the incoming XML exactly.
 */
package veldalin.model.message;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Keep
public class Login {
    /**
     * The element is userID with a lower-case u, whereas L3Data binds UserID; the two are not
     * interchangeable.
     */
    @Element(name = "userID", required = false)
    private String userID;
    /**
     * Stored and serialized exactly as given; nothing in this class transforms the value.
     */
    @Element(name = "password", required = false)
    private String password;
    /**
     * Here OTP binds to the nested Otp type, while in EPS an element of the same name is a plain
     * string.
     */
    @Element(name = "OTP", required = false)
    private Otp otp;
    /**
     * Reuses DeviceIdDetails, the same type NextAuthResponse binds under this element name.
     */
    @Element(name = "DeviceIDDetails", required = false)
    private DeviceIdDetails deviceIdDetails;
    @Element(name = "DNS", required = false)
    private String dns;
    @Element(name = "IPAddress", required = false)
    private String ipAddress;
    @Element(name = "clientType", required = false)
    private String clientType;
    @Element(name = "type", required= false)
    private String type;
    @Element(name = "realmName", required = false)
    private String realmName;
    @Element(name = "zoneName", required = false)
    private String zoneName;
    /**
     * A single string here, not the MAC object that EPS uses.
     */
    @Element(name = "MAC", required = false)
    private String mac;
    /**
     * DIPAddress and IPAddress are separate elements and fields; setting one does not affect the
     * other.
     */
    @Element(name = "DIPAddress", required = false)
    private String dipAddress;
    @Element(name = "service", required = false)
    private String service;
    @Element(name = "appName", required = false)
    private String appName;
    /**
     * Held as text: a port like 8080 arrives as "8080" and is passed through unchanged.
     */
    @Element(name = "port", required = false)
    private String port;
    @Element(name = "computername", required = false)
    private String computername;
    /**
     * The whole MACList is one string, the same element name NextAuthResponse also binds.
     */
    @Element(name = "MACList", required = false)
    private String macList;
    @Element(name = "signature", required = false)
    private String signature;

    public String getAppName() {
        return appName;
    }

    public String getClientType() {
        return clientType;
    }

    public String getComputername() {
        return computername;
    }

    public DeviceIdDetails getDeviceIdDetails() {
        return deviceIdDetails;
    }

    public String getDipAddress() {
        return dipAddress;
    }

    public String getDns() {
        return dns;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getMac() {
        return mac;
    }

    public String getMacList() {
        return macList;
    }

    public Otp getOtp() {
        return otp;
    }

    public String getPassword() {
        return password;
    }

    public String getPort() {
        return port;
    }

    public String getRealmName() {
        return realmName;
    }

    public String getService() {
        return service;
    }

    public String getSignature() {
        return signature;
    }

    public String getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setComputername(String computername) {
        this.computername = computername;
    }

    public void setDeviceIdDetails(DeviceIdDetails deviceIdDetails) {
        this.deviceIdDetails = deviceIdDetails;
    }

    public void setDipAddress(String dipAddress) {
        this.dipAddress = dipAddress;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMacList(String macList) {
        this.macList = macList;
    }

    public void setOtp(Otp otp) {
        this.otp = otp;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setRealmName(String realmName) {
        this.realmName = realmName;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }
}
