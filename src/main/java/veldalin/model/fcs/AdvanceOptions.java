/*
 * Carries a flat set of optional XML attributes that configure one application entry, read by
 * Simple XML through reflection; ApplicationDetails reaches it through its AdvanceOptions element.
 * Every value is kept as the raw attribute text, with no parsing or checks, so flags, numbers and
 * URLs all stay strings. The getters and setters only read and write the fields, with no side
 * effects and no rules on call order.
 */
package veldalin.model.fcs;

import androidx.annotation.Keep;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Keep stops code shrinking from removing or renaming the class and its fields, which
 * reflection-based binding needs; strict false makes attributes not listed here be skipped rather
 * than rejected.
 */
@Root(strict = false)
@Keep
public class AdvanceOptions {

    /**
     * The XML name is appTouse, with a lowercase u, while the field and its accessors use
     * appToUse; matching is case-sensitive, so the annotation string must match the incoming
     * attribute exactly.
     */
    @Attribute(name = "appTouse",required = false)
    private String appToUse;

    @Attribute(name = "colors",required = false)
    private String colors;

    /**
     * Attribute names keep the sender's mixed case, such as DiskDrive, Domain and HideApp beside
     * colors and header; changing the case of any name string stops that attribute from binding
     * and leaves the field null.
     */
    @Attribute(name = "DiskDrive",required = false)
    private String diskDrive;

    @Attribute(name = "displayName",required = false)
    private String displayName;

    @Attribute(name = "Domain",required = false)
    private String domain;

    @Attribute(name = "header",required = false)
    private String header;

    @Attribute(name = "HideApp",required = false)
    private String hideApp;

    @Attribute(name = "HidePopup",required = false)
    private String hidePopup;

    @Attribute(name = "iconID",required = false)
    private String iconid;

    /**
     * isRDPDisplayoptions, isRDPResource, IsSSO and isSSOVpnCredential are held as strings, not
     * booleans, so whatever text arrives is kept and callers decide how to read it; a missing
     * attribute gives null, not false.
     */
    @Attribute(name = "isRDPDisplayoptions",required = false)
    private String isRDPDisplayOptions;

    @Attribute(name = "isRDPResource",required = false)
    private String isRDPResource;

    @Attribute(name = "IsSSO",required = false)
    private String isSSO;

    @Attribute(name = "isSSOVpnCredential",required = false)
    private String isSSOVpnCredential;

    /**
     * The password attribute is held as an ordinary String in memory, and nothing here encodes or
     * masks it.
     */
    @Attribute(name = "Password",required = false)
    private String password;

    @Attribute(name = "path",required = false)
    private String path;

    @Attribute(name = "performance",required = false)
    private String performance;

    @Attribute(name = "pnp",required = false)
    private String pnp;

    /**
     * ports is text, not a number, so a list or range arrives as sent and nothing here validates
     * it.
     */
    @Attribute(name = "ports",required = false)
    private String ports;

    @Attribute(name = "preserve",required = false)
    private String preserve;

    @Attribute(name = "printer",required = false)
    private String printer;

    @Attribute(name = "program",required = false)
    private String program;

    @Attribute(name = "reboot",required = false)
    private String reboot;

    /**
     * RequestFormat, RequestType and requestUrl are stored as given, and no value is checked
     * against a set of allowed choices.
     */
    @Attribute(name = "RequestFormat",required = false)
    private String requestFormat;

    @Attribute(name = "RequestType",required = false)
    private String requestType;

    @Attribute(name = "requestUrl",required = false)
    private String requestUrl;

    @Attribute(name = "resolution",required = false)
    private String resolution;

    @Attribute(name = "smartcard",required = false)
    private String smartcard;

    @Attribute(name = "SSOUrl",required = false)
    private String ssoUrl;

    @Attribute(name = "startonlaunch",required = false)
    private String startonlaunch;

    @Attribute(name = "strfolder",required = false)
    private String strfolder;

    @Attribute(name = "targetUrl",required = false)
    private String targetUrl;

    @Attribute(name = "UserHomeDir",required = false)
    private String userHomeDir;

    @Attribute(name = "UserName",required = false)
    private String username;

    /**
     * Any attribute added after this one needs required set to false as well, because Simple XML
     * defaults required to true and would reject documents that lack it.
     */
    @Attribute(name = "virtualip",required = false)
    private String virtualIp;


    /**
     * Getters return the stored reference directly, so a null means the attribute was missing from
     * the document.
     */
    public String getColors(){
        return colors;
    }

    public String getDiskDrive(){
        return diskDrive;
    }

    public String getDisplayName(){
        return displayName;
    }

    public String getDomain(){
        return domain;
    }

    public String getHeader(){
        return header;
    }

    public String getHideApp(){
        return hideApp;
    }

    public String getHidePopup(){
        return hidePopup;
    }

    public String getIconid(){
        return iconid;
    }

    public String getIsRDPDisplayOptions(){
        return isRDPDisplayOptions;
    }

    public String getIsRDPResource(){
        return isRDPResource;
    }

    public String getIsSSO(){
        return isSSO;
    }

    public String getIsSSOVpnCredential(){
        return isSSOVpnCredential;
    }

    public String getPassword(){
        return password;
    }

    public String getPath(){
        return path;
    }

    public String getPerformance(){
        return performance;
    }

    public String getPnp(){
        return pnp;
    }

    public String getPorts(){
        return ports;
    }

    public String getPreserve(){
        return preserve;
    }

    public String getPrinter(){
        return printer;
    }

    public String getProgram(){
        return program;
    }

    public String getReboot(){
        return reboot;
    }

    public String getRequestFormat(){
        return requestFormat;
    }

    public String getRequestType(){
        return requestType;
    }

    public String getRequestUrl(){
        return requestUrl;
    }

    public String getResolution(){
        return resolution;
    }

    public String getSmartcard(){
        return smartcard;
    }

    public String getSsoUrl(){
        return ssoUrl;
    }

    public String getStartonlaunch(){
        return startonlaunch;
    }

    public String getStrfolder(){
        return strfolder;
    }

    public String getTargetUrl(){
        return targetUrl;
    }

    public String getUserHomeDir(){
        return userHomeDir;
    }

    public String getUsername(){
        return username;
    }

    public String getVirtualIp(){
        return virtualIp;
    }

    /**
     * Named getappToUse, with a lowercase a after get, unlike the other getters, so callers must
     * use this exact spelling.
     */
    public String getappToUse(){
        return appToUse;
    }



    public void setColors(String colors){
        this.colors = colors;
    }

    public void setDiskDrive(String diskDrives){
        this.diskDrive = diskDrives;
    }

    public void setDisplayName(String displayName){
        this.displayName = displayName;
    }

    public void setDomain(String domain){
        this.domain = domain;
    }

    public void setHeader(String header){
        this.header = header;
    }

    public void setHideApp(String hideApp){
        this.hideApp = hideApp;
    }

    public void setHidePopup(String hidePopup){
        this.hidePopup = hidePopup;
    }

    public void setIconid(String iconId){
        this.iconid = iconId;
    }

    /**
     * The parameter is stored unchanged; like every setter here, it accepts null and does no
     * validation.
     */
    public void setIsRDPDisplayOptions(String isAwedraforRdpDisplayOptions){
        this.isRDPDisplayOptions = isAwedraforRdpDisplayOptions;
    }

    public void setIsRDPResource(String isRdpResource){
        this.isRDPResource = isRdpResource;
    }

    public void setIsSSO(String isSSO){
        this.isSSO = isSSO;
    }

    public void setIsSSOVpnCredential(String issso){
        this.isSSOVpnCredential = issso;
    }

    public void setPassword(String passwords){
        this.password = passwords;
    }

    public void setPath(String path){
        this.path = path;
    }

    public void setPerformance(String performance){
        this.performance = performance;
    }

    public void setPnp(String pnp){
        this.pnp = pnp;
    }

    public void setPorts(String port){
        this.ports = port;
    }

    public void setPreserve(String preserver){
        this.preserve = preserver;
    }

    public void setPrinter(String printers){
        this.printer = printers;
    }

    public void setProgram(String program){
        this.program = program;
    }

    public void setReboot(String rebooter){
        this.reboot = rebooter;
    }

    public void setRequestFormat(String requestFormats){
        this.requestFormat = requestFormats;
    }

    public void setRequestType(String requestTypes){
        this.requestType = requestTypes;
    }

    public void setRequestUrl(String requestUrls){
        this.requestUrl = requestUrls;
    }

    public void setResolution(String resolutions){
        this.resolution = resolutions;
    }

    public void setSmartcard(String smartcards){
        this.smartcard = smartcards;
    }

    public void setSsoUrl(String ssos){
        this.ssoUrl = ssos;
    }

    public void setStartonlaunch(String startonlaunches){
        this.startonlaunch = startonlaunches;
    }

    public void setStrfolder(String strfolders){
        this.strfolder = strfolders;
    }

    public void setTargetUrl(String targetUrls){
        this.targetUrl = targetUrls;
    }

    public void setUserHomeDir(String userHomeDi){
        this.userHomeDir = userHomeDi;
    }

    public void setUsername(String usernames){
        this.username = usernames;
    }

    public void setVirtualIp(String virtualIps){
        this.virtualIp = virtualIps;
    }

    /**
     * Pairs with getappToUse and shares its lowercase spelling.
     */
    public void setappToUse(String appToUses){
        this.appToUse = appToUses;
    }
}
