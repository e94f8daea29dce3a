/*
 * Holds the contents of a BODY element for the Simple XML serializer, with one optional slot for
 * each child element a message may carry. Reading fills only the fields whose elements appear and
 * leaves the rest null. Writing leaves out null fields, so an outgoing body carries only what was
 * set through a constructor or setter. Nested elements such as LOAD_REALM, LOGIN_HELLO or
 * EPS_HELLO bind to their own model types. Scalar values such as STATUS, TIMEOUT or COMPRESSED
 * stay raw strings, and callers do any parsing. Message embeds a Body as its BODY child.
 */
package veldalin.model.message;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Element(name = "BODY", required = false)
@Root(strict = false)
@Keep
public class Body {
    /**
     * Text of a MESSAGE child inside BODY; this is separate from the root MESSAGE element that
     * Message maps.
     */
    @Element(name = "MESSAGE", required = false)
    private String message;
    @Element(name = "LOAD_REALM", required = false)
    private LoadRealm loadRealm;
    @Element(name = "REALM_RESPONSE", required = false)
    private RealmResponse realmResponse;
    @Element(name = "LOGIN_HELLO", required = false)
    private Login loginHello;
    @Element(name = "EPS_RESPONSE", required = false)
    private EpsResponse epsResponse;
    /**
     * L3V2 and L3HELLO share the L3Data type but fill separate fields. Input may carry either,
     * both or neither, and each getter reports only its own element.
     */
    @Element(name = "L3V2", required = false)
    private L3Data l3hellov2;
    @Element(name = "L3HELLO", required = false)
    private L3Data l3Hello;
    @Element(name = "REALM_INIT_HELLO", required = false)
    private RealmInitHello realmInitHello;
    @Element(name = "EPS_HELLO", required = false)
    private EPSHello epsHello;
    /**
     * Kept as raw text like the other scalar elements; the third constructor can set it together
     * with the realm objects.
     */
    @Element(name = "PERSIST" , required = false)
    private String persist;
    @Element(name = "ERR_STRING", required = false)
    private String errString;
    @Element(name = "STATUS", required = false)
    private String status;
    @Element(name = "FCS_DATA", required = false)
    private String fcsData;
    @Element(name = "RDK", required = false)
    private String rdk;
    /**
     * A value such as 30 arrives as the string "30"; converting it, and deciding its unit, is left
     * to the caller.
     */
    @Element(name = "TIMEOUT", required = false)
    private String timeout;
    @Element(name = "CFC", required = false)
    private String cfc;
    /**
     * TOKENMD5 and RDK also appear inside L3Data; these fields bind only when the elements sit
     * directly under BODY.
     */
    @Element(name = "TOKENMD5", required = false)
    private String tokenMD5;
    @Element(name = "ROLE", required = false)
    private String role;
    @Element(name = "SSP_PROFILE_STATUS", required = false)
    private String sspProfileStatus;
    /**
     * Element names are matched case-sensitively, so AuthData1, AuthSessionKey and AuthType must
     * keep their mixed case, unlike the upper-case names around them.
     */
    @Element(name = "AuthData1", required = false)
    private  String  authData1;
    @Element(name = "AuthSessionKey" , required = false)
    private  String  authSessionKey;
    @Element(name = "AUTH_SERV" , required = false)
    private  String  authServ;
    @Element(name = "AUTHORIZATION_SERV" , required = false)
    private  String  authorizationServ;
    @Element(name = "AuthType" , required = false)
    private  String  authType;
    /**
     * Only the text of the COMPRESSED element is stored; nothing in this class decompresses
     * anything.
     */
    @Element(name = "COMPRESSED" , required = false)
    private String compressed;
    /**
     * Binds the NEXT_AUTH element to NextAuth, which holds the request and response pair; it is
     * annotated and bound like the private fields.
     */
    @Element(name = "NEXT_AUTH" , required = false)
    public NextAuth nextAuth;
    @Element(name = "USERTYPE", required = false)
    private String userType;

    /**
     * The serializer needs this no-argument constructor to create an instance before it fills
     * fields on read.
     */
    public Body() {
    }

    /**
     * Convenience constructors for outgoing bodies; any field not passed stays null and is left
     * out when the body is written.
     */
    public Body(LoadRealm loadRealm) {
        this.loadRealm = loadRealm;
    }

    public Body(LoadRealm loadRealm, RealmResponse realmResponse) {
        this.loadRealm = loadRealm;
        this.realmResponse = realmResponse;
    }

    public Body(LoadRealm loadRealm, RealmResponse realmResponse, String persist) {
        this.loadRealm = loadRealm;
        this.realmResponse = realmResponse;
        this.persist = persist;
    }

    /**
     * Each getter returns null when its element was absent from the parsed input.
     */
    public String getAuthData1() {
        return authData1;
    }

    public String getAuthServ() {
        return authServ;
    }

    public String getAuthSessionKey() {
        return authSessionKey;
    }

    public String getAuthType() {
        return authType;
    }

    public String getAuthorizationServ() {
        return authorizationServ;
    }

    public String getCfc() {
        return cfc;
    }

    public String getCompressed() {
        return compressed;
    }

    public EPSHello getEpsHello() {
        return epsHello;
    }

    public EpsResponse getEpsResponse() {
        return epsResponse;
    }

    public String getErrString() {
        return errString;
    }

    public String getFcsData() {
        return fcsData;
    }

    public L3Data getL3Hello() {
        return l3Hello;
    }

    public L3Data getL3hellov2() {
        return l3hellov2;
    }

    public LoadRealm getLoadRealm() {
        return loadRealm;
    }

    public Login getLoginHello() {
        return loginHello;
    }

    public String getMessage() {
        return message;
    }

    public NextAuth getNextAuth() {
        return nextAuth;
    }

    public String getPersist() {
        return persist;
    }

    public String getRdk() {
        return rdk;
    }

    public RealmInitHello getRealmInitHello() {
        return realmInitHello;
    }

    public RealmResponse getRealmResponse() {
        return realmResponse;
    }

    public String getRole() {
        return role;
    }

    public String getSspProfileStatus() {
        return sspProfileStatus;
    }

    public String getStatus() {
        return status;
    }

    public String getTimeout() {
        return timeout;
    }

    public String getTokenMD5() {
        return tokenMD5;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * Passing null to a setter drops that element from the next serialized output.
     */
    public void setAuthData1(String authData1) {
        this.authData1 = authData1;
    }

    public void setAuthServ(String authServ) {
        this.authServ = authServ;
    }

    public void setAuthSessionKey(String authSessionKey) {
        this.authSessionKey = authSessionKey;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setAuthorizationServ(String authorizationServ) {
        this.authorizationServ = authorizationServ;
    }

    public void setCfc(String cfc) {
        this.cfc = cfc;
    }

    public void setCompressed(String compressed) {
        this.compressed = compressed;
    }

    public void setEpsHello(EPSHello epsHello) {
        this.epsHello = epsHello;
    }

    public void setEpsResponse(EpsResponse epsResponse) {
        this.epsResponse = epsResponse;
    }

    public void setErrString(String errString) {
        this.errString = errString;
    }

    public void setFcsData(String fcsData) {
        this.fcsData = fcsData;
    }

    public void setL3Hello(L3Data l3Hello) {
        this.l3Hello = l3Hello;
    }

    public void setL3hellov2(L3Data l3hellov2) {
        this.l3hellov2 = l3hellov2;
    }

    public void setLoadRealm(LoadRealm loadRealm) {
        this.loadRealm = loadRealm;
    }

    public void setLoginHello(Login loginHello) {
        this.loginHello = loginHello;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNextAuth(NextAuth nextAuth) {
        this.nextAuth = nextAuth;
    }

    public void setPersist(String persist) {
        this.persist = persist;
    }

    public void setRdk(String rdk) {
        this.rdk = rdk;
    }

    public void setRealmInitHello(RealmInitHello realmInitHello) {
        this.realmInitHello = realmInitHello;
    }

    public void setRealmResponse(RealmResponse realmResponse) {
        this.realmResponse = realmResponse;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSspProfileStatus(String sspProfileStatus) {
        this.sspProfileStatus = sspProfileStatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public void setTokenMD5(String tokenMD5) {
        this.tokenMD5 = tokenMD5;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
