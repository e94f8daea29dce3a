/*
 * Maps the payload shared by Body's L3HELLO and L3V2 elements: a type tag, TOKENMD5, RDK, a realm
 * name and a user ID, all as optional strings.
 */
package veldalin.model.message;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Keep
public class L3Data {
    /**
     * Element names here mix lower case (type), capitals (TOKENMD5, RDK) and capitalised words
     * (Realm, UserID). Matching is case-sensitive, so each name must stay exactly as written.
     */
    @Element(name = "type", required = false)
    private String type;
    @Element(name = "TOKENMD5", required = false)
    private String tokenMD5;
    @Element(name = "RDK", required = false)
    private String rdk;
    /**
     * Bound from the element Realm, not realmName as in Login, even though both classes use a
     * field named realmName.
     */
    @Element(name = "Realm", required = false)
    private String realmName;
    @Element(name = "UserID", required = false)
    private String userID;

    public String getRdk() {
        return rdk;
    }

    public String getRealmName() {
        return realmName;
    }

    public String getTokenMD5() {
        return tokenMD5;
    }

    public String getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public void setRdk(String rdk) {
        this.rdk = rdk;
    }

    public void setRealmName(String realmName) {
        this.realmName = realmName;
    }

    public void setTokenMD5(String tokenMD5) {
        this.tokenMD5 = tokenMD5;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
