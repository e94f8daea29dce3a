/*
 * Maps an element carrying the PASS_LABEL, USER_NAME_LABEL, OTP_LABEL and USER_MSG strings, each
 * of which is optional.
 */
package veldalin.model.message;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Keep
public class Labels {
    /**
     * The field passlabel has a lower-case l, and getPasslabel and setPasslabel follow that
     * spelling.
     */
    @Element(name = "PASS_LABEL", required = false)
    private String passlabel;
    @Element(name = "USER_NAME_LABEL", required = false)
    private String usernameLabel;
    @Element(name = "OTP_LABEL", required = false)
    private String otpLabel;
    /**
     * Any absent element leaves its field null, so a caller that shows this text needs its own
     * fallback.
     */
    @Element(name = "USER_MSG", required = false)
    private String userMsg;

    public String getOtpLabel() {
        return otpLabel;
    }

    public String getPasslabel() {
        return passlabel;
    }

    public String getUserMsg() {
        return userMsg;
    }

    public String getUsernameLabel() {
        return usernameLabel;
    }

    public void setOtpLabel(String otpLabel) {
        this.otpLabel = otpLabel;
    }

    public void setPasslabel(String passlabel) {
        this.passlabel = passlabel;
    }

    public void setUserMsg(String userMsg) {
        this.userMsg = userMsg;
    }

    public void setUsernameLabel(String usernameLabel) {
        this.usernameLabel = usernameLabel;
    }
}
