package app.tunnel;

import android.content.Context;
import android.content.SharedPreferences;

import java9.util.concurrent.CompletableFuture;

import app.tunnel.model.Tunnel;
import app.tunnel.util.IndexedMap;

/**
 * Holds the app's tunnels. The tunnel configuration that the gateway's L3 answer stores in the
 * PREFERENCES setting WIREGUARD_CONFIG becomes the tunnel named by TUNNEL_NAME.
 */
public class TunnelManager {

    public static final String TUNNEL_NAME = "gateway";
    private static final TunnelManager instance = new TunnelManager();
    private final IndexedMap<String, Tunnel> tunnels = new IndexedMap<>();

    public static TunnelManager getInstance() {
        return instance;
    }

    public CompletableFuture<IndexedMap<String, Tunnel>> getTunnels() {
        return CompletableFuture.completedFuture(tunnels);
    }

    /** Makes or updates the tunnel from the stored configuration, if there is one. */
    public void load(Context context) {
        SharedPreferences settings = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        String config = settings.getString("WIREGUARD_CONFIG", "");
        if (config.isEmpty()) return;
        Tunnel tunnel = tunnels.get(TUNNEL_NAME);
        if (tunnel == null || tunnel.settings != settings) tunnels.put(TUNNEL_NAME, new Tunnel(TUNNEL_NAME, config, settings));
        else tunnel.setConfig(config);
    }
}
