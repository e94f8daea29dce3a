package app.tunnel.widget;

import android.text.InputFilter;

import java.util.function.IntPredicate;

/** Lets only the characters of a tunnel name (letters, digits, _=+.-) in, up to 15 of them. */
public class NameInputFilter {

    public static InputFilter create() {
        return keeping(c -> Character.isLetterOrDigit(c) && c < 128 || "_=+.-".indexOf(c) >= 0, 15);
    }

    /** A filter that drops the characters not allowed and what goes past the length. */
    static InputFilter keeping(IntPredicate allowed, int length) {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) if (allowed.test(source.charAt(i))) kept.append(source.charAt(i));
            int room = length - (dest.length() - (dend - dstart));
            String text = kept.length() > room ? kept.substring(0, Math.max(room, 0)) : kept.toString();
            return text.length() == end - start ? null : text;
        };
    }
}
