/*
 * Holds one application's connection and sign-on settings as a flat record, which can be stored
 * through the Entity/Column ORM base, passed between Android components as a Parcel, and converted
 * to and from VpnApplication. Data comes in through the copy constructor from VpnApplication, the
 * Parcel constructor or the setters. It goes out through getVpnApplication, writeToParcel or the
 * getters. The Parcel constructor and writeToParcel must handle the fields in the same sequence,
 * so adding a field means inserting its read and its write at matching positions in both. The id
 * field is the one value that neither VpnApplication conversion carries.
 */
package veldalin.model.favmodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import data.orm.table.Entity;
import data.orm.table.Column;

import java.util.ArrayList;

import veldalin.model.common.VpnApplication;

/**
 * Keep tells the code shrinker not to remove or rename this class and its members, so name-based
 * access such as the ORM mapping still finds them after shrinking.
 */
@Keep
public class RecVpn extends Entity implements Parcelable {

    /**
     * Only id carries a Column annotation here, marking it as the primary key column named "id";
     * its value comes from the Parcel, from setId or from the default 0, and never from a
     * VpnApplication.
     */
    @Column(name = "id", primaryKey = true)
    public int id;
    public String m_sUserName;
    public String m_sPassword;
    public String m_sName;
    public String m_sDescription;
    public String m_sDisplayName;

    /**
     * The three list fields are private and reached only through their accessors; the no-argument
     * constructor leaves them null, and they travel through the Parcel as string lists.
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
    public String m_sPath;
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
    public String m_isSingleSignOn;

    public String m_useVPNCredentials;

    public boolean m_bIsAlreadyAccessed;

    public String iconID;
    public String root_app_name;
    public String m_ssoType;
    public int app_type;
    public boolean isMarkedFavourite;
    public String profilename;


    /**
     * Leaves every field at its Java default (null, 0 or false), so a record built here and
     * parcelled right away writes nulls and zeros.
     */
    public RecVpn() {
    }

    /**
     * Rebuilds a record from a Parcel by reading values in the exact sequence writeToParcel wrote
     * them; one read out of step shifts every later field and can turn a string slot into an int
     * read or vice versa.
     */
    public RecVpn(Parcel in) {
        id = in.readInt();
        m_sUserName = in.readString();
        m_sPassword = in.readString();
        m_sName = in.readString();
        m_sDescription = in.readString();
        m_sDisplayName = in.readString();
        // createStringArrayList gives back null when a null list was written and an empty list
        // when an empty one was, so the null versus empty distinction survives the round trip.
        m_sServerAddress = in.createStringArrayList();
        m_sServerAddressVal = in.createStringArrayList();
        m_iApplicationType = in.readInt();
        m_sApplicationUrl = in.readString();
        m_iPort = in.readInt();
        // Booleans arrive as a single byte; any nonzero value reads as true, matching the 1 or 0
        // that writeToParcel stores.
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
        m_bIsAlreadyAccessed = in.readByte() != 0;
        iconID = in.readString();
        root_app_name = in.readString();
        // m_sPath is read here, after root_app_name, rather than at its declaration position,
        // because that is where writeToParcel puts it; the read order follows the write order, not
        // the field list.
        m_sPath = in.readString();
        m_ssoType = in.readString();
        app_type = in.readInt();
        isMarkedFavourite = in.readByte() != 0;
        // profilename is the last value in the Parcel, so anything appended to writeToParcel must
        // also be read after this line.
        profilename = in.readString();
    }

    /**
     * Android requires a static CREATOR to rebuild Parcelable objects; createFromParcel simply
     * delegates to the Parcel constructor.
     */
    public static final Creator<RecVpn> CREATOR = new Creator<RecVpn>() {
        @Override
        public RecVpn createFromParcel(Parcel in) {
            return new RecVpn(in);
        }

        @Override
        public RecVpn[] newArray(int size) {
            return new RecVpn[size];
        }
    };

    /**
     * Copies every setting except id from a VpnApplication, so the new record starts with id 0
     * until setId is called or the ORM assigns one.
     */
    public RecVpn(VpnApplication vpnApplication) {
        this.m_sUserName = vpnApplication.m_sUserName;
        this.m_sPassword = vpnApplication.m_sPassword;
        this.m_sName = vpnApplication.m_sName;
        this.m_sDescription = vpnApplication.m_sDescription;
        this.m_sDisplayName =vpnApplication.m_sDisplayName;
        // The lists are taken from VpnApplication's getters and stored as returned, with no copy
        // made here, so whether they share storage with the source depends on what those getters
        // hand back.
        this. m_sServerAddress = vpnApplication.getM_sServerAddress();
        this.m_sServerAddressVal = vpnApplication.getM_sServerAddressVal();
        this.m_iApplicationType = vpnApplication.m_iApplicationType;
        this.m_sApplicationUrl = vpnApplication.m_sApplicationUrl;
        this.m_iPort = vpnApplication.m_iPort;
        this.m_bIsDynamicApplication = vpnApplication.m_bIsDynamicApplication;
        this.m_sRestrictedPorts = vpnApplication.getM_sRestrictedPorts();
        this.m_bCompression = vpnApplication.m_bCompression;
        this.m_iProtocol = vpnApplication.m_iProtocol;
        this.m_iFakePort = vpnApplication.m_iFakePort;
        this.m_bUseProxy = vpnApplication.m_bUseProxy;
        this.m_domain = vpnApplication.m_domain;
        this.m_sStartTime = vpnApplication.m_sStartTime;
        this.m_sEndTime = vpnApplication.m_sEndTime;
        this.m_sGMT = vpnApplication.m_sGMT;
        this.m_bIsVirtualIpEnabled = vpnApplication.m_bIsVirtualIpEnabled;
        this.m_sApplicationToUse = vpnApplication.m_sApplicationToUse;
        this.m_bHideApplication = vpnApplication.m_bHideApplication;
        this.m_sRequestUrl = vpnApplication.m_sRequestUrl;
        this.m_sTargetUrl = vpnApplication.m_sTargetUrl;
        this.m_bIsSSOEnabled = vpnApplication.m_bIsSSOEnabled;
        this.m_sSSOurl = vpnApplication.m_sSSOurl;
        this.m_sRequestType = vpnApplication.m_sRequestType;
        this.m_sRequestFormat = vpnApplication.m_sRequestFormat;
        this.m_sHeader = vpnApplication.m_sHeader;
        this.m_isSingleSignOn = vpnApplication.m_isSingleSignOn;
        this.m_useVPNCredentials = vpnApplication.m_useVPNCredentials;
        this.m_bIsAlreadyAccessed = vpnApplication.m_bIsAlreadyAccessed;
        this.iconID = vpnApplication.iconID;
        this.root_app_name = vpnApplication.root_app_name;
        this.m_sPath = vpnApplication.m_sPath;
        this.m_ssoType = vpnApplication.m_ssoType;
        this.app_type = vpnApplication.app_type;
        this.isMarkedFavourite = vpnApplication.isMarkedFavourite;
        this.profilename = vpnApplication.profilename;
    }

    /**
     * The getters and setters below read and write fields directly with no checks, so null
     * strings, null lists and any int value pass through unchanged.
     */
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
     * Returns the held list itself rather than a copy, so a caller that adds or removes entries
     * changes this record and whatever else holds the same list.
     */
    public ArrayList<String> getM_sRestrictedPorts() {
        return m_sRestrictedPorts;
    }

    public String getM_sSSOurl() {
        return m_sSSOurl;
    }

    /**
     * Same as the restricted ports getter: the stored server address list is handed out directly.
     */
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
     * Boolean getters use the is prefix; isMarkedFavourite has the same name as its field, which
     * Java allows because methods and fields live in separate namespaces.
     */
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

    public boolean isMarkedFavourite() {
        return isMarkedFavourite;
    }

    public void setApp_type(int app_type) {
        this.app_type = app_type;
    }

    public void setIconID(String iconID) {
        this.iconID = iconID;
    }

    /**
     * Changing id changes the primary key value the ORM sees for this record; the value is also
     * the first int written to the Parcel.
     */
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

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * in this record; passing null brings back the same state the no-argument constructor leaves.
     */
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
     * The parameter drops the is prefix while the field keeps it, which is why the assignment does
     * not need a this qualifier.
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
     * Returns 0 because the record writes only ints, bytes, strings and string lists and puts no
     * file descriptors into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field, id included, in a fixed sequence that the Parcel constructor mirrors
     * exactly; the flags argument is not consulted, so the output is the same in every write
     * context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(m_sUserName);
        dest.writeString(m_sPassword);
        dest.writeString(m_sName);
        dest.writeString(m_sDescription);
        dest.writeString(m_sDisplayName);
        // writeStringList records a null list differently from an empty one, so a record with null
        // server addresses comes back with null rather than an empty list.
        dest.writeStringList(m_sServerAddress);
        dest.writeStringList(m_sServerAddressVal);
        dest.writeInt(m_iApplicationType);
        dest.writeString(m_sApplicationUrl);
        dest.writeInt(m_iPort);
        // Each boolean is stored as one byte, 1 for true and 0 for false; for example
        // m_bIsDynamicApplication true writes 1, and the reader turns 1 back into true.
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
        dest.writeByte((byte) (m_bIsAlreadyAccessed ? 1 : 0));
        dest.writeString(iconID);
        dest.writeString(root_app_name);
        // m_sPath goes in here, after root_app_name, even though it is declared much earlier;
        // moving this write without moving the matching read misaligns every value after it.
        dest.writeString(m_sPath);
        dest.writeString(m_ssoType);
        dest.writeInt(app_type);
        dest.writeByte((byte) (isMarkedFavourite ? 1 : 0));
        dest.writeString(profilename);
    }
    /**
     * Builds a fresh VpnApplication on each call, copying every setting except id, so converting a
     * record and back through the copy constructor yields id 0.
     */
    public VpnApplication getVpnApplication()
    {
        VpnApplication vpnApplication=new VpnApplication();

        vpnApplication.m_sUserName = m_sUserName;
        vpnApplication.m_sPassword = m_sPassword;
        vpnApplication.m_sName = m_sName;
        vpnApplication.m_sDescription = m_sDescription;
        vpnApplication.m_sDisplayName =m_sDisplayName;
        // The list fields go through VpnApplication's setters with this record's own references,
        // so the new object is given the same list instances this record holds.
        vpnApplication.setM_sServerAddress( m_sServerAddress);
        vpnApplication.setM_sServerAddressVal(m_sServerAddressVal);
        vpnApplication.m_iApplicationType = m_iApplicationType;
        vpnApplication.m_sApplicationUrl = m_sApplicationUrl;
        vpnApplication.m_iPort = m_iPort;
        vpnApplication.m_bIsDynamicApplication = m_bIsDynamicApplication;
        vpnApplication.setM_sRestrictedPorts(m_sRestrictedPorts);
        vpnApplication.m_bCompression = m_bCompression;
        vpnApplication.m_iProtocol = m_iProtocol;
        vpnApplication.m_iFakePort = m_iFakePort;
        vpnApplication.m_bUseProxy = m_bUseProxy;
        vpnApplication.m_domain = m_domain;
        vpnApplication.m_sStartTime =m_sStartTime;
        vpnApplication.m_sEndTime = m_sEndTime;
        vpnApplication.m_sGMT = m_sGMT;
        vpnApplication.m_bIsVirtualIpEnabled = m_bIsVirtualIpEnabled;
        vpnApplication.m_sApplicationToUse =m_sApplicationToUse;
        vpnApplication.m_bHideApplication = m_bHideApplication;
        vpnApplication.m_sRequestUrl = m_sRequestUrl;
        vpnApplication.m_sTargetUrl = m_sTargetUrl;
        vpnApplication.m_bIsSSOEnabled = m_bIsSSOEnabled;
        vpnApplication.m_sSSOurl = m_sSSOurl;
        vpnApplication.m_sRequestType = m_sRequestType;
        vpnApplication.m_sRequestFormat = m_sRequestFormat;
        vpnApplication.m_sHeader = m_sHeader;
        vpnApplication.m_isSingleSignOn = m_isSingleSignOn;
        vpnApplication.m_useVPNCredentials = m_useVPNCredentials;
        vpnApplication.m_bIsAlreadyAccessed = m_bIsAlreadyAccessed;
        vpnApplication.iconID = iconID ;
        vpnApplication.root_app_name = root_app_name;
        vpnApplication.m_sPath = m_sPath;
        vpnApplication.m_ssoType = m_ssoType;
        vpnApplication.app_type = app_type;
        vpnApplication.isMarkedFavourite = isMarkedFavourite;
        vpnApplication.profilename = profilename;

        // The caller owns the returned object; changes to its plain fields do not affect this
        // record, but changes made through the shared lists may.
        return vpnApplication;

    }
}
