/* Stand-in for the RDP core library (not served): the bookmark model the launch tasks fill and the session screens read. */
package com.welnenia.freerdpcore.domain;

import android.os.Parcel;
import android.os.Parcelable;

/** A connection's settings: who, the screen, the advanced and debug options, the performance flags. */
public class BookmarkBase implements Parcelable {

    protected String label = "";
    protected String username = "";
    protected String password = "";
    protected String domain = "";
    protected ScreenSettings screenSettings = new ScreenSettings();
    protected AdvancedSettings advancedSettings = new AdvancedSettings();
    protected DebugSettings debugSettings = new DebugSettings();
    protected PerformanceFlags performanceFlags = new PerformanceFlags();

    public BookmarkBase() {
    }

    protected BookmarkBase(Parcel in) {
        label = in.readString();
        username = in.readString();
        password = in.readString();
        domain = in.readString();
        screenSettings.resolution = in.readInt();
        screenSettings.colors = in.readInt();
        screenSettings.width = in.readInt();
        screenSettings.height = in.readInt();
        advancedSettings.consoleMode = in.readInt() != 0;
        advancedSettings.redirectMicrophone = in.readInt() != 0;
        advancedSettings.remoteProgram = in.readString();
        advancedSettings.security = in.readInt();
        advancedSettings.shellApp = in.readInt() != 0;
        advancedSettings.shellParams = in.readString();
        debugSettings.debugLevel = in.readString();
        boolean[] flags = new boolean[8];
        in.readBooleanArray(flags);
        performanceFlags.set(flags);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(label);
        out.writeString(username);
        out.writeString(password);
        out.writeString(domain);
        out.writeInt(screenSettings.resolution);
        out.writeInt(screenSettings.colors);
        out.writeInt(screenSettings.width);
        out.writeInt(screenSettings.height);
        out.writeInt(advancedSettings.consoleMode ? 1 : 0);
        out.writeInt(advancedSettings.redirectMicrophone ? 1 : 0);
        out.writeString(advancedSettings.remoteProgram);
        out.writeInt(advancedSettings.security);
        out.writeInt(advancedSettings.shellApp ? 1 : 0);
        out.writeString(advancedSettings.shellParams);
        out.writeString(debugSettings.debugLevel);
        out.writeBooleanArray(performanceFlags.get());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The bookmark as its own kind. */
    public BookmarkBase get() {
        return this;
    }

    public String getLabel() { return label; }

    public void setLabel(String label) { this.label = label; }

    public String getUsername() { return username; }

    public void setUsername(String username) { this.username = username; }

    public String getPassword() { return password; }

    public void setPassword(String password) { this.password = password; }

    public String getDomain() { return domain; }

    public void setDomain(String domain) { this.domain = domain; }

    /**
     * Always returns the single screen setting in this stub; the core can pick separate screen
     * settings when the device is on a mobile network.
     */
    public ScreenSettings getActiveScreenSettings() { return screenSettings; }

    public void setScreenSettings(ScreenSettings screenSettings) { this.screenSettings = screenSettings; }

    public AdvancedSettings getAdvancedSettings() { return advancedSettings; }

    public void setAdvancedSettings(AdvancedSettings advancedSettings) { this.advancedSettings = advancedSettings; }

    public DebugSettings getDebugSettings() { return debugSettings; }

    public void setDebugSettings(DebugSettings debugSettings) { this.debugSettings = debugSettings; }

    public PerformanceFlags getPerformanceFlags() { return performanceFlags; }

    public void setPerformanceFlags(PerformanceFlags performanceFlags) { this.performanceFlags = performanceFlags; }

    /** Resolution -2 fits the device, -1 is automatic, 0 takes width and height. */
    public static class ScreenSettings {
        int resolution = -1;
        int colors = 16;
        int width;
        int height;

        public void setResolution(int resolution) { this.resolution = resolution; }

        public String getResolutionString() {
            return isFitScreen() ? "fitscreen" : isAutomatic() ? "automatic" : width + "x" + height;
        }

        public boolean isFitScreen() { return resolution == -2; }

        public boolean isAutomatic() { return resolution == -1; }

        public boolean isCustom() { return resolution == 0; }

        /** No half-resolution mode in this stand-in. */
        public boolean isHalfResolution() { return false; }

        public void setColors(int colors) { this.colors = colors; }

        public int getColors() { return colors; }

        public int getWidth() { return width; }

        public void setWidth(int width) { this.width = width; }

        public int getHeight() { return height; }

        public void setHeight(int height) { this.height = height; }
    }

    public static class AdvancedSettings {
        boolean consoleMode;
        boolean redirectMicrophone;
        String remoteProgram = "";
        int security;
        boolean shellApp;
        String shellParams = "";

        public void setConsoleMode(boolean consoleMode) { this.consoleMode = consoleMode; }

        public boolean getRedirectMicrophone() { return redirectMicrophone; }

        public void setRedirectMicrophone(boolean redirectMicrophone) { this.redirectMicrophone = redirectMicrophone; }

        public void setRemoteProgram(String remoteProgram) { this.remoteProgram = remoteProgram; }

        public String getRemoteProgram() { return remoteProgram; }

        public void setSecurity(int security) { this.security = security; }

        public void setShellApp(boolean shellApp) { this.shellApp = shellApp; }

        public void setShell_params(String shellParams) { this.shellParams = shellParams; }
    }

    public static class DebugSettings {
        String debugLevel = "INFO";

        public void setDebugLevel(String debugLevel) { this.debugLevel = debugLevel; }
    }

    public static class PerformanceFlags {
        boolean remoteFX, gfx, wallpaper, fontSmoothing, desktopComposition, fullWindowDrag, menuAnimations, theming;

        public void setRemoteFX(boolean v) { remoteFX = v; }

        public void setGfx(boolean v) { gfx = v; }

        public void setWallpaper(boolean v) { wallpaper = v; }

        public void setFontSmoothing(boolean v) { fontSmoothing = v; }

        public void setDesktopComposition(boolean v) { desktopComposition = v; }

        public void setFullWindowDrag(boolean v) { fullWindowDrag = v; }

        public void setMenuAnimations(boolean v) { menuAnimations = v; }

        public void setTheming(boolean v) { theming = v; }

        boolean[] get() {
            return new boolean[]{remoteFX, gfx, wallpaper, fontSmoothing, desktopComposition, fullWindowDrag, menuAnimations, theming};
        }

        void set(boolean[] f) {
            remoteFX = f[0]; gfx = f[1]; wallpaper = f[2]; fontSmoothing = f[3];
            desktopComposition = f[4]; fullWindowDrag = f[5]; menuAnimations = f[6]; theming = f[7];
        }
    }
}
