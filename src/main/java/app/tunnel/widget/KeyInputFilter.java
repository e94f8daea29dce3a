package app.tunnel.widget;

import android.text.InputFilter;

/** Lets only Base64 characters into a key field, up to the 44 of a 32-byte key. */
public class KeyInputFilter {

    public static InputFilter create() {
        return NameInputFilter.keeping("+/=", 44);
    }
}
