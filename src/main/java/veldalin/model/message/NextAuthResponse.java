/*
 * Maps the NextAuthResponse element, with the oobotpchannel and otpval strings, a nested
 * DeviceIDDetails block, a session key and a MAC list, all optional.
 */
package veldalin.model.message;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Keep
public class NextAuthResponse {

    /**
     * The element names oobotpchannel and otpval are all lower case; the field otpValue maps
     * otpval.
     */
    @Element(name = "oobotpchannel" , required = false)
    public String oobotpchannel;
    @Element(name = "otpval" , required = false)
    public String otpValue;
    /**
     * Uses the same type and element name as Login, so a device block parses the same way in both.
     */
    @Element(name = "DeviceIDDetails" , required = false)
    public DeviceIdDetails deviceIdDetails;
    /**
     * AuthSessionKey also appears in Body and NextAuthRequest; each binding depends only on which
     * parent element it sits under.
     */
    @Element(name = "AuthSessionKey", required = false)
    public String authSessionKey;
    @Element(name = "MACList" , required = false)
    public String macList;

    public String getAuthSessionKey() {
        return authSessionKey;
    }

    public DeviceIdDetails getDeviceIdDetails() {
        return deviceIdDetails;
    }

    public String getMacList() {
        return macList;
    }

    public String getOobotpchannel() {
        return oobotpchannel;
    }

    public String getOtpValue() {
        return otpValue;
    }

    public void setAuthSessionKey(String authSessionKey) {
        this.authSessionKey = authSessionKey;
    }

    public void setDeviceIdDetails(DeviceIdDetails deviceIdDetails) {
        this.deviceIdDetails = deviceIdDetails;
    }

    public void setMacList(String macList) {
        this.macList = macList;
    }

    public void setOobotpchannel(String oobotpchannel) {
        this.oobotpchannel = oobotpchannel;
    }

    public void setOtpValue(String otpValue) {
        this.otpValue = otpValue;
    }
}
