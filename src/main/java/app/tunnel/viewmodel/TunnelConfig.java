/*
 * Parses a tunnel configuration text into one InterfaceConfig and an observable list of Peer
 * objects, and turns them back into text with toConfigText. Parsing fills plain key/value maps
 * section by section. The models read their settings from those maps, and each Peer keeps its map
 * to write out again. The static helpers are shared by the models for lookups, list splitting and
 * writing lines.
 */
package app.tunnel.viewmodel;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A tunnel configuration (an [Interface] section and [Peer] sections of "Key = value" lines) as the
 * tunnel editor changes it.
 */
public class TunnelConfig {

    private final InterfaceConfig interfaceConfig;
    private final ObservableList<Peer> peers = new ObservableArrayList<>();

    public TunnelConfig(String text) {
        Map<String, String> section = null;
        Map<String, String> interfaceSection = new LinkedHashMap<>();
        List<Map<String, String>> peerSections = new ArrayList<>();
        for (String raw : text.split("\n")) {
            // Everything from the first # on is cut, so "MTU = 1420 # note" keeps "MTU = 1420";
            // trim also removes a trailing carriage return.
            String line = raw.replaceFirst("#.*", "").trim();
            if (line.equalsIgnoreCase("[Interface]")) {
                // Repeated [Interface] headers all feed the same map.
                section = interfaceSection;
            } else if (line.equalsIgnoreCase("[Peer]")) {
                section = new LinkedHashMap<>();
                peerSections.add(section);
            } else if (section != null && line.contains("=")) {
                // Splitting at the first = keeps a Base64 value that ends in = whole.
                int eq = line.indexOf('=');
                section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        interfaceConfig = new InterfaceConfig(interfaceSection);
        for (Map<String, String> peer : peerSections) peers.add(new Peer(peer));
    }

    public InterfaceConfig getInterface() {
        return interfaceConfig;
    }

    public ObservableList<Peer> getPeers() {
        return peers;
    }

    public void addPeer() {
        peers.add(new Peer());
    }

    /** The configuration text, with empty values left out. */
    public String toConfigText() {
        StringBuilder out = new StringBuilder();
        interfaceConfig.write(out);
        // The interface comes first, then each peer, each written with a blank line before its
        // header.
        for (Peer peer : peers) peer.write(out);
        return out.toString();
    }

    static void line(StringBuilder out, String key, String value) {
        if (value != null && !value.isEmpty()) out.append(key).append(" = ").append(value).append('\n');
    }

    static String value(Map<String, String> section, String key) {
        String value = section.get(key);
        return value == null ? "" : value;
    }

    static List<String> split(String list) {
        List<String> items = new ArrayList<>();
        if (list != null) for (String item : list.split(",")) if (!item.trim().isEmpty()) items.add(item.trim());
        return items;
    }
}
