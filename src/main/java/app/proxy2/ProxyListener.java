/*
 * Binds a loopback server socket for one wrapped application, records the mapping in the shared
 * proxy entry list, then accepts connections forever and hands each socket to a new ProxyPair
 * thread. All of this runs from the constructor, so constructing it blocks the caller until accept
 * throws.
 */
package app.proxy2;

import android.content.Context;

import com.andro.utility.PLog;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import veldalin.config.ApplicationData;
import veldalin.model.common.VpnApplication;

public class ProxyListener {
    public VpnApplication application;
    public Context context;
    /**
     * Static, so every listener starts probing from the value the previous one left; a successful
     * bind leaves it at that port, so the next listener's first try fails and it moves up by one.
     */
    public static int port = 3000;

    public ServerSocket serverSocket;
    public Socket clientSocket;

    public ProxyListener(VpnApplication application, Context context) {
        this.context = context;
        this.application = application;
        listen();
    }

    public void listen() {
        // try local ports upwards until one can be bound
        while (true) {
            try {
                PLog.i("Listener", Integer.toString(port));
                serverSocket = new ServerSocket();
                serverSocket.bind(new InetSocketAddress("127.0.0.1", port));
                break;
            } catch (Exception e) {
                if (serverSocket != null) {
                    try {
                        serverSocket.close();
                    } catch (Exception ignored) {
                    }
                }
                port++;
                PLog.e("ProxyListener", e);
            }

        }
        // Registered only after a successful bind, using the bound port, so findProxyEntry can map
        // the application's url and port to this loopback port.
        ApplicationData.appHelper.proxyEntries.add(new ProxyEntry(application.m_sApplicationUrl, application.m_iPort, "127.0.0.1", serverSocket.getLocalPort()));
        PLog.i("Proxy Listener", "ProxyListener ready");
        try {
            while (true) {
                clientSocket = serverSocket.accept();
            	new ProxyPair(application, clientSocket, context).start();

            }
        } catch (Exception e) {
            PLog.e("In ProxyListener Class", e);
        }
    }
}
