/*
 * Top-level model for an FCS document read and written by Simple XML, holding identity, session,
 * OTP, port and status values plus nested authority and device fields; each mapped field is an
 * optional element that stays null when absent. Three fields, applicationListId, appsList and
 * authorityId, carry no annotation, so they are never read from XML and are set only from code.
 * All fields are public and also have plain getters and setters that copy nothing and check
 * nothing.
 */
package veldalin.model.fcs;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import veldalin.model.message.DeviceIdDetails;

/**
 * Keep protects the class and its members from removal or renaming during shrinking, which
 * reflection-based binding needs; strict false skips unknown children instead of failing.
 */
@Element(name = "FCS",required = false)
@Root(strict = false)
@Keep
public class FCS {

    @Element(name = "agentID",required = false)
    public String agentId;

    /**
     * A boxed Long, so it is null until set, and it is not bound to XML.
     */
    public Long applicationListId;

    /**
     * Not annotated, so an apps list inside the FCS element is not read into this field; it is
     * assigned separately through setAppsList.
     */
    public ApplicationList appsList;

    @Element(name = "authdomainid",required = false)
    public String authDomainId;

    @Element(name = "AuthSessionKey",required = false)
    public String authSessionKey;

    /**
     * AUTHORITY maps to a nested Authority object; when the element is absent the field is null,
     * so the result of getAuthority needs a null check before use.
     */
    @Element(name = "AUTHORITY",required = false)
    public Authority authority;

    /**
     * Like applicationListId, a boxed Long that is filled only from code and is null by default.
     */
    public Long authorityId;

    @Element(name = "biodata",required = false)
    public String biodata;

    @Element(name = "bioflag",required = false)
    public String bioflag;

    /**
     * csrPort, docPort and regPort are strings, so no numeric range is checked here.
     */
    @Element(name = "csrPort",required = false)
    public String csrPort;

    /**
     * DeviceIdDetails comes from veldalin.model.message, the only model type here from another
     * package.
     */
    @Element(name = "DeviceIDDetails",required = false)
    public DeviceIdDetails deviceIdDetails;

    @Element(name = "docPort",required = false)
    public String docPort;

    /**
     * MACList is one string, not a list, and any splitting is left to the caller.
     */
    @Element(name = "MACList",required = false)
    public String macList;

    @Element(name = "MESSAGE",required = false)
    public String message;

    @Element(name = "oobotpchannel",required = false)
    public String oobotpchannel;

    @Element(name = "otpmessage",required = false)
    public String otpMessage;

    /**
     * OTP and password values are held as plain public strings that can be read directly without
     * the getter.
     */
    @Element(name = "otpval",required = false)
    public String otpValue;

    @Element(name = "Password",required = false)
    public String password;

    /**
     * The field and its accessors keep the underscore form preferred_ip, mapped from PREFERRED_IP.
     */
    @Element(name = "PREFERRED_IP",required = false)
    public String preferred_ip;

    @Element(name = "proxyInfo",required = false)
    public String proxyInfo;

    @Element(name = "qrCodeLink",required = false)
    public String qrCodeLink;

    @Element(name = "regPort",required = false)
    public String regPort;

    @Element(name = "script",required = false)
    public String script;

    /**
     * STATUS is stored as text, so callers compare strings rather than numeric codes.
     */
    @Element(name = "STATUS",required = false)
    public String status;

    /**
     * UserName is matched case-sensitively and is read as a child element here, while
     * AdvanceOptions reads the same name as an attribute.
     */
    @Element(name = "UserName",required = false)
    public String username;




    public String getAgentId(){
        return agentId;
    }

    public Long getApplicationListId(){
        return applicationListId;
    }

    public ApplicationList getAppsList(){
        return appsList;
    }

    public String getAuthDomainId(){
        return authDomainId;
    }

    public String getAuthSessionKey(){
        return authSessionKey;
    }

    public Authority getAuthority(){
        return authority;
    }

    public Long getAuthorityId(){
        return  authorityId;
    }

    public String getBiodata(){
        return biodata;
    }

    public String getBioflag(){
        return bioflag;
    }

    public String getCsrPort(){
        return csrPort;
    }

    public DeviceIdDetails getDeviceIdDetails(){
        return deviceIdDetails;
    }

    public String getDocPort(){
        return docPort;
    }

    public String getMacList(){
        return macList;
    }

    public String getMessage(){
        return message;
    }

    public String getOobotpchannel(){
        return oobotpchannel;
    }

    public String getOtpMessage(){
        return otpMessage;
    }

    public String getOtpValue(){
        return otpValue;
    }

    public String getPassword(){
        return password;
    }

    public String getPreferred_ip(){
        return preferred_ip;
    }

    public String getProxyInfo(){
        return proxyInfo;
    }

    public String getQrCodeLink(){
        return qrCodeLink;
    }

    public String getRegPort(){
        return regPort;
    }

    public String getScript(){
        return script;
    }

    public String getStatus(){
        return status;
    }

    public String getUsername(){
        return username;
    }

    /**
     * Setters overwrite the public field with the value given, null included, and have no ordering
     * rules.
     */
    public void setAgentId(String agentId){
        this.agentId = agentId;
    }

    public void setApplicationListId(Long appLicationListId){
        this.applicationListId = appLicationListId;
    }

    public void setAppsList(ApplicationList appsLists){
        this.appsList = appsLists;
    }

    public void setAuthDomainId(String authDomainIds){
        this.authDomainId = authDomainIds;
    }

    public void setAuthSessionKey(String authSessionKeys){
        this.authSessionKey = authSessionKeys;
    }

    public void setAuthority(Authority authority){
        this.authority = authority;
    }

    public void setAuthorityId(Long authorityId){
        this.authorityId = authorityId;
    }

    public void setBiodata(String biodatas){
        this.biodata = biodatas;
    }

    public void setBioflag(String bioflags){
        this.bioflag = bioflags;
    }

    public void setCsrPort(String csrPorts){
        this.csrPort = csrPorts;
    }

    public void setDeviceIdDetails(DeviceIdDetails deviceIdDetails){
        this.deviceIdDetails = deviceIdDetails;
    }

    public void setDocPort(String docPorts){
        this.docPort = docPorts;
    }

    public void setMacList(String macLists){
        this.macList = macLists;
    }

    public void setMessage(String messages){
        this.message = messages;
    }

    public void setOobotpchannel(String oobotpchannels){
        this.oobotpchannel = oobotpchannels;
    }

    public void setOtpMessage(String otpMessages){
        this.otpMessage = otpMessages;
    }

    public void setOtpValue(String otpValues){
        this.otpValue = otpValues;
    }

    public void setPassword(String passwords){
        this.password = passwords;
    }

    public void setPreferred_ip(String preferred_ips){
        this.preferred_ip = preferred_ips;
    }

    public void setProxyInfo(String proxyInfos){
        this.proxyInfo = proxyInfos;
    }

    public void setQrCodeLink(String qrCodeLinks){
        this.qrCodeLink = qrCodeLinks;
    }

    public void setRegPort(String regPorts){
        this.regPort = regPorts;
    }

    public void setScript(String scripts){
        this.script = scripts;
    }

    public void setStatus(String statuses){
        this.status = statuses;
    }

    public void setUsername(String usernames){
        this.username = usernames;
    }


}
