/*
 * Models one application entry (server addresses, ports, protocol flags, SSO settings and
 * credentials) as an ORM Entity with id as primary key, and passes it between Android components
 * as a Parcelable. Matching logic sits on top of the plain accessors. isIpInApp tests an IP
 * against the address entries gathered by getRangeList, getSubnetList flattens the same entries
 * into single addresses and subnets, and isPortInApp tests a port against m_iPort and the m_ports
 * list. writeToParcel and the Parcel constructor share one field order that must stay identical.
 * setData copies most settings from another instance and shares its list objects, while
 * setServerAddress and setServerAddressVal append to the existing lists.
 */
package veldalin.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.andro.utility.PLog;

import data.orm.table.Entity;
import data.orm.table.Column;

import app.util.IpAddressHelper;

import java.util.ArrayList;
import java.util.Collections;

import lib.network.ip.address.range.IpRange;

/**
 * Most fields are public, so they can change without going through the accessors, and the getters
 * and setters add no checks except where noted below.
 */
@Keep
public class VpnApplication extends Entity implements Parcelable {

    /**
     * Primary key column for the Entity base. setData never copies it, so an instance updated from
     * another keeps its own row identity.
     */
    @Column(name = "id", primaryKey = true)
    public int id;
    public String m_sUserName;
    public String m_sPassword;
    public String m_sName;
    public String m_sDescription;
    public String m_sDisplayName;
    public String profilename;
    public String m_domain;
    /**
     * Each entry is a single IP, a 'start-end' range, an 'address/prefix' subnet, or a
     * comma-separated list of these, as getSubnetList and isIpInApp read them. The field
     * initializer and the no-arg constructor both create it empty, but the Parcel constructor can
     * replace it with null when a null list was written.
     */
    private ArrayList<String> m_sServerAddress = new ArrayList<>();
    /**
     * Second list of address entries in the same format. It starts null, and setServerAddressVal
     * creates it on first use. getSubnetList reads it before m_sServerAddress, while getRangeList
     * reads it after.
     */
    private ArrayList<String> m_sServerAddressVal;
    public int m_iApplicationType;
    public String m_sApplicationUrl;
    public int m_iPort;
    /**
     * Ports beyond m_iPort, as a comma-separated string of single ports and inclusive 'low-high'
     * ranges such as '80,8000-8100'. isPortInApp parses it on every call.
     */
    public String m_ports;
    public boolean m_bIsDynamicApplication;
    private ArrayList<String> m_sRestrictedPorts;
    public boolean m_bCompression;
    public int m_iProtocol;
    public int m_iFakePort;
    public boolean m_bUseProxy;
    public String m_sStartTime;
    public String m_sEndTime;
    public String m_sGMT;
    public boolean m_bIsVirtualIpEnabled;
    public String m_sApplicationToUse;
    public boolean m_bHideApplication;
    public String m_sRequestUrl;
    public String m_sTargetUrl;
    /**
     * setSingleSignOn derives this flag and sets it true only when the string is exactly '1'. The
     * other setters of m_isSingleSignOn leave it unchanged.
     */
    public boolean m_bIsSSOEnabled;
    public String m_sSSOurl;
    public String m_sRequestType;
    public String m_sRequestFormat;
    public String m_sHeader;
    public String root_app_name;
    public String launch_address;
    /**
     * The no-arg constructor sets this to -1. setData copies neither this field nor
     * launch_address.
     */
    public int launch_port;

    /**
     * getSingleSignOn treats '0' as off and any other value, ignoring case, as on.
     */
    public String m_isSingleSignOn;
    /**
     * getUseVPNCredentials reads this the same way: only '0' means off.
     */
    public String m_useVPNCredentials;
    public String iconID;
    public boolean m_bIsAlreadyAccessed;
    public String m_sPath;
    public String m_ssoType;
    /**
     * The '1' initializer runs before both constructors, but the Parcel constructor then
     * overwrites it with whatever was written, possibly null.
     */
    public String tunnelingType = "1";
    /**
     * This is separate from m_iApplicationType. setApp_type writes both, but getApp_type returns
     * m_iApplicationType, and the Parcel round trip stores the two independently.
     */
    public int app_type;
    public boolean isMarkedFavourite;

    /**
     * Most strings start empty rather than null. m_sUserName, m_sPassword, m_domain, profilename,
     * iconID, root_app_name, m_isSingleSignOn, m_useVPNCredentials and m_sServerAddressVal stay
     * null, so getSingleSignOn and getUseVPNCredentials need their strings set first.
     */
    public VpnApplication() {
        m_sHeader = "";
        m_sApplicationToUse = "";
        m_sApplicationUrl = "";
        m_sDescription = "";
        m_sDisplayName = "";
        m_sEndTime = "";
        m_sStartTime = "";
        m_sGMT = "";
        m_sName = "";
        m_sRequestFormat = "";
        m_sRequestType = "";
        m_sRequestUrl = "";
        m_sRestrictedPorts = new ArrayList<String>();
        m_sServerAddress = new ArrayList<String>();
        m_sSSOurl = "";
        m_sTargetUrl = "";
        m_iApplicationType = 0;
        m_iFakePort = 0;
        m_iPort = 0;
        m_ports = "";
        m_iProtocol = 0;
        m_bCompression = false;
        m_bHideApplication = false;
        m_bIsDynamicApplication = false;
        m_bIsSSOEnabled = false;
        m_bIsVirtualIpEnabled = false;
        m_bUseProxy = false;
        m_bIsAlreadyAccessed = false;
        m_sPath = "";
        m_ssoType = "";
        launch_address = "";
        launch_port = -1;
    }

    /**
     * Rebuilds an instance written by writeToParcel. Each read must follow the write order
     * exactly, because Parcel data carries no field names and one mismatch shifts every later
     * value. Booleans come back from single bytes, where any non-zero byte means true, and lists
     * written as null come back as null.
     */
    public VpnApplication(Parcel in) {
        id = in.readInt();
        m_sUserName = in.readString();
        m_sPassword = in.readString();
        m_sName = in.readString();
        m_sDescription = in.readString();
        m_sDisplayName = in.readString();
        m_sServerAddress = in.createStringArrayList();
        m_sServerAddressVal = in.createStringArrayList();
        m_iApplicationType = in.readInt();
        m_sApplicationUrl = in.readString();
        m_iPort = in.readInt();
        m_ports = in.readString();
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
        m_sPath = in.readString();
        m_ssoType = in.readString();
        app_type = in.readInt();
        isMarkedFavourite = in.readByte() != 0;
        profilename = in.readString();
        tunnelingType = in.readString();
        launch_address = in.readString();
        launch_port = in.readInt();
    }


    /**
     * Joins m_sServerAddress and then m_sServerAddressVal into a new list, skipping either one if
     * it is null or empty, so isIpInApp can iterate without null checks. Entries are neither split
     * nor expanded here.
     */
    private ArrayList<String> getRangeList() {
        ArrayList<String> range_list = new ArrayList<>();
        if (null != m_sServerAddress && !m_sServerAddress.isEmpty())
            range_list.addAll(m_sServerAddress);

        if (null != m_sServerAddressVal && !m_sServerAddressVal.isEmpty())
            range_list.addAll(m_sServerAddressVal);
        return range_list;
    }


    /**
     * Returns m_iApplicationType, the same value as getApplicationType and getM_iApplicationType,
     * and never the app_type field.
     */
    public int getApp_type() {
        return m_iApplicationType;
    }

    public String getApplicationToUse() {
        return m_sApplicationToUse;
    }

    public int getApplicationType() {
        return m_iApplicationType;
    }

    public String getApplicationUrl() {
        return m_sApplicationUrl;
    }

    public String getDescription() {
        return m_sDescription;
    }

    public String getDisplayName() {
        return m_sDisplayName;
    }

    public String getDomainName() {
        return m_domain;
    }

    public String getEndTime() {
        return m_sEndTime;
    }

    public int getFakePort() {
        return m_iFakePort;
    }

    public String getGMT() {
        return m_sGMT;
    }

    public String getHeader() {
        return m_sHeader;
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

    public String getName() {
        return m_sName;
    }

    public String getPassword() {
        return m_sPassword;
    }

    public String getPath() {
        return m_sPath;
    }

    public int getPort() {
        return m_iPort;
    }

    public String getProfileName() {
        return profilename;
    }

    public int getProtocol() {
        return m_iProtocol;
    }

    public String getRequestFormat() {
        return m_sRequestFormat;
    }

    public String getRequestType() {
        return m_sRequestType;
    }

    public String getRequestUrl() {
        return m_sRequestUrl;
    }

    public ArrayList<String> getRestrictedPorts() {
        return m_sRestrictedPorts;
    }

    public String getRoot_app_name() {
        return root_app_name;
    }

    public String getSSOType() {
        return m_ssoType;
    }

    public String getSSOurl() {
        return m_sSSOurl;
    }

    public ArrayList<String> getServerAddress() {
        return m_sServerAddress;
    }

    public ArrayList<String> getServerAddressVal() {
        return m_sServerAddressVal;
    }

    /**
     * Returns true for any value except '0' in any case, so '1' and '2' both read as on. A null
     * m_isSingleSignOn throws NullPointerException, and the field is null after the no-arg
     * constructor until a setter runs.
     */
    public boolean getSingleSignOn() {
        return !m_isSingleSignOn.equalsIgnoreCase("0");
    }

    public String getStartTime() {
        return m_sStartTime;
    }

    /**
     * Collects all server addresses, expanding address ranges into subnets
     * and comma separated lists into single entries.
     */
    public ArrayList<String> getSubnetList() {
        // Entries from m_sServerAddressVal come first, then those of m_sServerAddress. Duplicates
        // are kept and parts are used untrimmed.
        ArrayList<String> subnetList = new ArrayList<>();
        if (null != m_sServerAddressVal) {
            for (String entry : m_sServerAddressVal) for (String item : entry.split(",")) {
                if (item.contains("-")) {
                    subnetList.addAll(IpAddressHelper.subnetsBetween(item.substring(0, item.indexOf("-")), item.substring(item.indexOf("-") + 1, item.length())));
                } else if (item.contains("/")) {
                    // Items containing '/' pass through exactly as written, without normalising or
                    // validation.
                    subnetList.add(item);
                } else if (item.contains(",")) {
                    Collections.addAll(subnetList, item.split(","));
                } else {
                    // Anything else, whether a single address or the empty string from an empty
                    // entry, is added as is.
                    subnetList.add(item);
                }
            }
        }

        if (null != m_sServerAddress) {
            // This loop repeats the classification above for m_sServerAddress. A change to one
            // loop needs the same change in the other to keep both lists read alike.
            for (String entry : m_sServerAddress) for (String item : entry.split(",")) {
                if (item.contains("-")) {
                    subnetList.addAll(IpAddressHelper.subnetsBetween(item.substring(0, item.indexOf("-")), item.substring(item.indexOf("-") + 1, item.length())));
                } else if (item.contains("/")) {
                    subnetList.add(item);
                } else if (item.contains(",")) {
                    Collections.addAll(subnetList, item.split(","));
                } else {
                    subnetList.add(item);
                }
            }
        }

        return subnetList;
    }

    public String getTargetUrl() {
        return m_sTargetUrl;
    }

    public boolean getUseVPNCredentials() {
        // Follows the same rule as getSingleSignOn: only '0' in any case gives false, and a null
        // string throws NullPointerException.
        return !m_useVPNCredentials.equalsIgnoreCase("0");
    }

    public String getusername() {
        return m_sUserName;
    }

    public boolean isAlreadyAccessed() {
        return m_bIsAlreadyAccessed;
    }

    public boolean isCompression() {
        return m_bCompression;
    }

    public boolean isHideApplication() {
        return m_bHideApplication;
    }

    /**
     * Checks whether given IP address matches an IP address, range or subnet
     * of this application's server addresses
     */
    public boolean isIpInApp(String ip) {
        // Stays false when both lists are null or empty. Each part overwrites it, so it ends true
        // only when the loops break on a match.
        boolean status = false;

        ArrayList<String> range_list = getRangeList();

        for (String lRange : range_list) {
            // As in getSubnetList, every entry is split on commas first, so each part of a list
            // can itself be a range or a subnet.
            for (String targetAppIP : lRange.split(",")) {
                if (targetAppIP.contains("-")) {
                    // The pieces before and after the '-' become the range bounds. Containment is
                    // then tested on the network that IpRange.toNetwork builds from them.
                    String[] IPs = targetAppIP.split("-");
                    status = new IpRange(IPs[0], IPs[1]).toNetwork().contains(ip);
                } else if (targetAppIP.contains("/")) {
                    String[] subnetIps = targetAppIP.split("/");
                    status = IpAddressHelper.isIpInSubnet(ip, subnetIps[0], subnetIps[1]);
                } else {
                    status = targetAppIP.equalsIgnoreCase(ip);
                }

                if (status) {
                    break;
                }
            }

            if (status)
                break;
        }

        if (!status) {
            PLog.d("ACCOPS", "No match found for ip" + ip + "in app "
                    + getDisplayName());
        }

        return status;
    }

    public boolean isIsDynamicApplication() {
        return m_bIsDynamicApplication;
    }

    public boolean isIsSSOEnabled() {
        return m_bIsSSOEnabled;
    }

    public boolean isIsVirtualIpEnabled() {
        return m_bIsVirtualIpEnabled;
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

    public boolean isMarkedFavourite() {
        return isMarkedFavourite;
    }

    /**
     * Checks whether the given port number matches the application's port
     * or one of its additional ports or port ranges
     */
    public boolean isPortInApp(int port) {
        String currentPort = "" + m_iPort;
        String startOrEndPort;
        String[] portArray;

        String appAdditionalPorts = m_ports;
        // The primary port is checked first and wins even when m_ports is empty.
        if (port == m_iPort) {
            return true;
        } else {
            // m_ports must not be null at this point. The no-arg constructor sets it to '', but
            // the Parcel constructor or direct field assignment can leave it null.
            if (!appAdditionalPorts.isEmpty()) {
                portArray = appAdditionalPorts.split(",");
                int startPort, endPort, p;
                // Worked case: m_iPort is 443, m_ports is '80,8000-8100' and port is 8050. 443
                // misses, and '80' parses to 80 and misses. '8000-8100' gives startPort 8000 and
                // endPort 8100, and since 8000 <= 8050 <= 8100 the method returns true. Bounds are
                // inclusive, and empty parts from ',,' are skipped.
                for (String current : portArray) {
                    if (current.contains("-")) {
                        startOrEndPort = current;
                        // Parts are parsed untrimmed, so ' 80' or '80 -90' makes parseInt throw
                        // NumberFormatException, which propagates to the caller.
                        startPort = Integer
                                .parseInt(startOrEndPort.split("-")[0]);
                        endPort = Integer
                                .parseInt(startOrEndPort.split("-")[1]);

                        if (port >= startPort && port <= endPort) {
                            return true;
                        }
                    } else if (!current.isEmpty()) {
                        p = Integer.parseInt(current);
                        if (p == port) {
                            return true;
                        }
                    }
                }
            }
        }
        // This is reached only after every check misses, and each miss is logged with the port and
        // display name.
        PLog.d("ACCOPS",
                "No match found for port" + Integer.toString(port) + " in App " + getDisplayName());
        return false;
    }

    public boolean isUseProxy() {
        return m_bUseProxy;
    }

    public void setAlreadyAccessed(boolean m_bIsAlreadyAccessed) {
        this.m_bIsAlreadyAccessed = m_bIsAlreadyAccessed;
    }

    /**
     * Writes both type fields so that getApp_type, which reads m_iApplicationType, returns the new
     * value.
     */
    public void setApp_type(int app_type) {
        this.app_type = app_type;
        m_iApplicationType = app_type;
    }

    public void setApplicationToUse(String m_sApplicationToUse) {
        this.m_sApplicationToUse = m_sApplicationToUse;
    }

    public void setApplicationType(int m_iApplicationType) {
        this.m_iApplicationType = m_iApplicationType;
    }

    public void setApplicationUrl(String m_sApplicationUrl) {
        this.m_sApplicationUrl = m_sApplicationUrl;
    }

    public void setCompression(boolean m_bCompression) {
        this.m_bCompression = m_bCompression;
    }

    /**
     * Copies settings from appdata into this instance but keeps this instance's id, m_sUserName,
     * m_sPassword, m_domain, profilename, iconID, root_app_name, m_sServerAddressVal,
     * m_isSingleSignOn, m_useVPNCredentials, app_type, isMarkedFavourite and launch fields. The
     * list fields take appdata's list objects rather than copies, so later additions through
     * either instance, for example via setServerAddress, show up in both.
     */
    public void setData(VpnApplication appdata) {
        this.m_sHeader = appdata.getM_sHeader();
        this.m_sApplicationToUse = appdata.getM_sApplicationToUse();
        this.m_sApplicationUrl = appdata.getM_sApplicationUrl();
        this.m_sDescription = appdata.getM_sDescription();
        this.m_sDisplayName = appdata.getM_sDisplayName();
        this.m_sEndTime = appdata.getM_sEndTime();
        this.m_sStartTime = appdata.getM_sStartTime();
        this.m_sGMT = appdata.getM_sGMT();
        this.m_sName = appdata.getM_sName();
        this.m_sRequestFormat = appdata.getM_sRequestFormat();
        this.m_sRequestType = appdata.getM_sRequestType();
        this.m_sRequestUrl = appdata.getM_sRequestUrl();
        this.m_sRestrictedPorts = appdata.getM_sRestrictedPorts();
        this.m_sServerAddress = appdata.getM_sServerAddress();
        this.m_sSSOurl = appdata.getM_sSSOurl();
        this.m_sTargetUrl = appdata.getM_sTargetUrl();
        this.m_iApplicationType = appdata.getM_iApplicationType();
        this.m_iFakePort = appdata.getM_iFakePort();
        this.m_iPort = appdata.getM_iPort();
        this.m_ports = appdata.m_ports;
        this.m_iProtocol = appdata.getM_iProtocol();
        this.m_bCompression = appdata.m_bCompression;
        this.m_bHideApplication = appdata.m_bHideApplication;
        this.m_bIsDynamicApplication = appdata.m_bIsDynamicApplication;
        this.m_bIsSSOEnabled = appdata.m_bIsSSOEnabled;
        this.m_bIsVirtualIpEnabled = appdata.m_bIsVirtualIpEnabled;
        this.m_bUseProxy = appdata.m_bUseProxy;
        this.m_bIsAlreadyAccessed = appdata.m_bIsAlreadyAccessed;
        this.m_sPath = appdata.m_sPath;
        this.m_ssoType = appdata.m_ssoType;
        this.tunnelingType = appdata.tunnelingType;
    }

    public void setDescription(String m_sDescription) {
        this.m_sDescription = m_sDescription;
    }

    public void setDisplayName(String m_sDisplayName) {
        this.m_sDisplayName = m_sDisplayName;
    }

    public void setDomainName(String m_domain) {
        this.m_domain = m_domain;
    }

    public void setEndTime(String m_sEndTime) {
        this.m_sEndTime = m_sEndTime;
    }

    public void setFakePort(int m_iFakePort) {
        this.m_iFakePort = m_iFakePort;
    }

    public void setGMT(String m_sGMT) {
        this.m_sGMT = m_sGMT;
    }

    public void setHeader(String m_sHeader) {
        this.m_sHeader = m_sHeader;
    }

    public void setHideApplication(boolean m_bHideApplication) {
        this.m_bHideApplication = m_bHideApplication;
    }

    public void setIconID(String iconID) {
        this.iconID = iconID;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsDynamicApplication(boolean m_bIsDynamicApplication) {
        this.m_bIsDynamicApplication = m_bIsDynamicApplication;
    }

    public void setIsSSOEnabled(boolean m_bIsSSOEnabled) {
        this.m_bIsSSOEnabled = m_bIsSSOEnabled;
    }

    public void setIsVirtualIpEnabled(boolean m_bIsVirtualIpEnabled) {
        this.m_bIsVirtualIpEnabled = m_bIsVirtualIpEnabled;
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

    public void setMarkedFavourite(boolean markedFavourite) {
        isMarkedFavourite = markedFavourite;
    }

    public void setName(String m_sName) {
        this.m_sName = m_sName;
    }

    public void setPasword(String m_sPassword) {
        this.m_sPassword = m_sPassword;
    }

    public void setPath(String m_sPath) {
        this.m_sPath = m_sPath;
    }

    public void setPort(int m_iPort) {
        this.m_iPort = m_iPort;
    }

    public void setProfileName(String profilename) {
        this.profilename = profilename;
    }

    public void setProtocol(int m_iProtocol) {
        this.m_iProtocol = m_iProtocol;
    }

    public void setRequestFormat(String m_sRequestFormat) {
        this.m_sRequestFormat = m_sRequestFormat;
    }

    public void setRequestType(String m_sRequestType) {
        this.m_sRequestType = m_sRequestType;
    }

    public void setRequestUrl(String m_sRequestUrl) {
        this.m_sRequestUrl = m_sRequestUrl;
    }

    public void setRestrictedPorts(ArrayList<String> m_sRestrictedPorts) {
        this.m_sRestrictedPorts = m_sRestrictedPorts;
    }

    public void setRoot_app_name(String root_app_name) {
        this.root_app_name = root_app_name;
    }

    public void setSSOType(String m_ssoType) {
        this.m_ssoType = m_ssoType;
    }

    public void setSSOurl(String m_sSSOurl) {
        this.m_sSSOurl = m_sSSOurl;
    }

    public void setServerAddress(ArrayList<String> m_sServerAddress) {
        if (null == this.m_sServerAddress)
            this.m_sServerAddress = new ArrayList<>();
        this.m_sServerAddress.addAll(m_sServerAddress);
    }

    /**
     * Appends to the second list in the same way, creating it on the first call because it starts
     * null. setM_sServerAddressVal replaces the list instead.
     */
    public void setServerAddressVal(ArrayList<String> m_sServerAddressVal) {
        if (null == this.m_sServerAddressVal)
            this.m_sServerAddressVal = new ArrayList<>();
        this.m_sServerAddressVal.addAll(m_sServerAddressVal);

    }

    /**
     * Stores the raw string and derives m_bIsSSOEnabled, which is true only for exactly '1'. With
     * '2', m_bIsSSOEnabled stays false while getSingleSignOn returns true. A null argument is
     * stored first and then throws NullPointerException.
     */
    public void setSingleSignOn(String singleSignOn) {
        m_isSingleSignOn = singleSignOn;
        m_bIsSSOEnabled = m_isSingleSignOn.equals("1");
    }

    public void setStartTime(String m_sStartTime) {
        this.m_sStartTime = m_sStartTime;
    }

    public void setTargetUrl(String m_sTargetUrl) {
        this.m_sTargetUrl = m_sTargetUrl;
    }

    public void setUseProxy(boolean m_bUseProxy) {
        this.m_bUseProxy = m_bUseProxy;
    }

    public void setUseVPNCredentials(String useVPNCredentials) {
        m_useVPNCredentials = useVPNCredentials;
    }

    public void setUsername(String username) {
        m_sUserName = username;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every instance field, including m_sPassword, in the order the Parcel constructor
     * reads them, so a new field must go at the same position in both places. Booleans go out as
     * one byte, 1 or 0, and writeStringList accepts a null list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(m_sUserName);
        dest.writeString(m_sPassword);
        dest.writeString(m_sName);
        dest.writeString(m_sDescription);
        dest.writeString(m_sDisplayName);
        dest.writeStringList(m_sServerAddress);
        dest.writeStringList(m_sServerAddressVal);
        dest.writeInt(m_iApplicationType);
        dest.writeString(m_sApplicationUrl);
        dest.writeInt(m_iPort);
        dest.writeString(m_ports);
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
        dest.writeString(m_sPath);
        dest.writeString(m_ssoType);
        dest.writeInt(app_type);
        dest.writeByte((byte) (isMarkedFavourite ? 1 : 0));
        dest.writeString(profilename);
        dest.writeString(tunnelingType);
        dest.writeString(launch_address);
        dest.writeInt(launch_port);
    }

    /**
     * Parcel reads use this creator. createFromParcel delegates to the Parcel constructor, and
     * newArray returns an array of nulls of the requested size.
     */
    public static final Creator<VpnApplication> CREATOR = new Creator<VpnApplication>() {
        @Override
        public VpnApplication createFromParcel(Parcel in) {
            return new VpnApplication(in);
        }

        @Override
        public VpnApplication[] newArray(int size) {
            return new VpnApplication[size];
        }
    };
}
