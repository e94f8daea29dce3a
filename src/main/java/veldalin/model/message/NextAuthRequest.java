/*
 * Maps the NextAuthRequest element: an auth type, a session key, two auth data values and a
 * display message. All are optional strings held in public fields that also have getters and
 * setters.
 */
package veldalin.model.message;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Keep
public class NextAuthRequest {

    /**
     * AuthType, AuthSessionKey and AuthData1 reuse the element names of Body's own fields, but
     * these bind only when the elements sit under NextAuthRequest.
     */
    @Element(name = "AuthType" , required = false)
    public String authType;
    @Element(name = "AuthSessionKey" , required = false)
    public String authSessionKey;
    @Element(name = "AuthData1" , required = false)
    public String authData1;
    /**
     * AuthData2 appears only in this class; Body has no matching field.
     */
    @Element(name = "AuthData2" , required = false)
    public String authData2;
    /**
     * The field displayMessage1 maps the shorter element name DisplayMsg1; the field can be
     * renamed, but the element name must stay.
     */
    @Element(name = "DisplayMsg1" , required = false)
    public String displayMessage1;

    public String getAuthData1() {
        return authData1;
    }

    public String getAuthData2() {
        return authData2;
    }

    public String getAuthSessionKey() {
        return authSessionKey;
    }

    public String getAuthType() {
        return authType;
    }

    public String getDisplayMessage1() {
        return displayMessage1;
    }

    public void setAuthData1(String authData1) {
        this.authData1 = authData1;
    }

    public void setAuthData2(String authData2) {
        this.authData2 = authData2;
    }

    public void setAuthSessionKey(String authSessionKey) {
        this.authSessionKey = authSessionKey;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setDisplayMessage1(String displayMessage1) {
        this.displayMessage1 = displayMessage1;
    }
}
