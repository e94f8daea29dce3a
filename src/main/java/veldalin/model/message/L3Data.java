package veldalin.model.message;

import androidx.annotation.Keep;

import p.f.a.d_2;
import p.f.a.o_2;

/**
 * Body uses this type for both L3V2 and L3HELLO. No field has an initializer, so any of them may
 * be null.
 */
@o_2(strict = false)
@Keep
public class L3Data {
    /**
     * The names mix case: type is lower case, while Realm and UserID are capitalized. Login spells
     * the same ideas realmName and userID.
     */
    @d_2(name = "type", required = false)
    private String type;
    @d_2(name = "TOKENMD5", required = false)
    private String tokenMD5;
    @d_2(name = "RDK", required = false)
    private String rdk;
    @d_2(name = "Realm", required = false)
    private String realmName;
    @d_2(name = "UserID", required = false)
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
