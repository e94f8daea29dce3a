package veldalin.model.message;

import androidx.annotation.Keep;

import p.f.a.d_2;
import p.f.a.o_2;

/**
 * Four independent strings with no initializer or check, so any of them may be null.
 */
@o_2(strict = false)
@Keep
public class Labels {
    /**
     * Field names and name strings differ in spelling and case here, for example passlabel against
     * PASS_LABEL.
     */
    @d_2(name = "PASS_LABEL", required = false)
    private String passlabel;
    @d_2(name = "USER_NAME_LABEL", required = false)
    private String usernameLabel;
    @d_2(name = "OTP_LABEL", required = false)
    private String otpLabel;
    @d_2(name = "USER_MSG", required = false)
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
