/*
 * Holds the settings for one remote connection, parsed from a Connection element: protocol
 * security flags, launch options, display choices, local resources and audio. Every setting is
 * kept as the raw String the server sent, with no parsing or checking, and settings whose element
 * is absent stay null. The class extends the ORM Entity base but declares no column annotations of
 * its own. Because profilename has no XML annotation, one object can carry both server data and a
 * locally assigned profile name.
 */
package veldalin.model.hyworks;

import androidx.annotation.Keep;

import data.orm.table.Entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The non-strict root lets a reply contain settings this class does not know; elements with no
 * matching field are dropped instead of failing the parse.
 */
@Root(name = "Connection", strict = false)
@Keep
public class HyworksDesktopConnection extends Entity {
    /**
     * The annotation name, not the field name, decides the mapping. Element names such as
     * ProtocolSecurityAuto or EnableCredSSP must match the reply's spelling and case exactly, or
     * the field silently stays null.
     */
    @Element(name = "ProtocolSecurityAuto", required = false)
    public String protocolSecurityAuto;

    @Element(name = "ProtocolSecurityForced", required = false)
    public String protocolSecurityForced;

    /**
     * Flags like EnableRDP are Strings, not booleans, so whatever text the server uses for on and
     * off is kept verbatim and callers must compare that text.
     */
    @Element(name = "EnableRDP", required = false)
    public String enableRDP;

    @Element(name = "EnableNLA", required = false)
    public String enableNLA;

    @Element(name = "EnableTLS", required = false)
    public String enableTLS;

    @Element(name = "EnableCredSSP", required = false)
    public String enableCredSSP;

    @Element(name = "EnableConsole", required = false)
    public String enableConsole;


    /**
     * Launch values, including CommandLine and StartProgramPath, are copied as plain text with no
     * quoting, splitting or path handling.
     */
    @Element(name = "DeliveryMode", required = false)
    public String deliveryMode;

    @Element(name = "AppLaunchMode", required = false)
    public String appLaunchMode;

    @Element(name = "CommandLine", required = false)
    public String commandLine;

    @Element(name = "EnableStartProgram", required = false)
    public String enableStartProgram;

    @Element(name = "StartProgramPath", required = false)
    public String startProgramPath;

    @Element(name = "Reconnect", required = false)
    public String reconnect;

    @Element(name = "DisplayConnBar", required = false)
    public String displayConnBar;


    /**
     * Display values such as ScreenResolution and Colors are stored as single strings; nothing
     * here splits or converts them to numbers.
     */
    @Element(name = "MonitorMode", required = false)
    public String monitorMode;

    @Element(name = "Colors", required = false)
    public String colors;

    @Element(name = "ScreenResolution", required = false)
    public String screenResolution;

    @Element(name = "VideoDecoder", required = false)
    public String videoDecoder;


    /**
     * The remaining resource, keyboard, profile and audio settings follow the same rule: one
     * optional element per field, and null when the element is missing.
     */
    @Element(name = "LocalResources", required = false)
    public String localResources;

    @Element(name = "Keyboard", required = false)
    public String keyboard;

    @Element(name = "AllowedFeatures", required = false)
    public String allowedFeatures;

    @Element(name = "ExperienceProfile", required = false)
    public String experienceProfile;

    @Element(name = "LaunchType", required = false)
    public String launchType;

    @Element(name = "Microphone", required = false)
    public String microphone;

    @Element(name = "RemoteSound", required = false)
    public String remoteSound;

    @Element(name = "AudioQuality", required = false)
    public String audioQuality;

    /**
     * With no XML annotation, the parser never fills this field. It holds whatever setProfilename
     * last stored, or null.
     */
    public String profilename;


    /**
     * Getters return each field exactly as stored, null included, with no default substituted.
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

    public String getLaunchType() {
        return launchType;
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

    public String getProfilename() {
        return profilename;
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

    public String getScreenResolution() {
        return screenResolution;
    }

    public String getStartProgramPath() {
        return startProgramPath;
    }

    public String getVideoDecoder() {
        return videoDecoder;
    }

    /**
     * Setters overwrite the value with no validation, so a caller can store text the server would
     * never send.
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

    public void setLaunchType(String launchType) {
        this.launchType = launchType;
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

    /**
     * The only way profilename gets a value, since parsing skips it.
     */
    public void setProfilename(String profilename) {
        this.profilename = profilename;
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

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    public void setStartProgramPath(String startProgramPath) {
        this.startProgramPath = startProgramPath;
    }

    public void setVideoDecoder(String videoDecoder) {
        this.videoDecoder = videoDecoder;
    }

}
