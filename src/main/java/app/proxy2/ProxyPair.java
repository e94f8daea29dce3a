package app.proxy2;

import android.content.Context;

import com.andro.utility.PLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import javax.net.ssl.SSLSocket;

import app.profile.ProfileManager;
import veldalin.model.common.VpnApplication;

/**
 * One local connection of a per-app port: opens the gateway tunnel with an APP_HELLO for the
 * application, relays the client's bytes through ProxyPairClient and the gateway's back, decoding
 * the gateway's frames when the application is compressed.
 */
public class ProxyPair extends Thread {

    public final VpnApplication application;
    public final Socket clientSocket;
    public final Context context;

    public ProxyPair(VpnApplication application, Socket clientSocket, Context context) {
        this.application = application;
        this.clientSocket = clientSocket;
        this.context = context;
    }

    @Override
    public void run() {
        // The hello of the gateway twin asks for this port's application, at its own server and
        // port, whatever other connections start meanwhile.
        if (application.launch_address == null || application.launch_address.isEmpty()) {
            application.launch_address = application.m_sApplicationUrl;
            application.launch_port = application.m_iPort;
        }
        app.network.ProxyPair gateway = new app.network.ProxyPair(clientSocket, context);
        gateway.currentApplication = application;
        try {
            SSLSocket gatewaySocket = gateway.openTlsSocket(ProfileManager.getCurrentProfile().getServer());
            try {
                gateway.sendAppHello(gatewaySocket);
            } catch (Exception e) {
                gatewaySocket.close();
                throw e;
            }
            new ProxyPairClient(application, clientSocket, gatewaySocket).start();
            InputStream in = gatewaySocket.getInputStream();
            OutputStream out = clientSocket.getOutputStream();
            byte[] cache = new byte[64000];
            for (int n; (n = in.read(cache)) != -1; ) {
                if (application.isCompression()) {
                    n = gateway.decodeFrame(cache, n);
                    if (n == -1) continue;
                    out.write(gateway.tempDecompressed, 0, n);
                } else {
                    out.write(cache, 0, n);
                }
                out.flush();
                cache = new byte[64000];
            }
        } catch (Exception e) {
            PLog.e("ProxyPair", e);
        } finally {
            try {
                clientSocket.close();
            } catch (Exception e) {
                PLog.e("ProxyPair", e);
            }
        }
    }
}
