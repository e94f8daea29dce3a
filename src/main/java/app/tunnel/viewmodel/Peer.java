package app.tunnel.viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One [Peer] section of a tunnel configuration as the editor's peer row changes it: the row's name
 * and listen-port fields are the host and port of the peer's Endpoint, its key field the peer's
 * PublicKey. Other lines of the section are kept as they were.
 */
public class Peer {

    private final Map<String, String> section;
    private String name = "", privateKey, listenPort = "";

    Peer(Map<String, String> section) {
        this.section = section;
        privateKey = TunnelConfig.value(section, "PublicKey");
        String endpoint = TunnelConfig.value(section, "Endpoint");
        int colon = endpoint.lastIndexOf(':');
        name = colon < 0 ? endpoint : endpoint.substring(0, colon);
        listenPort = colon < 0 ? "" : endpoint.substring(colon + 1);
    }

    public Peer() {
        this(new LinkedHashMap<>());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getListenPort() {
        return listenPort;
    }

    public void setListenPort(String listenPort) {
        this.listenPort = listenPort;
    }

    void write(StringBuilder out) {
        section.put("PublicKey", privateKey);
        section.put("Endpoint", listenPort.isEmpty() ? name : name + ":" + listenPort);
        out.append("\n[Peer]\n");
        for (Map.Entry<String, String> line : section.entrySet()) TunnelConfig.line(out, line.getKey(), line.getValue());
    }
}
