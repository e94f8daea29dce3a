/* Stand-in for the RDP core library (not served: it needs a native RDP library and a remote desktop server). */
package com.welnenia.freerdpcore.presentation;

import android.content.Context;

/** The core's settings, read from its preferences with the core's defaults. */
public class ApplicationSettingsActivity {

    private static boolean get(Context context, String key, boolean fallback) {
        return context.getSharedPreferences("RDP_CORE_SETTINGS", Context.MODE_PRIVATE).getBoolean(key, fallback);
    }

    public static boolean getAcceptAllCertificates(Context context) {
        return get(context, "ACCEPT_ALL_CERTIFICATES", false);
    }

    public static boolean getAutoScrollTouchPointer(Context context) {
        return get(context, "AUTO_SCROLL_TOUCH_POINTER", true);
    }

    public static boolean getHideStatusBar(Context context) {
        return get(context, "HIDE_STATUS_BAR", false);
    }
}
