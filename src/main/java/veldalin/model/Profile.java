/*
 * Models one saved remote-connection profile: server and login details, display and keyboard
 * settings, ports, TSE credentials and OTP data. It is stored through the ORM as an Entity and
 * passed between Android components as a Parcelable. The password field always holds the encrypted
 * form: callers give plain text to setPassword, the bulk constructor or setProfile, and read plain
 * text back through getPassword. writeToParcel and the parcel constructor must list the fields in
 * exactly the same order. setProfile and setProfileData overwrite the editable fields in place but
 * leave id and fcsId alone, and close drops every String reference.
 */
package veldalin.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import data.orm.table.Column;
import data.orm.table.Entity;
import security.crypto.CipherUtil;

@Keep
public class Profile extends Entity implements Parcelable {

    /**
     * ORM primary key; the bulk constructor, setProfile and setProfileData never assign it, so
     * refreshing a profile's contents keeps its row identity.
     */
    @Column(name = "id", primaryKey = true)
    public int id;

    public String profileId;
    public String username = "";
    /**
     * Holds the password encrypted: the constructor, setProfile and setPassword pass the value
     * through CipherUtil.encrypt, setProfileData copies the stored form. getPassword decrypts.
     */
    public String password = CipherUtil.encrypt("", "YOUR_SECRET_KEY_");
    public String domain = "";
    public String server = "";
    public String serverType = "";
    /**
     * The only field besides id with an explicit column name here, mapping nickName to the
     * lower-case "nickname" column.
     */
    @Column(name = "nickname")
    public String nickName = "";
    public String defaultApp = "";
    public String color = "32-bit";
    public String resolution = "Fit Device";
    public String keyboard = "409";
    public int appPort = 80;
    public int rdpPort = 3389;
    /**
     * clipboard and the two following flags are ints rather than booleans and cross the parcel
     * with writeInt/readInt, unlike isTseHttps and iswindows2000Or2003.
     */
    public int clipboard = 0;
    public int isUseWebServerAsRdpServer = 0;
    public int isTseCredentialsOn = 0;
    public String tseUserName = "";
    public String tsePassword = "";
    public boolean isTseHttps = false;
    public boolean iswindows2000Or2003 = false;
    public String realmName;
    public String otpTokenType;
    public String otp;
    /**
     * Not set by the bulk constructor, setProfile or setProfileData; only setFcsId and the parcel
     * constructor assign it, and it is parcelled last on both sides.
     */
    public int fcsId;
    /**
     * Required by Parcelable; createFromParcel delegates to the parcel constructor, so that
     * constructor's read order is what has to mirror writeToParcel.
     */
    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel parcel) {
            return new Profile(parcel);
        }

        @Override
        public Profile[] newArray(int i) {
            return new Profile[i];
        }
    };

    {
        clipboard = 0;
        isUseWebServerAsRdpServer = 0;
        isTseCredentialsOn = 0;
        tseUserName = "";
        tsePassword = "";
        isTseHttps = false;
        iswindows2000Or2003 = false;
    }

    public Profile() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; one read added, dropped or
     * swapped on either side shifts every later value into the wrong field. The password arrives
     * already encrypted and is assigned directly, so it is not encrypted a second time.
     */
    public Profile(Parcel parcel) {
        id = parcel.readInt();
        profileId = parcel.readString();
        username = parcel.readString();
        password = parcel.readString();
        domain = parcel.readString();
        server = parcel.readString();
        serverType = parcel.readString();
        nickName = parcel.readString();
        defaultApp = parcel.readString();
        color = parcel.readString();
        resolution = parcel.readString();
        keyboard = parcel.readString();
        appPort = parcel.readInt();
        rdpPort = parcel.readInt();
        clipboard = parcel.readInt();
        isUseWebServerAsRdpServer = parcel.readInt();
        isTseCredentialsOn = parcel.readInt();
        tseUserName = parcel.readString();
        tsePassword = parcel.readString();
        // Booleans travel as single bytes; any non-zero byte reads back as true, matching the 1/0
        // written by writeToParcel.
        isTseHttps = parcel.readByte() != 0;
        iswindows2000Or2003 = parcel.readByte() != 0;
        realmName = parcel.readString();
        otpTokenType = parcel.readString();
        otp = parcel.readString();
        fcsId = parcel.readInt();
    }

    /**
     * Builds a complete profile from plain values. The resets at the top are overwritten by the
     * parameter assignments further down, so the final state is exactly what the caller passes. id
     * and fcsId stay 0 until set separately.
     */
    public Profile(
            String profileId,
            String username,
            String password,
            String domain,
            String server,
            String serverType,
            String nickName,
            String defaultApp,
            String color,
            String resolution,
            String keyboard,
            int appPort,
            int rdpPort,
            int clipboard,
            int isUseWebServerAsRdpServer,
            int isTseCredentialsOn,
            String tseUserName,
            String tsePassword,
            boolean isTseHttps,
            boolean iswindows2000Or2003,
            String realmName,
            String otpTokenType,
            String otp) {
        this.clipboard = 0;
        this.isUseWebServerAsRdpServer = 0;
        this.isTseCredentialsOn = 0;
        this.tseUserName = "";
        this.tsePassword = "";
        this.isTseHttps = false;
        this.iswindows2000Or2003 = false;
        this.profileId = profileId;
        this.username = username;
        // Goes through setPassword so the caller's plain text is stored encrypted, keeping the
        // field's invariant.
        setPassword(password);
        this.domain = domain;
        this.server = server;
        this.serverType = serverType;
        this.nickName = nickName;
        this.defaultApp = defaultApp;
        this.color = color;
        this.resolution = resolution;
        this.keyboard = keyboard;
        this.appPort = appPort;
        this.rdpPort = rdpPort;
        this.clipboard = clipboard;
        this.isUseWebServerAsRdpServer = isUseWebServerAsRdpServer;
        this.isTseCredentialsOn = isTseCredentialsOn;
        this.tseUserName = tseUserName;
        this.tsePassword = tsePassword;
        this.isTseHttps = isTseHttps;
        this.iswindows2000Or2003 = iswindows2000Or2003;
        this.realmName = realmName;
        this.otpTokenType = otpTokenType;
        this.otp = otp;
    }

    public boolean isTseHttps() {
        return this.isTseHttps;
    }

    public void setTseHttps(boolean isTseHttps) {
        this.isTseHttps = isTseHttps;
    }

    public void setTseUserName(String tseUserName) {
        this.tseUserName = tseUserName;
    }

    public String getTseUserName() {
        return tseUserName;
    }

    public void setTsePassword(String tsePassword) {
        this.tsePassword = tsePassword;
    }

    public String getTsePassword() {
        return tsePassword;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Decrypts the stored value with the same key that setPassword uses for encryption, so a
     * setPassword then getPassword round trip returns the original plain text.
     */
    public String getPassword() {
        return CipherUtil.decrypt(password, "YOUR_SECRET_KEY_");
    }

    /**
     * Expects plain text; passing a value already in stored form, such as another profile's
     * password field, would encrypt it twice and getPassword would then return ciphertext.
     */
    public void setPassword(String plainPassword) {
        password = CipherUtil.encrypt(plainPassword, "YOUR_SECRET_KEY_");
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getDefaultApp() {
        return defaultApp;
    }

    public void setDefaultApp(String defaultApp) {
        this.defaultApp = defaultApp;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getKeyboard() {
        return keyboard;
    }

    public void setKeyboard(String keyboard) {
        this.keyboard = keyboard;
    }

    public int getAppPort() {
        return appPort;
    }

    public void setAppPort(int appPort) {
        this.appPort = appPort;
    }

    public int getRdpPort() {
        return rdpPort;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRdpPort(int rdpPort) {
        this.rdpPort = rdpPort;
    }

    public void setClipboard(int clipboard) {
        this.clipboard = clipboard;
    }

    public int getClipboard() {
        return clipboard;
    }

    public int getIsUseWebServerAsRdpServer() {
        return isUseWebServerAsRdpServer;
    }

    public void setIsUseWebServerAsRdpServer(int isUseWebServerAsRdpServer) {
        this.isUseWebServerAsRdpServer = isUseWebServerAsRdpServer;
    }

    public int getIsTseCredentialsOn() {
        return isTseCredentialsOn;
    }

    public void setIsTseCredentialsOn(int isTseCredentialsOn) {
        this.isTseCredentialsOn = isTseCredentialsOn;
    }

    public boolean iswindows2000Or2003() {
        return this.iswindows2000Or2003;
    }

    public void setIswindows2000Or2003(boolean iswindows2000Or2003) {
        this.iswindows2000Or2003 = iswindows2000Or2003;
    }

    /**
     * Overwrites every field the bulk constructor sets, using the same assignments, on an existing
     * object; id and fcsId keep their current values, so an already-stored row can be refreshed in
     * place.
     */
    public void setProfile(
            String profileId,
            String username,
            String password,
            String domain,
            String server,
            String serverType,
            String nickName,
            String defaultApp,
            String color,
            String resolution,
            String keyboard,
            int appPort,
            int rdpPort,
            int clipboard,
            int isUseWebServerAsRdpServer,
            int isTseCredentialsOn,
            String tseUserName,
            String tsePassword,
            boolean isTseHttps,
            boolean iswindows2000Or2003,
            String realmName,
            String otpTokenType,
            String otp) {
        this.profileId = profileId;
        this.username = username;
        setPassword(password);
        this.domain = domain;
        this.server = server;
        this.serverType = serverType;
        this.nickName = nickName;
        this.defaultApp = defaultApp;
        this.color = color;
        this.resolution = resolution;
        this.keyboard = keyboard;
        this.appPort = appPort;
        this.rdpPort = rdpPort;
        this.clipboard = clipboard;
        this.isUseWebServerAsRdpServer = isUseWebServerAsRdpServer;
        this.isTseCredentialsOn = isTseCredentialsOn;
        this.tseUserName = tseUserName;
        this.tsePassword = tsePassword;
        this.isTseHttps = isTseHttps;
        this.iswindows2000Or2003 = iswindows2000Or2003;
        this.realmName = realmName;
        this.otpTokenType = otpTokenType;
        this.otp = otp;
    }

    /**
     * Copies another profile's editable fields into this one while keeping this object's id and
     * fcsId.
     */
    public void setProfileData(Profile profile) {
        profileId = profile.getProfileId();
        username = profile.getUsername();
        // Reads the raw field rather than getPassword so the encrypted form is copied unchanged;
        // going through getPassword here would store plain text, which a later getPassword would
        // then try to decrypt.
        password = profile.password;
        domain = profile.getDomain();
        server = profile.getServer();
        serverType = profile.getServerType();
        nickName = profile.getNickName();
        defaultApp = profile.getDefaultApp();
        color = profile.getColor();
        resolution = profile.getResolution();
        keyboard = profile.getKeyboard();
        appPort = profile.getAppPort();
        rdpPort = profile.getRdpPort();
        clipboard = profile.getClipboard();
        isUseWebServerAsRdpServer = profile.getIsUseWebServerAsRdpServer();
        isTseCredentialsOn = profile.getIsTseCredentialsOn();
        tseUserName = profile.getTseUserName();
        tsePassword = profile.getTsePassword();
        isTseHttps = profile.isTseHttps();
        iswindows2000Or2003 = profile.iswindows2000Or2003();
        realmName = profile.getRealmName();
        otpTokenType = profile.getOtpTokenType();
        otp = profile.getOtp();
    }

    /**
     * Sets every String field to null, including the encrypted password and the TSE and OTP
     * values; ints, booleans, id and fcsId keep their values.
     */
    public void close() {
        profileId = null;
        username = null;
        password = null;
        domain = null;
        server = null;
        serverType = null;
        nickName = null;
        defaultApp = null;
        color = null;
        resolution = null;
        keyboard = null;
        tseUserName = null;
        tsePassword = null;
        realmName = null;
        otpTokenType = null;
        otp = null;
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public String getRealmName() {
        return realmName;
    }

    public void setRealmName(String realmName) {
        this.realmName = realmName;
    }

    public String getOtpTokenType() {
        return otpTokenType;
    }

    public void setOtpTokenType(String otpTokenType) {
        this.otpTokenType = otpTokenType;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    /**
     * Writes fields in the order the parcel constructor reads them back. The password is written
     * in its encrypted form, and each boolean becomes one byte, e.g. isTseHttps true is written as
     * 1 and read back as 1 != 0, i.e. true.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(profileId);
        parcel.writeString(username);
        parcel.writeString(password);
        parcel.writeString(domain);
        parcel.writeString(server);
        parcel.writeString(serverType);
        parcel.writeString(nickName);
        parcel.writeString(defaultApp);
        parcel.writeString(color);
        parcel.writeString(resolution);
        parcel.writeString(keyboard);
        parcel.writeInt(appPort);
        parcel.writeInt(rdpPort);
        parcel.writeInt(clipboard);
        parcel.writeInt(isUseWebServerAsRdpServer);
        parcel.writeInt(isTseCredentialsOn);
        parcel.writeString(tseUserName);
        parcel.writeString(tsePassword);
        parcel.writeByte((byte) (isTseHttps ? 1 : 0));
        parcel.writeByte((byte) (iswindows2000Or2003 ? 1 : 0));
        parcel.writeString(realmName);
        parcel.writeString(otpTokenType);
        parcel.writeString(otp);
        parcel.writeInt(fcsId);
    }

    public int getFcsId() {
        return fcsId;
    }

    public void setFcsId(int fcsId) {
        this.fcsId = fcsId;
    }
}
