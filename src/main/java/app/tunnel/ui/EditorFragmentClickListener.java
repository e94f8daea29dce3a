/*
 * Routes clicks on a view to TunnelEditorFragment.handleClick, using the fragment set through
 * withFragment.
 */
package app.tunnel.ui;

import android.view.View;

import com.wireguard.android.fragment.TunnelEditorFragment;

public class EditorFragmentClickListener implements View.OnClickListener {
    public TunnelEditorFragment fragment;

    /**
     * A null fragment yields null so no listener is set; a non-null one is stored and this
     * instance returned.
     */
    public EditorFragmentClickListener withFragment(TunnelEditorFragment fragment) {
        this.fragment = fragment;
        return fragment == null ? null : this;
    }

    @Override
    public void onClick(android.view.View view) {
        this.fragment.handleClick(view);
    }
}
