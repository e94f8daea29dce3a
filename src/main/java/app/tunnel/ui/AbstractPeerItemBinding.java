/*
 * Abstract data binding for a peer card, holding the card's title and its label and value text
 * views, handed over once by the subclass constructor, plus a peer field for the bound value.
 * Invalidation is routed to the subclass's markDirty, so each subclass decides what a full rebind
 * marks.
 */
package app.tunnel.ui;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import vpn.client.config.Peer;

/** Base binding of one peer card: a label and a value per part of the peer. */
public abstract class AbstractPeerItemBinding extends ViewDataBinding {

    public final TextView networksLabel, networksText, endpointLabel, endpointText;
    public final MaterialTextView peerTitle;
    public final TextView keepaliveLabel, keepaliveText, preSharedKeyLabel, preSharedKeyText;
    public final TextView publicKeyLabel, publicKeyText, transferLabel, detailText;
    /**
     * Not set by the constructor; it stays null until something assigns it.
     */
    public Peer peer;

    protected AbstractPeerItemBinding(Object bindingComponent, View root, int localFieldCount,
                                      TextView networksLabel, TextView networksText, TextView endpointLabel, TextView endpointText,
                                      MaterialTextView peerTitle, TextView keepaliveLabel, TextView keepaliveText,
                                      TextView preSharedKeyLabel, TextView preSharedKeyText, TextView publicKeyLabel,
                                      TextView publicKeyText, TextView transferLabel, TextView detailText) {
        super(bindingComponent, root, localFieldCount);
        this.networksLabel = networksLabel;
        this.networksText = networksText;
        this.endpointLabel = endpointLabel;
        this.endpointText = endpointText;
        this.peerTitle = peerTitle;
        this.keepaliveLabel = keepaliveLabel;
        this.keepaliveText = keepaliveText;
        this.preSharedKeyLabel = preSharedKeyLabel;
        this.preSharedKeyText = preSharedKeyText;
        this.publicKeyLabel = publicKeyLabel;
        this.publicKeyText = publicKeyText;
        this.transferLabel = transferLabel;
        this.detailText = detailText;
    }

    /** Marks every binding of the card for the next pass. */
    public abstract void markDirty();

    @Override
    public void invalidateAll() {
        // A full invalidation does only what markDirty does; this method makes no rebind request
        // of its own.
        markDirty();
    }
}
