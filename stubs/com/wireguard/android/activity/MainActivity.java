/* Stand-in for the tunnel app module's screens (not published): only what this app opens. */
package com.wireguard.android.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.tunnel.TunnelManager;
import app.tunnel.model.Tunnel;
import app.tunnel.status.TunnelStatus;
import app.tunnel.util.IndexedMap;

/** Lists the app's tunnels with their state; a tap toggles one. */
public class MainActivity extends AppCompatActivity {

    private ArrayAdapter<String> adapter;
    private IndexedMap<String, Tunnel> tunnels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TunnelManager.getInstance().load(this);
        tunnels = TunnelManager.getInstance().getTunnels().join();
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            tunnels.get(position).setState(TunnelStatus.State.TOGGLE);
            adapter.clear();
            adapter.addAll(rows());
        });
        setContentView(list);
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < tunnels.size(); i++) rows.add(tunnels.get(i).getName() + "  " + tunnels.get(i).getState());
        return rows;
    }
}
