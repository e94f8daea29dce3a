package app.tunnel.widget;

import android.text.InputFilter;

/** Lets only the characters of a tunnel name (letters, digits, _=+.-) in, up to 15 of them. */
public class NameInputFilter {

    public static InputFilter create() {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.isLetterOrDigit(c) && c < 128 || "_=+.-".indexOf(c) >= 0) kept.append(c);
            }
            int room = 15 - (dest.length() - (dend - dstart));
            String text = kept.length() > room ? kept.substring(0, Math.max(room, 0)) : kept.toString();
            return text.length() == end - start ? null : text;
        };
    }
}
