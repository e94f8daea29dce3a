/*
 * Reads an XML element named fortress into thirty-one optional string fields through the Simple
 * XML library. These cover a status and message, primary and secondary servers and ports, and many
 * display, device and protocol settings. Nothing is converted, so flags, ports and resolution stay
 * as text, and any absent element leaves its field null. The public fields and the getter and
 * setter pairs reach the same values, and no method depends on another or on call order.
 */
package veldalin.model.hyworks;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The root must be named fortress in lower case; strict = false lets the response carry other
 * elements without failing the read.
 */
@Root(name = "fortress", strict = false)
@Keep
public class HyworksConnectAppResponse {
    /**
     * STATUS is upper case in the XML. A response lacking it leaves status null, so callers must
     * check for null before comparing it.
     */
    @Element(name = "STATUS", required = false)
    public String status;

    /**
     * These element names use the PrimaryServer style, unlike the primary_server elements in
     * HyworksConnectApp and HyworksConnectDesktop, so the names in one class would not match the
     * other's XML.
     */
    @Element(name = "PrimaryServer", required = false)
    public String primaryServer;

    /**
     * Ports are text, and turning them into numbers is left to the caller.
     */
    @Element(name = "PrimaryPort", required = false)
    public String primaryPort;

    @Element(name = "SecondaryServer", required = false)
    public String secondaryServer;

    @Element(name = "SecondaryPort", required = false)
    public String secondaryPort;

    /**
     * Display settings such as Colors, MonitorMode and the later ScreenResolution keep the
     * server's text unchanged.
     */
    @Element(name = "Colors", required = false)
    public String colors;

    @Element(name = "Keyboard", required = false)
    public String keyboard;

    @Element(name = "AppLaunchMode", required = false)
    public String appLaunchMode;

    @Element(name = "MonitorMode", required = false)
    public String monitorMode;

    @Element(name = "LocalResources", required = false)
    public String localResources;

    @Element(name = "RemoteSound", required = false)
    public String remoteSound;

    /**
     * Flag-like elements such as Reconnect and the Enable ones hold the raw text sent, with no
     * mapping to boolean.
     */
    @Element(name = "Reconnect", required = false)
    public String reconnect;

    @Element(name = "EnableStartProgram", required = false)
    public String enableStartProgram;

    /**
     * A path string taken as is; nothing here ties it to EnableStartProgram.
     */
    @Element(name = "StartProgramPath", required = false)
    public String startProgramPath;

    @Element(name = "AllowedFeatures", required = false)
    public String allowedFeatures;

    @Element(name = "EnableConsole", required = false)
    public String enableConsole;

    @Element(name = "Microphone", required = false)
    public String microphone;

    @Element(name = "DeliveryMode", required = false)
    public String deliveryMode;

    /**
     * EnableRDP, EnableTLS, EnableCredSSP and EnableNLA are independent optional elements, and
     * their values are neither combined nor checked against each other here.
     */
    @Element(name = "EnableRDP", required = false)
    public String enableRDP;

    @Element(name = "EnableTLS", required = false)
    public String enableTLS;

    @Element(name = "EnableCredSSP", required = false)
    public String enableCredSSP;

    @Element(name = "EnableNLA", required = false)
    public String enableNLA;

    /**
     * The command line arrives as one unsplit string, and no method in this class parses it.
     */
    @Element(name = "CommandLine", required = false)
    public String commandLine;

    @Element(name = "ExperienceProfile", required = false)
    public String experienceProfile;

    @Element(name = "DisplayConnBar", required = false)
    public String displayConnBar;

    /**
     * The element RespMessage is bound to the field responseMessage, and its accessors use the
     * longer name.
     */
    @Element(name = "RespMessage", required = false)
    public String responseMessage;

    /**
     * These are two separate protocol security elements, each optional, so either, both or neither
     * may be present.
     */
    @Element(name = "ProtocolSecurityAuto", required = false)
    public String protocolSecurityAuto;

    @Element(name = "ProtocolSecurityForced", required = false)
    public String protocolSecurityForced;

    /**
     * VideoDecoder and AudioQuality hold the server's text unchanged.
     */
    @Element(name = "VideoDecoder", required = false)
    public String videoDecoder;

    @Element(name = "AudioQuality", required = false)
    public String audioQuality;

    /**
     * The resolution stays a string, and any split into width and height is up to the caller.
     */
    @Element(name = "ScreenResolution", required = false)
    public String screenResolution;

    /**
     * The accessors are in alphabetical order rather than XML order, and each returns its field
     * unchanged.
     */
    public String getAllowedFeatures() {
        return allowedFeatures;
    }

    public String getAppLaunchMode() {
        return appLaunchMode;
    }

    public String getAudioQuality() {
        return audioQuality;
    }

    public String getColors() {
        return colors;
    }

    public String getCommandLine() {
        return commandLine;
    }

    public String getDeliveryMode() {
        return deliveryMode;
    }

    public String getDisplayConnBar() {
        return displayConnBar;
    }

    public String getEnableConsole() {
        return enableConsole;
    }

    public String getEnableCredSSP() {
        return enableCredSSP;
    }

    public String getEnableNLA() {
        return enableNLA;
    }

    public String getEnableRDP() {
        return enableRDP;
    }

    public String getEnableStartProgram() {
        return enableStartProgram;
    }

    public String getEnableTLS() {
        return enableTLS;
    }

    public String getExperienceProfile() {
        return experienceProfile;
    }

    public String getKeyboard() {
        return keyboard;
    }

    public String getLocalResources() {
        return localResources;
    }

    public String getMicrophone() {
        return microphone;
    }

    public String getMonitorMode() {
        return monitorMode;
    }

    public String getPrimaryPort() {
        return primaryPort;
    }

    public String getPrimaryServer() {
        return primaryServer;
    }

    public String getProtocolSecurityAuto() {
        return protocolSecurityAuto;
    }

    public String getProtocolSecurityForced() {
        return protocolSecurityForced;
    }

    public String getReconnect() {
        return reconnect;
    }

    public String getRemoteSound() {
        return remoteSound;
    }

    /**
     * Returns the text of RespMessage, or null if it was absent.
     */
    public String getResponseMessage() {
        return responseMessage;
    }

    public String getScreenResolution() {
        return screenResolution;
    }

    public String getSecondaryPort() {
        return secondaryPort;
    }

    public String getSecondaryServer() {
        return secondaryServer;
    }

    public String getStartProgramPath() {
        return startProgramPath;
    }

    public String getStatus() {
        return status;
    }

    public String getVideoDecoder() {
        return videoDecoder;
    }

    /**
     * Setters only store the value; nothing here validates it or writes XML by itself.
     */
    public void setAllowedFeatures(String allowedFeatures) {
        this.allowedFeatures = allowedFeatures;
    }

    public void setAppLaunchMode(String appLaunchMode) {
        this.appLaunchMode = appLaunchMode;
    }

    public void setAudioQuality(String audioQuality) {
        this.audioQuality = audioQuality;
    }

    public void setColors(String colors) {
        this.colors = colors;
    }

    public void setCommandLine(String commandLine) {
        this.commandLine = commandLine;
    }

    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public void setDisplayConnBar(String displayConnBar) {
        this.displayConnBar = displayConnBar;
    }

    public void setEnableConsole(String enableConsole) {
        this.enableConsole = enableConsole;
    }

    public void setEnableCredSSP(String enableCredSSP) {
        this.enableCredSSP = enableCredSSP;
    }

    public void setEnableNLA(String enableNLA) {
        this.enableNLA = enableNLA;
    }

    public void setEnableRDP(String enableRDP) {
        this.enableRDP = enableRDP;
    }

    public void setEnableStartProgram(String enableStartProgram) {
        this.enableStartProgram = enableStartProgram;
    }

    public void setEnableTLS(String enableTLS) {
        this.enableTLS = enableTLS;
    }

    public void setExperienceProfile(String experienceProfile) {
        this.experienceProfile = experienceProfile;
    }

    public void setKeyboard(String keyboard) {
        this.keyboard = keyboard;
    }

    public void setLocalResources(String localResources) {
        this.localResources = localResources;
    }

    public void setMicrophone(String microphone) {
        this.microphone = microphone;
    }

    public void setMonitorMode(String monitorMode) {
        this.monitorMode = monitorMode;
    }

    public void setPrimaryPort(String primaryPort) {
        this.primaryPort = primaryPort;
    }

    public void setPrimaryServer(String primaryServer) {
        this.primaryServer = primaryServer;
    }

    public void setProtocolSecurityAuto(String protocolSecurityAuto) {
        this.protocolSecurityAuto = protocolSecurityAuto;
    }

    public void setProtocolSecurityForced(String protocolSecurityForced) {
        this.protocolSecurityForced = protocolSecurityForced;
    }

    public void setReconnect(String reconnect) {
        this.reconnect = reconnect;
    }

    public void setRemoteSound(String remoteSound) {
        this.remoteSound = remoteSound;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    public void setSecondaryPort(String secondaryPort) {
        this.secondaryPort = secondaryPort;
    }

    public void setSecondaryServer(String secondaryServer) {
        this.secondaryServer = secondaryServer;
    }

    public void setStartProgramPath(String startProgramPath) {
        this.startProgramPath = startProgramPath;
    }

    /**
     * Replaces the status field; since the fields are public, direct assignment has the same
     * effect.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setVideoDecoder(String videoDecoder) {
        this.videoDecoder = videoDecoder;
    }
}
