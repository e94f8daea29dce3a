/*
 * Holds the one-time-password settings that the Simple XML framework reads from the OTP element of
 * a realm reply, and Realms keeps one as its otp field. Every field is an optional String element,
 * so an element that is absent leaves its field null. Each value stays as the raw element text,
 * flags such as OTP_ENABLED and DUAL_AUTH included, and nothing in this class parses or checks it.
 * The setters only overwrite fields.
 */
package veldalin.model.message;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false makes the parser skip elements and attributes that have no field here, instead of
 * failing on them.
 */
@Root(strict = false)
@Keep
public class Otp {
    /**
     * required = false on every element lets a reply carry any subset of these tokens; a missing
     * one reads back as null from its getter, so callers must handle null.
     */
    @Element(name = "EMAIL_TOKEN", required = false)
    private String emailToken;

    @Element(name = "HARDWARE_TOKEN", required = false)
    private String hardwareToken;

    @Element(name = "MOBILE_TOKEN", required = false)
    private String mobileToken;

    /**
     * The field keeps its underscore name and so do its accessors. Only the name attribute decides
     * which XML element fills it.
     */
    @Element(name = "OTP_ENABLED", required = false)
    private String otp_enabled;

    @Element(name = "DUAL_AUTH", required = false)
    private String dual_auth;

    @Element(name = "PKI_TOKEN", required = false)
    private String pkiToken;

    /**
     * The two identifier elements use mixed case, and type and value further down use lowercase.
     * Each name attribute must match the element as it is written in the reply.
     */
    @Element(name = "SAASIdentifier", required = false)
    private String saasIdentifier;

    @Element(name = "SAMLIdentifier", required = false)
    private String samlIdentifier;

    @Element(name = "SMS_TOKEN", required = false)
    private String smsToken;

    @Element(name = "SOFTWARE_TOKEN", required = false)
    private String softwareToken;

    @Element(name = "type", required = false)
    private String type;

    @Element(name = "value", required = false)
    private String value;

    @Element(name = "VOICE_TOKEN", required = false)
    private String voiceToken;

    @Element(name = "WEB_TOKEN", required = false)
    private String webToken;

    /**
     * Every getter returns the stored text unchanged, or null when the element was missing.
     */
    public String getDual_auth() {
        return dual_auth;
    }

    public String getEmailToken() {
        return emailToken;
    }

    public String getHardwareToken() {
        return hardwareToken;
    }

    public String getMobileToken() {
        return mobileToken;
    }

    public String getOtp_enabled() {
        return otp_enabled;
    }

    public String getPkiToken() {
        return pkiToken;
    }

    public String getSaasIdentifier() {
        return saasIdentifier;
    }

    public String getSamlIdentifier() {
        return samlIdentifier;
    }

    public String getSmsToken() {
        return smsToken;
    }

    public String getSoftwareToken() {
        return softwareToken;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getVoiceToken() {
        return voiceToken;
    }

    public String getWebToken() {
        return webToken;
    }

    public void setDual_auth(String dual_auth) {
        this.dual_auth = dual_auth;
    }

    public void setEmailToken(String emailToken) {
        this.emailToken = emailToken;
    }

    public void setHardwareToken(String hardwareToken) {
        this.hardwareToken = hardwareToken;
    }

    public void setMobileToken(String mobileToken) {
        this.mobileToken = mobileToken;
    }

    public void setOtp_enabled(String otp_enabled) {
        this.otp_enabled = otp_enabled;
    }

    public void setPkiToken(String pkiToken) {
        this.pkiToken = pkiToken;
    }

    public void setSaasIdentifier(String saasIdentifier) {
        this.saasIdentifier = saasIdentifier;
    }

    public void setSamlIdentifier(String samlIdentifier) {
        this.samlIdentifier = samlIdentifier;
    }

    public void setSmsToken(String smsToken) {
        this.smsToken = smsToken;
    }

    public void setSoftwareToken(String softwareToken) {
        this.softwareToken = softwareToken;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setVoiceToken(String voiceToken) {
        this.voiceToken = voiceToken;
    }

    public void setWebToken(String webToken) {
        this.webToken = webToken;
    }
}
