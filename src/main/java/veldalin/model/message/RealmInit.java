/*
 * Maps an XML element carrying a realm name, user name and user type, each optional, and
 * RealmInitHello wraps it under a realmInit element. Elements that are missing leave their fields
 * null, and the class holds no logic beyond its accessors.
 */
package veldalin.model.message;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Keep
public class RealmInit {
    /**
     * Element names here are camel case, unlike the uppercase names used in Realms and Otp.
     */
    @Element(name = "realmName", required = false)
    private String realmName;

    @Element(name = "userName", required = false)
    private String userName;

    @Element(name = "userType", required = false)
    private String userType;

    public String getRealmName() {
        return realmName;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setRealmName(String realmName) {
        this.realmName = realmName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
