package vpn.client.app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/** What a tap on a read-only value does: it copies the text to the clipboard. */
public class ViewActions {

    public static void performAction(View view) {
        if (!(view instanceof TextView)) return;
        CharSequence text = ((TextView) view).getText();
        ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
