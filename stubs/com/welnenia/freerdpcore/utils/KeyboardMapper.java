/* Stand-in for the RDP core library (not served: it needs a native RDP library and a remote desktop server). */
package com.welnenia.freerdpcore.utils;

import android.content.Context;
import android.view.KeyEvent;

/**
 * Turns Android key events and the extended keyboards' codes into RDP key input: letters and
 * symbols as unicode keys, the rest as virtual keys, modifiers held until the next key.
 */
public class KeyboardMapper {

    public interface KeyProcessingListener {
        void processVirtualKey(int virtualKeyCode, boolean down);

        void processUnicodeKey(int unicodeKey);

        void switchKeyboard(int keyboard);

        void modifiersChanged();
    }

    public static final int KEYSTATE_ON = 1;
    public static final int KEYSTATE_OFF = 2;
    private static final int[] MODIFIER_CODES = {-1, -2, -3, -4};
    private static final int[] MODIFIER_VKS = {0x10, 0x11, 0x12, 0x5B};

    private KeyProcessingListener listener;
    private final boolean[] modifiers = new boolean[MODIFIER_CODES.length];

    public void init(Context context) {
    }

    public void reset(KeyProcessingListener listener) {
        this.listener = listener;
        clearlAllModifiers();
    }

    public void clearlAllModifiers() {
        for (int i = 0; i < modifiers.length; i++) {
            if (modifiers[i] && listener != null) listener.processVirtualKey(MODIFIER_VKS[i], false);
            modifiers[i] = false;
        }
    }

    public int getModifierState(int code) {
        for (int i = 0; i < MODIFIER_CODES.length; i++) {
            if (MODIFIER_CODES[i] == code) return modifiers[i] ? KEYSTATE_ON : KEYSTATE_OFF;
        }
        return -1;
    }

    public boolean processAndroidKeyEvent(KeyEvent event) {
        if (listener == null || event.getAction() != KeyEvent.ACTION_DOWN) return false;
        int unicode = event.getUnicodeChar();
        if (unicode != 0) {
            listener.processUnicodeKey(unicode);
        } else {
            listener.processVirtualKey(event.getKeyCode(), true);
            listener.processVirtualKey(event.getKeyCode(), false);
        }
        clearlAllModifiers();
        return true;
    }

    /** A code of the extended keyboards: a modifier toggles, any other key is sent. */
    public void processCustomKeyEvent(int code) {
        if (listener == null) return;
        for (int i = 0; i < MODIFIER_CODES.length; i++) {
            if (MODIFIER_CODES[i] == code) {
                modifiers[i] = !modifiers[i];
                listener.processVirtualKey(MODIFIER_VKS[i], modifiers[i]);
                listener.modifiersChanged();
                return;
            }
        }
        if (code > 0) {
            listener.processUnicodeKey(code);
        } else {
            listener.processVirtualKey(-code, true);
            listener.processVirtualKey(-code, false);
        }
        clearlAllModifiers();
        listener.modifiersChanged();
    }
}
