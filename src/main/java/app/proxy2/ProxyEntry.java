/*
 * Holds one local proxy mapping: the wrapped application's url and port, plus the loopback host
 * and local port a listener bound for it.
 */
package app.proxy2;

public class ProxyEntry {

	public String url;
	public int port;
	public String host;
	public int localPort;

	public ProxyEntry(String url, int port, String host, int localPort) {
		this.url = url;
		this.port = port;
		this.host = host;
		this.localPort = localPort;
	}

	public int getPort() {
		return port;
	}

	public String getUrl() {
		return url;
	}

	public String getHost() {
		return host;
	}

	public int getLocalPort() {
		return localPort;
	}
}
