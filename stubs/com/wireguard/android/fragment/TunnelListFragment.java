/* Stand-in for the tunnel app module's screens (not published): the list of the app's tunnels. */
package com.wireguard.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import org.accops.veldalin.R;

import app.tunnel.TunnelManager;
import app.tunnel.model.Tunnel;
import app.tunnel.ui.PeerItemBinding;
import app.tunnel.ui.TunnelItemBinding;
import app.tunnel.util.IndexedMap;
import vpn.client.app.model.ObservableTunnel;
import vpn.client.config.Peer;

/** One row per tunnel with its switch, then a card per peer of its configuration; a row opens the editor. */
public class TunnelListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TunnelManager.getInstance().load(requireContext());
        IndexedMap<String, Tunnel> tunnels = TunnelManager.getInstance().getTunnels().join();
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < tunnels.size(); i++) {
            Tunnel tunnel = tunnels.get(i);
            TunnelItemBinding row = DataBindingUtil.inflate(inflater, R.layout.tunnel_list_item, list, false);
            row.setTunnel(new ObservableTunnel(tunnel));
            row.setFragment(this);
            row.tunnelName.setText(tunnel.getName());
            row.itemLayout.setOnClickListener(v -> getParentFragmentManager().beginTransaction()
                    .replace(container.getId(), TunnelEditorFragment.newInstance(tunnel.getName())).addToBackStack(null).commit());
            row.executePendingBindings();
            list.addView(row.getRoot());
            try {
                for (Peer peer : Peer.parse(tunnel.getConfig())) {
                    PeerItemBinding card = DataBindingUtil.inflate(inflater, R.layout.tunnel_detail_peer, list, false);
                    card.setPeerStats(peer);
                    card.executePendingBindings();
                    list.addView(card.getRoot());
                }
            } catch (IllegalArgumentException e) {
                // a configuration that does not parse shows no peer cards
            }
        }
        ScrollView scroll = new ScrollView(requireContext());
        scroll.addView(list);
        return scroll;
    }

    /** The row's switch was turned: the row's tunnel goes UP or DOWN. */
    public void setTunnelState(View view, boolean checked) {
        TunnelItemBinding row = DataBindingUtil.findBinding(view);
        row.tunnel.setState(checked ? ObservableTunnel.State.UP : ObservableTunnel.State.DOWN);
    }
}
