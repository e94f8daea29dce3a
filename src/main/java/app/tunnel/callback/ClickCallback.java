package app.tunnel.callback;

import android.view.View;

/** Receives the clicks of views that a binding gave a CallbackClickListener, by source id. */
public interface ClickCallback {
    void onClick(int sourceId, View view);
}
