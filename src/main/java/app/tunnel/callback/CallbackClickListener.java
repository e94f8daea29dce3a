package app.tunnel.callback;

import android.view.View;

/** Hands a view's click to a ClickCallback with the source id it was made with. */
public class CallbackClickListener implements View.OnClickListener {

    private final ClickCallback callback;
    private final int sourceId;

    public CallbackClickListener(ClickCallback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        callback.onClick(sourceId, view);
    }
}
