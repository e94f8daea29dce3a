/* Stand-in for the tunnel library's config classes (not served): a [Peer] section of a tunnel configuration. */
package vpn.client.config;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import java9.util.Optional;
import vpn.client.crypto.Key;

public class Peer {

    private Key publicKey;
    private Optional<Key> preSharedKey = Optional.empty();
    private Optional<Endpoint> endpoint = Optional.empty();
    private Optional<Integer> persistentKeepalive = Optional.empty();
    private final Set<NetworkRange> networks = new LinkedHashSet<>();

    /** The [Peer] sections of a configuration text ("Key = value" lines); a bad value throws IllegalArgumentException. */
    public static List<Peer> parse(String config) {
        List<Peer> peers = new ArrayList<>();
        Peer peer = null;
        for (String raw : config.split("\n")) {
            String line = raw.replaceFirst("#.*", "").trim();
            if (line.startsWith("[")) {
                peer = line.equalsIgnoreCase("[Peer]") ? new Peer() : null;
                if (peer != null) peers.add(peer);
            } else if (peer != null && line.contains("=")) {
                String key = line.substring(0, line.indexOf('=')).trim().toLowerCase();
                String value = line.substring(line.indexOf('=') + 1).trim();
                switch (key) {
                    case "publickey": peer.publicKey = Key.fromBase64(value); break;
                    case "presharedkey": peer.preSharedKey = Optional.of(Key.fromBase64(value)); break;
                    case "endpoint": peer.endpoint = Optional.of(Endpoint.parse(value)); break;
                    case "persistentkeepalive": peer.persistentKeepalive = Optional.of(Integer.parseInt(value)); break;
                    case "allowedips": for (String range : value.split(",")) peer.networks.add(NetworkRange.parse(range)); break;
                    default: break;
                }
            }
        }
        for (Peer each : peers) if (each.publicKey == null) throw new IllegalArgumentException("A peer has no public key");
        return peers;
    }

    public Key getPublicKey() {
        return publicKey;
    }

    public Optional<Key> getPreSharedKey() {
        return preSharedKey;
    }

    public Optional<Endpoint> getEndpoint() {
        return endpoint;
    }

    public Optional<Integer> getPersistentKeepalive() {
        return persistentKeepalive;
    }

    public Set<NetworkRange> getNetworks() {
        return networks;
    }
}
