/*
 * Holds one VPN application entry as a flat record that can be stored through the ORM's Entity
 * base and passed between Android components as a Parcelable. Data comes in from a VpnApplication,
 * copied field by field, or from a Parcel. It goes back out the same two ways, through
 * getVpnApplication and writeToParcel. The Parcel constructor and writeToParcel must handle the
 * same values in the same order, because a Parcel carries no field names. Booleans travel as
 * single bytes, and the three list fields travel as string lists.
 */
package veldalin.model.favmodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import data.orm.table.Column;
import data.orm.table.Entity;

import java.util.ArrayList;

import veldalin.model.common.VpnApplication;

@Keep
public class FavVpn extends Entity implements Parcelable {

    public String m_sUserName;
    public String m_sPassword;
    public String m_sName;
    public String m_sDescription;
    public String m_sDisplayName;
    /**
     * Together with m_sServerAddressVal and m_sRestrictedPorts, this is one of the three private
     * list fields. Each is written with writeStringList, read with createStringArrayList, and
     * passed to and from VpnApplication through getters and setters.
     */
    private ArrayList<String> m_sServerAddress;
    private ArrayList<String> m_sServerAddressVal;
    public int m_iApplicationType;
    public String m_sApplicationUrl;
    public int m_iPort;
    public boolean m_bIsDynamicApplication;
    private ArrayList<String> m_sRestrictedPorts;
    public boolean m_bCompression;
    public int m_iProtocol;
    public int m_iFakePort;
    public boolean m_bUseProxy;
    public String m_domain;
    public String m_sStartTime;
    public String m_sEndTime;
    public String m_sGMT;
    public boolean m_bIsVirtualIpEnabled;
    public String m_sApplicationToUse;
    public boolean m_bHideApplication;
    public String m_sRequestUrl;
    public String m_sTargetUrl;
    public boolean m_bIsSSOEnabled;
    public String m_sSSOurl;
    public String m_sRequestType;
    public String m_sRequestFormat;
    public String m_sHeader;
    /**
     * This field and m_useVPNCredentials are Strings, not booleans. They travel with writeString
     * and may be null.
     */
    public String m_isSingleSignOn;
    public String m_useVPNCredentials;
    public boolean m_bIsAlreadyAccessed;
    public String iconID;
    public String root_app_name;
    public String m_sPath;
    public String m_ssoType;
    public int app_type;
    public boolean isMarkedFavourite;
    public String profilename;
    /**
     * Marked as the table's primary key column. The Parcel constructor and writeToParcel carry it,
     * but neither conversion to or from VpnApplication touches it. An object built from a
     * VpnApplication therefore keeps id 0 until setId is called or the field is assigned.
     */
    @Column(name = "id",primaryKey = true)
    public int id;

    /**
     * Rebuilds an object from a Parcel written by writeToParcel, using the matching reader for
     * each value in the order it was written. Reading one value out of place shifts every later
     * read. Any field added here must be added at the same position in writeToParcel.
     */
    public FavVpn(Parcel in) {
        super();
        // id is read first because writeToParcel writes it first, although it is declared last.
        // The other fields follow in declaration order, ending with profilename.
        id = in.readInt();
        m_sUserName = in.readString();
        m_sPassword = in.readString();
        m_sName = in.readString();
        m_sDescription = in.readString();
        m_sDisplayName = in.readString();
        // createStringArrayList returns null when the list was written as null, so each list field
        // can come back null rather than empty.
        m_sServerAddress = in.createStringArrayList();
        m_sServerAddressVal = in.createStringArrayList();
        m_iApplicationType = in.readInt();
        m_sApplicationUrl = in.readString();
        m_iPort = in.readInt();
        // A boolean was written as one byte, 1 or 0, and any nonzero byte reads back as true.
        m_bIsDynamicApplication = in.readByte() != 0;
        m_sRestrictedPorts = in.createStringArrayList();
        m_bCompression = in.readByte() != 0;
        m_iProtocol = in.readInt();
        m_iFakePort = in.readInt();
        m_bUseProxy = in.readByte() != 0;
        m_domain = in.readString();
        m_sStartTime = in.readString();
        m_sEndTime = in.readString();
        m_sGMT = in.readString();
        m_bIsVirtualIpEnabled = in.readByte() != 0;
        m_sApplicationToUse = in.readString();
        m_bHideApplication = in.readByte() != 0;
        m_sRequestUrl = in.readString();
        m_sTargetUrl = in.readString();
        m_bIsSSOEnabled = in.readByte() != 0;
        m_sSSOurl = in.readString();
        m_sRequestType = in.readString();
        m_sRequestFormat = in.readString();
        m_sHeader = in.readString();
        m_isSingleSignOn = in.readString();
        m_useVPNCredentials = in.readString();
        m_bIsAlreadyAccessed = in.readByte()!=0;
        iconID = in.readString();
        root_app_name = in.readString();
        m_sPath = in.readString();
        m_ssoType = in.readString();
        // app_type and m_iApplicationType are separate int fields, and each is carried and copied
        // on its own.
        app_type = in.readInt();
        isMarkedFavourite = in.readByte()!=0;
        profilename= in.readString();
    }

    /**
     * Copies the fields of a VpnApplication one by one, the reverse of getVpnApplication. A null
     * argument throws NullPointerException on the first field access.
     */
    public FavVpn(VpnApplication vpnapp) {
        m_sUserName = vpnapp.m_sUserName;
        m_sPassword = vpnapp.m_sPassword;
        m_sName = vpnapp.m_sName;
        m_sDescription = vpnapp.m_sDescription;
        m_sDisplayName = vpnapp.m_sDisplayName;
        // The lists are stored as the getters return them. This constructor makes no copy of its
        // own, so whether the two objects share a list depends on those getters.
        m_sServerAddress = vpnapp.getM_sServerAddress();
        m_sServerAddressVal = vpnapp.getM_sServerAddressVal();
        m_iApplicationType = vpnapp.m_iApplicationType;
        m_sApplicationUrl = vpnapp.m_sApplicationUrl;
        m_iPort = vpnapp.m_iPort;
        m_bIsDynamicApplication = vpnapp.m_bIsDynamicApplication;
        m_sRestrictedPorts = vpnapp.getM_sRestrictedPorts();
        m_bCompression = vpnapp.m_bCompression;
        m_iProtocol = vpnapp.m_iProtocol;
        m_iFakePort = vpnapp.m_iFakePort;
        m_bUseProxy = vpnapp.m_bUseProxy;
        m_domain = vpnapp.m_domain;
        m_sStartTime = vpnapp.m_sStartTime;
        m_sEndTime = vpnapp.m_sEndTime;
        m_sGMT = vpnapp.m_sGMT;
        m_bIsVirtualIpEnabled = vpnapp.m_bIsVirtualIpEnabled;
        m_sApplicationToUse = vpnapp.m_sApplicationToUse;
        m_bHideApplication = vpnapp.m_bHideApplication;
        m_sRequestUrl = vpnapp.m_sRequestUrl;
        m_sTargetUrl = vpnapp.m_sTargetUrl;
        m_bIsSSOEnabled = vpnapp.m_bIsSSOEnabled;
        m_sSSOurl = vpnapp.m_sSSOurl;
        m_sRequestType = vpnapp.m_sRequestType;
        m_sRequestFormat = vpnapp.m_sRequestFormat;
        m_sHeader = vpnapp.m_sHeader;
        m_isSingleSignOn = vpnapp.m_isSingleSignOn;
        m_useVPNCredentials = vpnapp.m_useVPNCredentials;
        m_bIsAlreadyAccessed = vpnapp.m_bIsAlreadyAccessed;
        iconID = vpnapp.iconID;
        root_app_name = vpnapp.root_app_name;
        m_sPath = vpnapp.m_sPath;
        m_ssoType = vpnapp.m_ssoType;
        app_type = vpnapp.app_type;
        isMarkedFavourite = vpnapp.isMarkedFavourite;
        profilename = vpnapp.profilename;
    }

    /**
     * Leaves every field at its Java default (null, 0 or false); fields are then filled through
     * the setters or by direct assignment.
     */
    public FavVpn() {

    }

    /**
     * Returns 0 because nothing written to the Parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getApp_type() {
        return app_type;
    }

    public String getIconID() {
        return iconID;
    }

    public int getId() {
        return id;
    }

    public String getM_domain() {
        return m_domain;
    }

    public int getM_iApplicationType() {
        return m_iApplicationType;
    }

    public int getM_iFakePort() {
        return m_iFakePort;
    }

    public int getM_iPort() {
        return m_iPort;
    }

    public int getM_iProtocol() {
        return m_iProtocol;
    }

    public String getM_isSingleSignOn() {
        return m_isSingleSignOn;
    }

    public String getM_sApplicationToUse() {
        return m_sApplicationToUse;
    }

    public String getM_sApplicationUrl() {
        return m_sApplicationUrl;
    }

    public String getM_sDescription() {
        return m_sDescription;
    }

    public String getM_sDisplayName() {
        return m_sDisplayName;
    }

    public String getM_sEndTime() {
        return m_sEndTime;
    }

    public String getM_sGMT() {
        return m_sGMT;
    }

    public String getM_sHeader() {
        return m_sHeader;
    }

    public String getM_sName() {
        return m_sName;
    }

    public String getM_sPassword() {
        return m_sPassword;
    }

    public String getM_sPath() {
        return m_sPath;
    }

    public String getM_sRequestFormat() {
        return m_sRequestFormat;
    }

    public String getM_sRequestType() {
        return m_sRequestType;
    }

    public String getM_sRequestUrl() {
        return m_sRequestUrl;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this object.
     * The two server address getters behave the same way.
     */
    public ArrayList<String> getM_sRestrictedPorts() {
        return m_sRestrictedPorts;
    }

    public String getM_sSSOurl() {
        return m_sSSOurl;
    }

    public ArrayList<String> getM_sServerAddress() {
        return m_sServerAddress;
    }

    public ArrayList<String> getM_sServerAddressVal() {
        return m_sServerAddressVal;
    }

    public String getM_sStartTime() {
        return m_sStartTime;
    }

    public String getM_sTargetUrl() {
        return m_sTargetUrl;
    }

    public String getM_sUserName() {
        return m_sUserName;
    }

    public String getM_ssoType() {
        return m_ssoType;
    }

    public String getM_useVPNCredentials() {
        return m_useVPNCredentials;
    }

    public String getProfilename() {
        return profilename;
    }

    public String getRoot_app_name() {
        return root_app_name;
    }

    /**
     * Builds a new VpnApplication from this object's fields, the reverse of the VpnApplication
     * constructor, and leaves id behind. Scalar fields are assigned directly, so they keep their
     * values. The lists are handed over as this object's own references, and any copying is left
     * to VpnApplication's setters.
     */
    public VpnApplication getVpnApplication() {
        VpnApplication vpnapp = new VpnApplication();
        vpnapp.m_sUserName = m_sUserName;
        vpnapp.m_sPassword = m_sPassword;
        vpnapp.m_sName = m_sName;
        vpnapp.m_sDescription = m_sDescription;
        vpnapp.m_sDisplayName = m_sDisplayName;
        vpnapp.setM_sServerAddress(m_sServerAddress);
        vpnapp.setM_sServerAddressVal(m_sServerAddressVal);
        vpnapp.m_iApplicationType = m_iApplicationType;
        vpnapp.m_sApplicationUrl = m_sApplicationUrl;
        vpnapp.m_iPort = m_iPort;
        vpnapp.m_bIsDynamicApplication = m_bIsDynamicApplication;
        vpnapp.setM_sRestrictedPorts(m_sRestrictedPorts);
        vpnapp.m_bCompression = m_bCompression;
        vpnapp.m_iProtocol = m_iProtocol;
        vpnapp.m_iFakePort = m_iFakePort;
        vpnapp.m_bUseProxy = m_bUseProxy;
        vpnapp.m_domain = m_domain;
        vpnapp.m_sStartTime = m_sStartTime;
        vpnapp.m_sEndTime = m_sEndTime;
        vpnapp.m_sGMT = m_sGMT;
        vpnapp.m_bIsVirtualIpEnabled = m_bIsVirtualIpEnabled;
        vpnapp.m_sApplicationToUse = m_sApplicationToUse;
        vpnapp.m_bHideApplication = m_bHideApplication;
        vpnapp.m_sRequestUrl = m_sRequestUrl;
        vpnapp.m_sTargetUrl = m_sTargetUrl;
        vpnapp.m_bIsSSOEnabled = m_bIsSSOEnabled;
        vpnapp.m_sSSOurl = m_sSSOurl;
        vpnapp.m_sRequestType = m_sRequestType;
        vpnapp.m_sRequestFormat = m_sRequestFormat;
        vpnapp.m_sHeader = m_sHeader;
        vpnapp.m_isSingleSignOn = m_isSingleSignOn;
        vpnapp.m_useVPNCredentials = m_useVPNCredentials;
        vpnapp.m_bIsAlreadyAccessed = m_bIsAlreadyAccessed;
        vpnapp.iconID = iconID;
        vpnapp.root_app_name = root_app_name;
        vpnapp.m_sPath = m_sPath;
        vpnapp.m_ssoType = m_ssoType;
        vpnapp.app_type = app_type;
        vpnapp.isMarkedFavourite = isMarkedFavourite;
        vpnapp.profilename = profilename;

        return vpnapp;
    }

    public boolean isM_bCompression() {
        return m_bCompression;
    }

    public boolean isM_bHideApplication() {
        return m_bHideApplication;
    }

    public boolean isM_bIsAlreadyAccessed() {
        return m_bIsAlreadyAccessed;
    }

    public boolean isM_bIsDynamicApplication() {
        return m_bIsDynamicApplication;
    }

    public boolean isM_bIsSSOEnabled() {
        return m_bIsSSOEnabled;
    }

    public boolean isM_bIsVirtualIpEnabled() {
        return m_bIsVirtualIpEnabled;
    }

    public boolean isM_bUseProxy() {
        return m_bUseProxy;
    }

    /**
     * The getter and the field share the name isMarkedFavourite. Java keeps methods and fields in
     * separate namespaces, so both compile.
     */
    public boolean isMarkedFavourite() {
        return isMarkedFavourite;
    }

    public void setApp_type(int app_type) {
        this.app_type = app_type;
    }

    public void setIconID(String iconID) {
        this.iconID = iconID;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setM_bCompression(boolean m_bCompression) {
        this.m_bCompression = m_bCompression;
    }

    public void setM_bHideApplication(boolean m_bHideApplication) {
        this.m_bHideApplication = m_bHideApplication;
    }

    public void setM_bIsAlreadyAccessed(boolean m_bIsAlreadyAccessed) {
        this.m_bIsAlreadyAccessed = m_bIsAlreadyAccessed;
    }

    public void setM_bIsDynamicApplication(boolean m_bIsDynamicApplication) {
        this.m_bIsDynamicApplication = m_bIsDynamicApplication;
    }

    public void setM_bIsSSOEnabled(boolean m_bIsSSOEnabled) {
        this.m_bIsSSOEnabled = m_bIsSSOEnabled;
    }

    public void setM_bIsVirtualIpEnabled(boolean m_bIsVirtualIpEnabled) {
        this.m_bIsVirtualIpEnabled = m_bIsVirtualIpEnabled;
    }

    public void setM_bUseProxy(boolean m_bUseProxy) {
        this.m_bUseProxy = m_bUseProxy;
    }

    public void setM_domain(String m_domain) {
        this.m_domain = m_domain;
    }

    public void setM_iApplicationType(int m_iApplicationType) {
        this.m_iApplicationType = m_iApplicationType;
    }

    public void setM_iFakePort(int m_iFakePort) {
        this.m_iFakePort = m_iFakePort;
    }

    public void setM_iPort(int m_iPort) {
        this.m_iPort = m_iPort;
    }

    public void setM_iProtocol(int m_iProtocol) {
        this.m_iProtocol = m_iProtocol;
    }

    public void setM_isSingleSignOn(String m_isSingleSignOn) {
        this.m_isSingleSignOn = m_isSingleSignOn;
    }

    public void setM_sApplicationToUse(String m_sApplicationToUse) {
        this.m_sApplicationToUse = m_sApplicationToUse;
    }

    public void setM_sApplicationUrl(String m_sApplicationUrl) {
        this.m_sApplicationUrl = m_sApplicationUrl;
    }

    public void setM_sDescription(String m_sDescription) {
        this.m_sDescription = m_sDescription;
    }

    public void setM_sDisplayName(String m_sDisplayName) {
        this.m_sDisplayName = m_sDisplayName;
    }

    public void setM_sEndTime(String m_sEndTime) {
        this.m_sEndTime = m_sEndTime;
    }

    public void setM_sGMT(String m_sGMT) {
        this.m_sGMT = m_sGMT;
    }

    public void setM_sHeader(String m_sHeader) {
        this.m_sHeader = m_sHeader;
    }

    public void setM_sName(String m_sName) {
        this.m_sName = m_sName;
    }

    public void setM_sPassword(String m_sPassword) {
        this.m_sPassword = m_sPassword;
    }

    public void setM_sPath(String m_sPath) {
        this.m_sPath = m_sPath;
    }

    public void setM_sRequestFormat(String m_sRequestFormat) {
        this.m_sRequestFormat = m_sRequestFormat;
    }

    public void setM_sRequestType(String m_sRequestType) {
        this.m_sRequestType = m_sRequestType;
    }

    public void setM_sRequestUrl(String m_sRequestUrl) {
        this.m_sRequestUrl = m_sRequestUrl;
    }

    public void setM_sRestrictedPorts(ArrayList<String> m_sRestrictedPorts) {
        this.m_sRestrictedPorts = m_sRestrictedPorts;
    }

    public void setM_sSSOurl(String m_sSSOurl) {
        this.m_sSSOurl = m_sSSOurl;
    }

    public void setM_sServerAddress(ArrayList<String> m_sServerAddress) {
        this.m_sServerAddress = m_sServerAddress;
    }

    public void setM_sServerAddressVal(ArrayList<String> m_sServerAddressVal) {
        this.m_sServerAddressVal = m_sServerAddressVal;
    }

    public void setM_sStartTime(String m_sStartTime) {
        this.m_sStartTime = m_sStartTime;
    }

    public void setM_sTargetUrl(String m_sTargetUrl) {
        this.m_sTargetUrl = m_sTargetUrl;
    }

    public void setM_sUserName(String m_sUserName) {
        this.m_sUserName = m_sUserName;
    }

    public void setM_ssoType(String m_ssoType) {
        this.m_ssoType = m_ssoType;
    }

    public void setM_useVPNCredentials(String m_useVPNCredentials) {
        this.m_useVPNCredentials = m_useVPNCredentials;
    }

    /**
     * Named to pair with the isMarkedFavourite getter rather than after the field, in the
     * JavaBeans boolean style.
     */
    public void setMarkedFavourite(boolean markedFavourite) {
        isMarkedFavourite = markedFavourite;
    }

    public void setProfilename(String profilename) {
        this.profilename = profilename;
    }

    public void setRoot_app_name(String root_app_name) {
        this.root_app_name = root_app_name;
    }

    /**
     * Writes id and then every field in the order the Parcel constructor reads them back. The
     * flags argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(m_sUserName);
        dest.writeString(m_sPassword);
        dest.writeString(m_sName);
        dest.writeString(m_sDescription);
        dest.writeString(m_sDisplayName);
        // writeStringList accepts null and records it, so the reader gets null back instead of an
        // empty list.
        dest.writeStringList(m_sServerAddress);
        dest.writeStringList(m_sServerAddressVal);
        dest.writeInt(m_iApplicationType);
        dest.writeString(m_sApplicationUrl);
        dest.writeInt(m_iPort);
        // Booleans go out as one byte, 1 for true and 0 for false, which the constructor decodes
        // with a nonzero test.
        dest.writeByte((byte) (m_bIsDynamicApplication ? 1 : 0));
        dest.writeStringList(m_sRestrictedPorts);
        dest.writeByte((byte) (m_bCompression ? 1 : 0));
        dest.writeInt(m_iProtocol);
        dest.writeInt(m_iFakePort);
        dest.writeByte((byte) (m_bUseProxy ? 1 : 0));
        dest.writeString(m_domain);
        dest.writeString(m_sStartTime);
        dest.writeString(m_sEndTime);
        dest.writeString(m_sGMT);
        dest.writeByte((byte) (m_bIsVirtualIpEnabled ? 1 : 0));
        dest.writeString(m_sApplicationToUse);
        dest.writeByte((byte) (m_bHideApplication ? 1 : 0));
        dest.writeString(m_sRequestUrl);
        dest.writeString(m_sTargetUrl);
        dest.writeByte((byte) (m_bIsSSOEnabled ? 1 : 0));
        dest.writeString(m_sSSOurl);
        dest.writeString(m_sRequestType);
        dest.writeString(m_sRequestFormat);
        dest.writeString(m_sHeader);
        dest.writeString(m_isSingleSignOn);
        dest.writeString(m_useVPNCredentials);
        dest.writeByte((byte) (m_bIsAlreadyAccessed?1:0));
        dest.writeString(iconID);
        dest.writeString(root_app_name);
        dest.writeString(m_sPath);
        dest.writeString(m_ssoType);
        dest.writeInt(app_type);
        dest.writeByte((byte) (isMarkedFavourite?1:0));
        // profilename is the last value written and must stay the last value read.
        dest.writeString(profilename);
    }

    /**
     * Android rebuilds objects from a Parcel through this static CREATOR, so the field must keep
     * this exact name and stay public static final.
     */
    public static final Creator<FavVpn> CREATOR = new Creator<FavVpn>() {
        @Override
        public FavVpn createFromParcel(Parcel in) {
            return new FavVpn(in);
        }

        @Override
        public FavVpn[] newArray(int size) {
            // Allocates an array of null slots for the framework to fill when unparceling arrays
            // of FavVpn.
            return new FavVpn[size];
        }
    };

}
