package app.tunnel.model;

import android.content.SharedPreferences;

import app.tunnel.status.TunnelStatus;

/**
 * One tunnel: its name, its configuration text and the state it was last set to, which it also
 * keeps as the setting WIREGUARD_ACTIVE that the web app launch reads.
 */
public class Tunnel {

    private final String name;
    private String config;
    private TunnelStatus.State state = TunnelStatus.State.DOWN;
    public final SharedPreferences settings;

    public Tunnel(String name, String config, SharedPreferences settings) {
        this.name = name;
        this.config = config;
        this.settings = settings;
    }

    public String getName() {
        return name;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public TunnelStatus.State getState() {
        return state;
    }

    /** TOGGLE turns an UP tunnel DOWN and any other one UP. */
    public TunnelStatus.State setState(TunnelStatus.State state) {
        if (state == TunnelStatus.State.TOGGLE) {
            state = this.state == TunnelStatus.State.UP ? TunnelStatus.State.DOWN : TunnelStatus.State.UP;
        }
        this.state = state;
        settings.edit().putBoolean("WIREGUARD_ACTIVE", state == TunnelStatus.State.UP).apply();
        return state;
    }
}
