package app.network;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.handshake.SessionState2;
import veldalin.model.common.VpnApplication;

/** The local tunnel listener carries an app's connection through the gateway to the app's server. */
@RunWith(RobolectricTestRunner.class)
public class TunnelTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void relaysToThePublishedAppThroughTheGateway() throws Exception {
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        HttpServer web = Gateway.webPage("hello through the tunnel");
        try (Gateway gateway = new Gateway()) {
            gateway.vpnLogin(context, "work", "alice", "wonderland", "staff");

            VpnApplication app = new VpnApplication();
            app.setDisplayName("Intranet");
            app.setApplicationType(11);
            ArrayList<String> address = new ArrayList<>();
            address.add("127.0.0.1");
            app.setServerAddress(address);
            app.setPort(web.getAddress().getPort());
            SessionState2.applicationStack.push(app);

            new Thread(new ProxyListenerLauncher(context).new ListenerTask(1701)).start();
            Socket client = null;
            for (int i = 0; i < 100 && client == null; i++) {
                try {
                    client = new Socket("127.0.0.1", ProxyListener.getPort());
                } catch (java.io.IOException notYet) {
                    Thread.sleep(50);
                }
            }
            client.setSoTimeout(10000);
            client.getOutputStream().write("GET / HTTP/1.0\r\nHost: intranet\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            InputStream in = client.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) answer.write(buffer, 0, n);
            client.close();
            assertTrue(answer.toString("UTF-8"), answer.toString("UTF-8").contains("hello through the tunnel"));
        } finally {
            web.stop(0);
        }
    }
}
