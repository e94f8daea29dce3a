/*
 * Abstract data binding for one tunnel row, holding the row layout, name text and toggle switch
 * passed in by the subclass, plus the bound tunnel and list fragment; invalidateAll hands off to
 * the subclass's markDirty.
 */
package app.tunnel.ui;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.wireguard.android.fragment.TunnelListFragment;
import com.wireguard.android.widget.MultiselectableRelativeLayout;
import com.wireguard.android.widget.ToggleSwitch;

import vpn.client.app.model.ObservableTunnel;

/** Base binding of one tunnel row: the row, the tunnel's name and its switch. */
public abstract class AbstractTunnelItemBinding extends ViewDataBinding {

    public final MultiselectableRelativeLayout itemLayout;
    public final TextView tunnelName;
    public final ToggleSwitch tunnelSwitch;
    /**
     * Neither tunnel nor fragment is set by the constructor; both start null.
     */
    public ObservableTunnel tunnel;
    public TunnelListFragment fragment;

    protected AbstractTunnelItemBinding(Object bindingComponent, View root, int localFieldCount,
                                        MultiselectableRelativeLayout itemLayout, TextView tunnelName, ToggleSwitch tunnelSwitch) {
        super(bindingComponent, root, localFieldCount);
        this.itemLayout = itemLayout;
        this.tunnelName = tunnelName;
        this.tunnelSwitch = tunnelSwitch;
    }

    /**
     * Subclasses choose how a new fragment is stored and rebound.
     */
    public abstract void setFragment(TunnelListFragment fragment);

    /** Marks every binding of the row for the next pass. */
    public abstract void markDirty();

    @Override
    public void invalidateAll() {
        markDirty();
    }
}
