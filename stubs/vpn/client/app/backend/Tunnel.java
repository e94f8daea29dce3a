/* Stand-in for the tunnel library's backend (not served): a tunnel's name and the states it takes. No device tunnel is made here. */
package vpn.client.app.backend;

public interface Tunnel {

    enum State { DOWN, TOGGLE, UP }

    String getName();
}
