/*
 * Binds an ObservableTunnel to a list row, keeping its toggle switch checked while the tunnel
 * state is UP and wiring the switch to a handler tied to the TunnelListFragment. Setters and
 * observed-field callbacks OR bits into mDirtyFlags: 0x1 for the tunnel, 0x2 for the tunnel map,
 * 0x4 for the fragment, 0x10 for a tunnel field id 25 change and 0x20 for a full rebind from
 * markDirty. executeBindings clears the flags under the lock, updates the checked state when any
 * of 0x31 is set, and updates the change handler when any of 0x24 is set.
 */
package app.tunnel.ui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.wireguard.android.fragment.TunnelListFragment;
import com.wireguard.android.widget.MultiselectableRelativeLayout;
import com.wireguard.android.widget.ToggleSwitch;

import org.accops.veldalin.R;

import vpn.client.app.backend.Tunnel;
import app.tunnel.databinding.BindingAdapters;
import vpn.client.app.binding.ObservableAppMap;
import vpn.client.app.model.ObservableTunnel;

public class TunnelItemBinding extends AbstractTunnelItemBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set; markDirty in the constructor replaces this with 0x20.
     */
    public long mDirtyFlags = -1L;

    /**
     * Created once by executeBindings and then re-pointed at the current fragment through
     * withFragment on later binds.
     */
    public TunnelToggleHandler fragmentHandler;

    static {
        // tunnel_name is located by id and fills slot 2.
        sViewsWithIds.put(R.id.tunnel_name, 2);
    }

    public TunnelItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public TunnelItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are observed, slot 0 for the tunnel and slot 1 for the tunnel map,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2
                , (MultiselectableRelativeLayout) bindings[0]
                , (TextView) bindings[2]
                , (ToggleSwitch) bindings[1]
        );

        this.itemLayout.setTag(null);
        this.tunnelSwitch
                .setTag(null);
        setRootTag(root);
        markDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 13, 11, 5 and 14 are accepted; a value of the wrong type fails at its cast.
        if (13 == variableId) {
            setTunnel((ObservableTunnel) variable);
        } else if (11 == variableId) {
            setFragment((TunnelListFragment) variable);
        } else if (5 == variableId) {
            onTunnelListChanged((ObservableAppMap<String, ObservableTunnel>) variable);
        } else if (14 == variableId) {
            onNameChanged((java.lang.String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable TunnelListFragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            // Bit 0x4 makes the next executeBindings rebuild the change handler.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public void markDirty() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local id 0 is the tunnel registered in setTunnel; returning true lets the
                // library schedule a rebind.
                return onTunnelChanged((ObservableTunnel) object, fieldId);
            case 1:
                return onTunnelsChanged((ObservableAppMap<String, ObservableTunnel>) object, fieldId);
        }
        return false;
    }

    public final boolean onTunnelChanged(ObservableTunnel object, int fieldId) {
        // Field id 0 sets the same bit 0x1 as setTunnel and id 25 sets 0x10; any other id returns
        // false, so no rebind follows.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 25) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    public final boolean onTunnelsChanged(ObservableAppMap<String, ObservableTunnel> object, int fieldId) {
        // Only a field id 0 notification from the map is handled, and it sets bit 0x2.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public void onTunnelListChanged(@Nullable ObservableAppMap<java.lang.String, ObservableTunnel> object) {
    }

    public void setTunnel(@Nullable ObservableTunnel tunnel) {
        // Registering first routes property changes of the new tunnel to onFieldChange under local
        // id 0 and detaches the previous tunnel.
        updateRegistration(0, tunnel);
        this.tunnel = tunnel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    public void onNameChanged(@Nullable java.lang.String object) {
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableTunnel tunnel = this.tunnel;
        TunnelListFragment fragment = this.fragment;
        boolean tunnelBoolean = false;
        Tunnel.State tunnelLUp;
        TunnelToggleHandler fragmentHandler_ = null;
        // Bit mask 0x31 covers a new tunnel, a field id 25 change and a full rebind; a null tunnel
        // gives a null state, so the switch ends up unchecked.
        if ((dirtyFlags & 0x31L) != 0) {
            if (tunnel != null) {
                tunnelLUp = tunnel.getState();
            } else {
                tunnelLUp = null;
            }
            tunnelBoolean = tunnelLUp == Tunnel.State.UP;
        }
        // With a null fragment fragmentHandler_ stays null and the switch receives a null handler;
        // otherwise it takes what withFragment returns for the cached handler.
        if ((dirtyFlags & 0x24L) != 0) {
            if (fragment != null) {
                if (fragmentHandler == null) {
                    fragmentHandler = (fragmentHandler_ = new TunnelToggleHandler());
                } else {
                    fragmentHandler_ = fragmentHandler;
                }
                fragmentHandler_ = fragmentHandler_.withFragment(fragment);
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            BindingAdapters.setChecked(this.tunnelSwitch, tunnelBoolean);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            BindingAdapters.setCheckedChangeHandler(this.tunnelSwitch, fragmentHandler_);
        }
    }
}
