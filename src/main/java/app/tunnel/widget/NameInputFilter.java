package app.tunnel.widget;

import android.text.InputFilter;

/** Lets only the characters of a tunnel name (letters, digits, _=+.-) in, up to 15 of them. */
public class NameInputFilter {

    public static InputFilter create() {
        return keeping("_=+.-", 15);
    }

    /** A filter that keeps ASCII letters, digits and the given signs, up to the length. */
    static InputFilter keeping(String signs, int length) {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.isLetterOrDigit(c) && c < 128 || signs.indexOf(c) >= 0) kept.append(c);
            }
            int room = length - (dest.length() - (dend - dstart));
            String text = kept.length() > room ? kept.substring(0, Math.max(room, 0)) : kept.toString();
            return text.length() == end - start ? null : text;
        };
    }
}
