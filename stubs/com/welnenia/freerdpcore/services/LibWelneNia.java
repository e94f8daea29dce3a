/* Stand-in for the RDP core library (not served: it needs a native RDP library and a remote desktop server). */
package com.welnenia.freerdpcore.services;

import android.graphics.Bitmap;

import com.welnenia.freerdpcore.application.GlobalApp;
import com.welnenia.freerdpcore.application.SessionState;

/**
 * The core's calls. No remote desktop is reached: input is recorded on the session, and
 * disconnect and cancel end the session through the same broadcast a real core sends.
 */
public class LibWelneNia {

    public interface UIEventListener {
        void OnSettingsChanged(int width, int height, int bpp);

        boolean OnAuthenticate(StringBuilder username, StringBuilder domain, StringBuilder password);

        boolean OnGatewayAuthenticate(StringBuilder username, StringBuilder domain, StringBuilder password);

        int OnVerifiyCertificate(String commonName, String subject, String issuer, String fingerprint, boolean mismatch);

        int OnVerifyChangedCertificate(String commonName, String subject, String issuer, String fingerprint,
                                       String oldSubject, String oldIssuer, String oldFingerprint);

        void OnGraphicsUpdate(int x, int y, int width, int height);

        void OnGraphicsResize(int width, int height, int bpp);

        void OnRemoteClipboardChanged(String data);
    }

    public static boolean disconnect(long instance) {
        SessionState session = GlobalApp.getSession(instance);
        if (session == null) return false;
        GlobalApp.sendEvent(session, GlobalApp.DISCONNECTED);
        return true;
    }

    public static boolean cancelConnection(long instance) {
        return disconnect(instance);
    }

    public static boolean sendCursorEvent(long instance, int x, int y, int flags) {
        return record(instance, "cursor " + x + " " + y + " " + flags);
    }

    public static boolean sendKeyEvent(long instance, int keycode, boolean down) {
        return record(instance, "key " + keycode + " " + down);
    }

    public static boolean sendUnicodeKeyEvent(long instance, int keycode, boolean down) {
        return record(instance, "unicode " + keycode + " " + down);
    }

    public static boolean sendClipboardData(long instance, String data) {
        return record(instance, "clipboard " + data);
    }

    /** Nothing is drawn into the surface here. */
    public static boolean updateGraphics(long instance, Bitmap bitmap, int x, int y, int width, int height) {
        return GlobalApp.getSession(instance) != null;
    }

    private static boolean record(long instance, String input) {
        SessionState session = GlobalApp.getSession(instance);
        if (session == null) return false;
        session.input.add(input);
        return true;
    }
}
