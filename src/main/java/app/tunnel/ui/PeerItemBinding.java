/*
 * Binds one Peer to a card of text views, showing its public key, endpoint, keepalive and networks
 * and hiding rows whose value is absent. Pending work is kept as bits in mDirtyFlags: 0x1 means
 * the peer was replaced through setPeerStats and 0x2 means a full rebind through markDirty, which
 * the constructor runs. executeBindings snapshots and clears those bits under the lock, derives
 * visibilities and strings from the peer, then writes the views only if 0x1 or 0x2 was set. It
 * attaches the shared click listener only when 0x2 was set.
 */
package app.tunnel.ui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import java9.util.Optional;

import java.util.Set;

import org.accops.veldalin.R;

import app.tunnel.databinding.BindingAdapters;
import vpn.client.config.Endpoint;
import vpn.client.config.NetworkRange;
import vpn.client.config.Peer;
import vpn.client.crypto.Key;

public class PeerItemBinding extends AbstractPeerItemBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 11 to 13 are located by view id; the other slots come from the layout's binding tags.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set; the constructor's markDirty replaces this with 0x2 before any
     * binding runs.
     */
    public long mDirtyFlags = -1L;
    public final MaterialCardView cardView;

    /**
     * Created lazily on the first full rebind and shared by all five clickable text views.
     */
    public ViewClickListener clickHandler;

    static {
        sViewsWithIds.put(R.id.peer_title, 11);
        sViewsWithIds.put(R.id.public_key_label, 12);
        sViewsWithIds.put(R.id.transfer_label, 13);
    }

    public PeerItemBinding(DataBindingComponent bindingComponent, View root) {
        // 14 is the length of the bindings array, covering indices 0 to 13 used below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    public PeerItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing is observed, which is why onFieldChange returns false.
        super(bindingComponent, root, 0
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
                , (MaterialTextView) bindings[11]
                , (TextView) bindings[8]
                , (TextView) bindings[9]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[12]
                , (TextView) bindings[1]
                , (TextView) bindings[13]
                , (TextView) bindings[10]
        );
        // Clearing the tags after mapping leaves the view tags empty; the root is tagged
        // separately by setRootTag.
        this.networksLabel.setTag(null);
        this.networksText.setTag(null);
        this.endpointLabel.setTag(null);
        this.endpointText.setTag(null);
        // Slot 0 is the root card; it is not passed to the base class but kept in this field.
        this.cardView = (MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        this.keepaliveLabel.setTag(null);
        this.keepaliveText.setTag(null);
        this.preSharedKeyLabel.setTag(null);
        this.preSharedKeyText.setTag(null);
        this.publicKeyText.setTag(null);
        this.detailText.setTag(null);
        // setRootTag links the root view to this binding, and markDirty then queues the first full
        // bind.
        setRootTag(root);
        markDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, whether from markDirty or setPeerStats, means executeBindings still has
            // work to do.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 13 is the only variable id accepted; its value must be a Peer or null or the cast throws
        // ClassCastException.
        if (13 == variableId) {
            setPeerStats((Peer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void markDirty() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 is dropped; that loses nothing because 0x2
            // alone makes executeBindings recompute every peer value.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public void setPeerStats(@Nullable Peer peerStats) {
        this.peer = peerStats;
        synchronized (this) {
            // After the bit is set, notifyPropertyChanged(13) tells observers of this binding that
            // the peer changed and requestRebind schedules executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means updates arriving during the bind set fresh
            // bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Peer peerStats_ = peer;
        Set<NetworkRange> peerNetworks = null;
        // Either bit 0x1 or bit 0x2 requires the peer-derived values to be recomputed.
        long peerDirtyFlags = dirtyFlags & 0x3L;
        Optional<Endpoint> peerEndpoint;
        String publicKeyString;
        int endpointVisibility;
        int preSharedKeyVisibility;
        String keepaliveString;
        int networksVisibility;
        int keepaliveVisibility;
        if (peerDirtyFlags != 0) {
            Key peerPublicKey;
            Optional<Key> peerPreSharedKey;
            Optional<Integer> peerKeepalive;
            // A null peer leaves every Optional null, which below counts as present, so all rows
            // stay visible, the key text is null and keepalive formats as 0.
            if (peerStats_ != null) {
                peerEndpoint = peerStats_.getEndpoint();
                peerPublicKey = peerStats_.getPublicKey();
                peerPreSharedKey = peerStats_.getPreSharedKey();
                peerKeepalive = peerStats_.getPersistentKeepalive();
                peerNetworks = peerStats_.getNetworks();
            } else {
                peerNetworks = null;
                peerEndpoint = null;
                peerPublicKey = null;
                peerPreSharedKey = null;
                peerKeepalive = null;
            }
            boolean hideEndpoint;
            // A peer whose endpoint is Optional.empty() gets View.GONE for both endpoint views,
            // while one with an endpoint gets View.VISIBLE.
            if (peerEndpoint != null) {
                hideEndpoint = !peerEndpoint.isPresent();
            } else {
                hideEndpoint = false;
            }
            if (peerDirtyFlags != 0) {
                if (hideEndpoint) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            // A null key passes null to setText, leaving the public key text blank.
            publicKeyString = peerPublicKey != null ? peerPublicKey.toDisplayString() : null;
            boolean hidePreSharedKey;
            // Only presence matters: this method sets the visibility of the pre-shared key views
            // but never their text.
            if (peerPreSharedKey != null) {
                hidePreSharedKey = !peerPreSharedKey.isPresent();
            } else {
                hidePreSharedKey = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (hidePreSharedKey) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            boolean hideKeepalive;
            Integer keepaliveSeconds;
            // For Optional.of(25) the row stays visible and 25 is formatted with the plural
            // resource; for Optional.empty() the row is hidden and 0 is formatted.
            if (peerKeepalive != null) {
                hideKeepalive = !peerKeepalive.isPresent();
                keepaliveSeconds = peerKeepalive.orElse(0);
            } else {
                keepaliveSeconds = 0;
                hideKeepalive = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (hideKeepalive) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            boolean networksEmpty;
            // An empty set hides the networks row, while a null set from a missing peer counts as
            // non-empty and keeps it visible.
            if (peerNetworks != null) {
                networksEmpty = peerNetworks.isEmpty();
            } else {
                networksEmpty = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (networksEmpty) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if (hideEndpoint) {
                endpointVisibility = View.GONE;
            } else {
                endpointVisibility = View.VISIBLE;
            }
            if (hidePreSharedKey) {
                preSharedKeyVisibility = View.GONE;
            } else {
                preSharedKeyVisibility = View.VISIBLE;
            }
            keepaliveVisibility = hideKeepalive ? View.GONE : View.VISIBLE;
            // The first lookup's result is not used.
            keepaliveText.getResources().getQuantityString(
                    R.plurals.persistent_keepalive_seconds_unit
                    , keepaliveSeconds.intValue()
                    , keepaliveSeconds);
            // getQuantityString picks the plural form from the int value and substitutes
            // keepaliveSeconds as the format argument.
            keepaliveString = keepaliveText.getResources().getQuantityString(
                    R.plurals.persistent_keepalive_seconds_unit
                    , keepaliveSeconds.intValue()
                    , keepaliveSeconds);
            if (networksEmpty) {
                networksVisibility = View.GONE;
            } else {
                networksVisibility = View.VISIBLE;
            }
        } else {
            // Reached only when neither 0x1 nor 0x2 is set, and the view writes below are then
            // skipped, so these defaults only satisfy definite assignment.
            keepaliveVisibility = View.VISIBLE;
            keepaliveString = null;
            peerEndpoint = null;
            publicKeyString = null;
            networksVisibility = View.VISIBLE;
            preSharedKeyVisibility = View.VISIBLE;
            endpointVisibility = View.VISIBLE;
        }
        // Each label shares its text's visibility, so a hidden row leaves no stray label.
        if ((dirtyFlags & 0x3L) != 0) {
            networksLabel.setVisibility(networksVisibility);
            // The project adapters receive the raw Set and Optional, null included.
            BindingAdapters.setItemsText(networksText, peerNetworks);
            networksText.setVisibility(networksVisibility);
            endpointLabel.setVisibility(endpointVisibility);
            BindingAdapters.setOptionalText(endpointText, peerEndpoint);
            endpointText.setVisibility(endpointVisibility);
            keepaliveLabel.setVisibility(keepaliveVisibility);
            TextViewBindingAdapter.setText(keepaliveText, keepaliveString);
            keepaliveText.setVisibility(keepaliveVisibility);
            preSharedKeyLabel.setVisibility(preSharedKeyVisibility);
            preSharedKeyText.setVisibility(preSharedKeyVisibility);
            TextViewBindingAdapter.setText(publicKeyText, publicKeyString);
        }
        // Click listeners are attached only on a full rebind.
        if ((dirtyFlags & 0x2L) != 0) {
            // The ternary creates the listener on first use and reuses it for the other four
            // views, so one instance serves all five.
            this.networksText.setOnClickListener(clickHandler == null ? (clickHandler = new ViewClickListener()) : clickHandler);
            this.endpointText.setOnClickListener(clickHandler == null ? (clickHandler = new ViewClickListener()) : clickHandler);
            this.keepaliveText.setOnClickListener(clickHandler == null ? (clickHandler = new ViewClickListener()) : clickHandler);
            this.publicKeyText.setOnClickListener(clickHandler == null ? (clickHandler = new ViewClickListener()) : clickHandler);
            this.detailText.setOnClickListener(clickHandler == null ? (clickHandler = new ViewClickListener()) : clickHandler);
        }
    }
}
