/*
 * Maps the child elements of one XML element to string fields through the Simple XML library, with
 * a getter and setter per field. Each element is optional and read as raw text, so flag values and
 * the retry count are never converted or validated here. Callers must interpret them and cope with
 * null when an element is missing.
 */
package veldalin.model.fcs;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false ignores any child elements not listed here instead of failing the read.
 */
@Root(strict = false)
@Keep
public class Ssp {
    /**
     * These are child elements, not attributes as in Server. The name string is what is matched
     * against the XML, so it must stay as written even where it differs from the field name.
     */
    @Element(name = "EnableFpass", required = false)
    private String enableFpass;
    @Element(name = "EnableIpin", required = false)
    private String enableIpin;
    @Element(name = "EnableOptPhEmail", required = false)
    private String enableOptPhEmail;
    @Element(name = "EnableSQ", required = false)
    private String enableSQ;
    /**
     * The element EnableSSLCertReset is bound to the field enableSSLCertRest, and the accessors
     * keep the field's spelling.
     */
    @Element(name = "EnableSSLCertReset", required = false)
    private String enableSSLCertRest;
    @Element(name = "ForceEnrolment", required = false)
    private String forceEnrolment;
    /**
     * Kept as text, so a caller turning it into a count must parse it and handle null or a
     * non-numeric value.
     */
    @Element(name = "RetryCount", required = false)
    private String retryCount;
    /**
     * Read from the upper-case element SSP_ENABLED.
     */
    @Element(name = "SSP_ENABLED", required = false)
    private String sspEnabled;
    @Element(name = "TokenType", required = false)
    private String tokenType;
    /**
     * The element names VarifyEmailAdd and VarifyPhoneNo are matched exactly as written, while the
     * fields are spelled verify.
     */
    @Element(name = "VarifyEmailAdd", required = false)
    private String verifyEmailAdd;
    @Element(name = "VarifyPhoneNo", required = false)
    private String verifyPhoneNo;

    /**
     * Getters of the Element(s) of type Ssp
     */
    public String getEnableFpass() {
        return enableFpass;
    }
    public String getEnableIpin() {
        return enableIpin;
    }
    public String getEnableOptPhEmail() {
        return enableOptPhEmail;
    }
    public String getEnableSQ() {
        return enableSQ;
    }
    /**
     * Returns the value of the EnableSSLCertReset element.
     */
    public String getEnableSSLCertRest() {
        return enableSSLCertRest;
    }
    public String getForceEnrolment() {
        return forceEnrolment;
    }
    public String getRetryCount() {
        return retryCount;
    }
    public String getSspEnabled() {
        return sspEnabled;
    }
    public String getTokenType() {
        return tokenType;
    }
    public String getVerifyEmailAdd() {
        return verifyEmailAdd;
    }
    public String getVerifyPhoneNo() {
        return verifyPhoneNo;
    }

    /**
     * Setters of the Element(s) of type Ssp
     */
    public void setEnableFpass(String enableFpass) {
        this.enableFpass = enableFpass;
    }
    public void setEnableIpin(String enableIpin) {
        this.enableIpin = enableIpin;
    }
    public void setEnableOptPhEmail(String enableOptPhEmail) {
        this.enableOptPhEmail = enableOptPhEmail;
    }
    public void setEnableSQ(String enableSQ) {
        this.enableSQ = enableSQ;
    }
    public void setEnableSSLCertRest(String enableSSLCertRest) {
        this.enableSSLCertRest = enableSSLCertRest;
    }
    public void setForceEnrolment(String forceEnrolment) {
        this.forceEnrolment = forceEnrolment;
    }
    public void setRetryCount(String retryCount) {
        this.retryCount = retryCount;
    }
    public void setSspEnabled(String sspEnabled) {
        this.sspEnabled = sspEnabled;
    }
    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }
    public void setVerifyEmailAdd(String verifyEmailAdd) {
        this.verifyEmailAdd = verifyEmailAdd;
    }
    public void setVerifyPhoneNo(String verifyPhoneNo) {
        this.verifyPhoneNo = verifyPhoneNo;
    }

}
