/*
 * Maps a device description with time zone, regional settings, locale, IMEI, device type and
 * motherboard values, all as optional strings. Login and NextAuthResponse each embed it under the
 * DeviceIDDetails element, so the same type reads the block in both places.
 */
package veldalin.model.message;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict = false, any extra device fields in the input are dropped on read instead of causing
 * an error.
 */
@Root(strict = false)
@Keep
public class DeviceIdDetails {
    @Element(name = "TimeZone", required = false)
    private String timeZone;
    @Element(name = "RegionalSettings", required = false)
    private String regionalSettings;
    @Element(name = "Locale", required = false)
    private String locale;
    /**
     * The field imei maps to the IMEINumber element; the field can be renamed freely, but the
     * element name must stay as written.
     */
    @Element(name = "IMEINumber", required = false)
    private String imei;
    @Element(name = "DeviceType", required = false)
    private String deviceType;
    @Element(name = "MotherBoard", required = false)
    private String motherboard;

    public String getDeviceType() {
        return deviceType;
    }

    public String getImei() {
        return imei;
    }

    public String getLocale() {
        return locale;
    }

    public String getMotherboard() {
        return motherboard;
    }

    public String getRegionalSettings() {
        return regionalSettings;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setMotherboard(String motherboard) {
        this.motherboard = motherboard;
    }

    public void setRegionalSettings(String regionalSettings) {
        this.regionalSettings = regionalSettings;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
