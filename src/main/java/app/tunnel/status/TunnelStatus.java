package app.tunnel.status;

/**
 * The states a tunnel can be asked to take.
 */
public class TunnelStatus {

    public enum State { DOWN, TOGGLE, UP }
}
