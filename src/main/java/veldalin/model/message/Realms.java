/*
 * Holds the contents of the REALMS element of a realm reply. It nests the LABELS, OTP and SSP
 * sections as objects and keeps the realm list, default realm and anonymous-login flag as plain
 * strings. Every element is optional, so any of these fields can be null after parsing.
 */
package veldalin.model.message;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import veldalin.model.fcs.Ssp;

@Root(strict = false)
@Keep
public class Realms {
    @Element(name = "LABELS", required = false)
    private Labels labels;

    @Element(name = "OTP", required = false)
    private Otp otp;

    /**
     * The SSP section is bound to Ssp, a type from the fcs model package rather than this one.
     */
    @Element(name = "SSP", required = false)
    private Ssp ssp;

    /**
     * Kept as the raw element text; this class does not split it into separate realm names.
     */
    @Element(name = "REALM_LIST", required = false)
    private String realmList;

    @Element(name = "DEFAULT_REALM", required = false)
    private String defaultRealm;

    /**
     * Stored as text, not as a boolean, so callers compare the string themselves.
     */
    @Element(name = "ANONYMOUS_LOGIN", required = false)
    private String anonymousLogin;

    public String getAnonymousLogin() {
        return anonymousLogin;
    }

    public String getDefaultRealm() {
        return defaultRealm;
    }

    public Labels getLabels() {
        return labels;
    }

    public Otp getOtp() {
        return otp;
    }

    public String getRealmList() {
        return realmList;
    }

    public Ssp getSsp() {
        return ssp;
    }

    public void setAnonymousLogin(String anonymousLogin) {
        this.anonymousLogin = anonymousLogin;
    }

    public void setDefaultRealm(String defaultRealm) {
        this.defaultRealm = defaultRealm;
    }

    public void setLabels(Labels labels) {
        this.labels = labels;
    }

    public void setOtp(Otp otp) {
        this.otp = otp;
    }

    public void setRealmList(String realmList) {
        this.realmList = realmList;
    }

    public void setSsp(Ssp ssp) {
        this.ssp = ssp;
    }
}
