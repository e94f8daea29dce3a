/*
 * Wraps one tunnel manager tunnel as a data-binding observable. Name and config pass straight
 * through. State is converted between the wrapped tunnel's TunnelStatus.State and this interface's
 * State by constant name, so both enums must share their constant names.
 */
package vpn.client.app.model;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import org.accops.veldalin.BR;

import app.tunnel.status.TunnelStatus;
import vpn.client.app.backend.Tunnel;

/** One of the tunnel manager's tunnels as the tunnel screens bind it; its state is observed. */
public class ObservableTunnel extends BaseObservable implements Tunnel {

    private final app.tunnel.model.Tunnel tunnel;

    public ObservableTunnel(app.tunnel.model.Tunnel tunnel) {
        this.tunnel = tunnel;
    }

    @Override
    public String getName() {
        return tunnel.getName();
    }

    public String getConfig() {
        return tunnel.getConfig();
    }

    public void setConfig(String config) {
        tunnel.setConfig(config);
    }

    @Bindable
    public State getState() {
        return State.valueOf(tunnel.getState().name());
    }

    public State setState(State state) {
        // Returns the state the wrapped tunnel reports after the change, and notifies BR.state so
        // bound views read getState() again.
        State now = State.valueOf(tunnel.setState(TunnelStatus.State.valueOf(state.name())).name());
        notifyPropertyChanged(BR.state);
        return now;
    }
}
