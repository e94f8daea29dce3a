package app.tunnel.widget;

import android.text.InputFilter;

/** Lets only Base64 characters into a key field, up to the 44 of a 32-byte key. */
public class KeyInputFilter {

    public static InputFilter create() {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.isLetterOrDigit(c) && c < 128 || c == '+' || c == '/' || c == '=') kept.append(c);
            }
            int room = 44 - (dest.length() - (dend - dstart));
            String text = kept.length() > room ? kept.substring(0, Math.max(room, 0)) : kept.toString();
            return text.length() == end - start ? null : text;
        };
    }
}
