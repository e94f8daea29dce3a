package veldalin.model.message;

import androidx.annotation.Keep;

import p.f.a.d_2;
import p.f.a.o_2;

/**
 * Every value, including port and the addresses, is a String with no initializer and no
 * validation. Nulls and free-form text pass through unchanged.
 */
@o_2(strict = false)
@Keep
public class Login {
    @d_2(name = "userID", required = false)
    private String userID;
    @d_2(name = "password", required = false)
    private String password;
    /**
     * OTP is an Otp object here but a plain string in EPS.
     */
    @d_2(name = "OTP", required = false)
    private Otp otp;
    /**
     * Same DeviceIdDetails type that NextAuthResponse carries, under the same DeviceIDDetails
     * name.
     */
    @d_2(name = "DeviceIDDetails", required = false)
    private DeviceIdDetails deviceIdDetails;
    @d_2(name = "DNS", required = false)
    private String dns;
    @d_2(name = "IPAddress", required = false)
    private String ipAddress;
    @d_2(name = "clientType", required = false)
    private String clientType;
    @d_2(name = "type", required= false)
    private String type;
    /**
     * realmName and userID are spelled differently from the Realm and UserID used in L3Data.
     */
    @d_2(name = "realmName", required = false)
    private String realmName;
    @d_2(name = "zoneName", required = false)
    private String zoneName;
    /**
     * MAC is a single string here, while EPS nests a MAC object under the same name. MACList is a
     * separate string, and nothing checks that the two agree.
     */
    @d_2(name = "MAC", required = false)
    private String mac;
    /**
     * DIPAddress and IPAddress are distinct fields, and nothing here relates one to the other.
     */
    @d_2(name = "DIPAddress", required = false)
    private String dipAddress;
    @d_2(name = "service", required = false)
    private String service;
    @d_2(name = "appName", required = false)
    private String appName;
    /**
     * port is a string, so this class does no numeric or range check on it.
     */
    @d_2(name = "port", required = false)
    private String port;
    @d_2(name = "computername", required = false)
    private String computername;
    @d_2(name = "MACList", required = false)
    private String macList;
    /**
     * signature is stored as given. Nothing in this class computes or verifies it.
     */
    @d_2(name = "signature", required = false)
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
