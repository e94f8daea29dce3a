package app.tunnel.ui;

import android.widget.CompoundButton;

import com.wireguard.android.fragment.TunnelListFragment;

/** Hands a tunnel row's switch to the list fragment, which sets the tunnel's state. */
public class TunnelToggleHandler implements CompoundButton.OnCheckedChangeListener {

    private TunnelListFragment fragment;

    public TunnelToggleHandler withFragment(TunnelListFragment fragment) {
        this.fragment = fragment;
        return this;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        fragment.setTunnelState(view, checked);
    }
}
