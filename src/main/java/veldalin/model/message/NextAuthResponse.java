package veldalin.model.message;

import androidx.annotation.Keep;

import p.f.a.d_2;
import p.f.a.o_2;

/**
 * All fields are public and also have accessors, and each may be null.
 */
@o_2(strict = false)
@Keep
public class NextAuthResponse {

    @d_2(name = "oobotpchannel" , required = false)
    public String oobotpchannel;
    /**
     * The string otpval differs from the field name otpValue. Search by the string when tracing
     * where the value comes from.
     */
    @d_2(name = "otpval" , required = false)
    public String otpValue;
    /**
     * DeviceIDDetails, AuthSessionKey and MACList reuse names from Login, Body and
     * NextAuthRequest. Each class keeps its own copy.
     */
    @d_2(name = "DeviceIDDetails" , required = false)
    public DeviceIdDetails deviceIdDetails;
    @d_2(name = "AuthSessionKey", required = false)
    public String authSessionKey;
    @d_2(name = "MACList" , required = false)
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
