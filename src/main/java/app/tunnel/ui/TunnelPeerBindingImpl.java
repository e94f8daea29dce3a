/*
 * Concrete binding for one peer row of the editor: it maps the name, key and listen-port fields
 * out of the inflated layout and fills them from a Peer. Setting the item marks bit 0x1 and
 * requests a rebind, while setting the fragment only stores it. executeBindings takes and clears
 * the dirty bits, writes the peer's values into the fields, and on a full rebind attaches the text
 * watchers that carry edits onward.
 */
package app.tunnel.ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;
import com.wireguard.android.fragment.TunnelEditorFragment;
import com.wireguard.android.widget.MonkeyedTextInputEditText;

import org.accops.veldalin.BR;
import org.accops.veldalin.R;

import app.tunnel.viewmodel.Peer;

/**
 * Binds one peer row of the tunnel editor (tunnel_editor_peer): its name, key and port fields show
 * the Peer and write edits back into it. Bit 0x1 is a new Peer, 0x2 a full rebind.
 */
public class TunnelPeerBindingImpl extends TunnelPeerBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each number is a slot in the mapBindings array that the private constructor casts and
        // passes on.
        sViewsWithIds.put(R.id.name_input, 1);
        sViewsWithIds.put(R.id.key_input, 2);
        sViewsWithIds.put(R.id.listen_port_input, 3);
    }

    private long dirtyFlags;

    public TunnelPeerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private TunnelPeerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only the three mapped fields are handed to the base constructor; every other view
        // argument is passed as null.
        super(bindingComponent, root, 0, null, (TextInputEditText) bindings[1], null, null, (TextInputEditText) bindings[2], null,
                null, (MonkeyedTextInputEditText) bindings[3], null, null, null, null, null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.item) {
            config = (Peer) variable;
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            requestRebind();
        } else if (variableId == BR.fragment) {
            // The fragment is stored without a dirty bit or a rebind request, so it takes effect
            // on whatever pass comes next.
            boundFragment = (TunnelEditorFragment) variable;
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        Peer peer = config;
        // While no Peer is set, the fields keep their current text.
        if ((flags & 0x3L) != 0 && peer != null) {
            TextViewBindingAdapter.setText(nameInput, peer.getName());
            TextViewBindingAdapter.setText(keyInput, peer.getPrivateKey());
            TextViewBindingAdapter.setText(listenPortInput, peer.getListenPort());
        }
        // Watchers go on only on a full rebind, which the constructor always starts with, and
        // after that pass's setText calls; text set later from a new Peer reaches fields whose
        // watchers are already in place.
        if ((flags & 0x2L) != 0) {
            TextViewBindingAdapter.setTextWatcher(nameInput, null, null, null, new NameListener(this));
            TextViewBindingAdapter.setTextWatcher(keyInput, null, null, null, new PrivateKeyListener(this));
            TextViewBindingAdapter.setTextWatcher(listenPortInput, null, null, null, new ListenPortListener(this));
        }
    }
}
