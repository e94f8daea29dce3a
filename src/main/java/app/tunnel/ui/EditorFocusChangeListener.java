/*
 * Forwards focus changes of an editor view to TunnelEditorFragment.handleFocusChange.
 */
package app.tunnel.ui;

import android.view.View;

import com.wireguard.android.fragment.TunnelEditorFragment;

public class EditorFocusChangeListener implements View.OnFocusChangeListener {
    public TunnelEditorFragment fragment;

    /**
     * Returns null for a null fragment, so no listener is installed then; otherwise returns this,
     * ready to reuse.
     */
    public EditorFocusChangeListener withFragment(TunnelEditorFragment fragment) {
        this.fragment = fragment;
        return fragment == null ? null : this;
    }

    @Override
    public void onFocusChange(android.view.View view, boolean hasFocus) {
        this.fragment.handleFocusChange(view, hasFocus);
    }
}
