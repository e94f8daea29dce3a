/* Stand-in for the RDP core library (not served: it needs a native RDP library and a remote desktop server). */
package com.welnenia.freerdpcore.utils;

import android.content.ClipboardManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Tells its listeners when the device's clipboard text changes. */
public class ClipboardManagerProxy implements ClipboardManager.OnPrimaryClipChangedListener {

    public interface OnClipboardChangedListener {
        void onClipboardChanged(String data);
    }

    private final ClipboardManager manager;
    private final List<OnClipboardChangedListener> listeners = new ArrayList<>();

    private ClipboardManagerProxy(Context context) {
        manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static ClipboardManagerProxy getClipboardManager(Context context) {
        return new ClipboardManagerProxy(context);
    }

    public void addClipboardChangedListener(OnClipboardChangedListener listener) {
        if (listeners.isEmpty()) manager.addPrimaryClipChangedListener(this);
        listeners.add(listener);
    }

    public void removeClipboardboardChangedListener(OnClipboardChangedListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) manager.removePrimaryClipChangedListener(this);
    }

    @Override
    public void onPrimaryClipChanged() {
        CharSequence text = manager.getPrimaryClip() == null || manager.getPrimaryClip().getItemCount() == 0
                ? "" : manager.getPrimaryClip().getItemAt(0).getText();
        for (OnClipboardChangedListener l : new ArrayList<>(listeners)) l.onClipboardChanged(String.valueOf(text));
    }
}
