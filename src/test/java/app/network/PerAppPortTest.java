package app.network;

import static org.junit.Assert.assertEquals;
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
import java.io.File;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.proxy2.ProxyEntry;
import common.CommonUtils;
import veldalin.config.ApplicationData;

/** A tunnel-type app gets its own local port, which reaches the app's server through the gateway. */
@RunWith(RobolectricTestRunner.class)
public class PerAppPortTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachSupportedAppGetsALocalPort() throws Exception {
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        HttpServer files = Gateway.webPage("file server");
        String config = new String(Files.readAllBytes(new File("stubs/gateway/gateway.json").toPath()))
                .replace("\"apps\": [", "\"apps\": [{\"name\": \"Files\", \"appType\": \"12\", \"server\": \"127.0.0.1\", \"port\": \""
                        + files.getAddress().getPort() + "\"},");
        File configFile = new File("target/gateway-files.json");
        Files.write(configFile.toPath(), config.getBytes(StandardCharsets.UTF_8));
        try (Gateway gateway = new Gateway(configFile.getPath())) {
            gateway.vpnLogin(context, "work", "alice", "wonderland", "staff");

            // as the VPN session does when it opens the home screen
            String loginData = context.getSharedPreferences("work", Context.MODE_PRIVATE).getString("LOGIN_DATA", "");
            ApplicationData.appHelper.setApplications(CommonUtils.parseApplications(loginData));
            ApplicationData.appHelper.launchProxies();
            ProxyEntry entry = null;
            for (int i = 0; i < 100 && entry == null; i++) {
                for (ProxyEntry e : new java.util.ArrayList<>(ApplicationData.appHelper.proxyEntries)) {
                    if (e.getPort() == files.getAddress().getPort()) entry = e;
                }
                if (entry == null) Thread.sleep(50);
            }
            assertEquals("127.0.0.1", entry.getUrl());

            Socket client = new Socket("127.0.0.1", entry.getLocalPort());
            client.setSoTimeout(10000);
            client.getOutputStream().write("GET / HTTP/1.0\r\nHost: files\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            InputStream in = client.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; !answer.toString("UTF-8").contains("file server") && (n = in.read(buffer)) > 0; ) answer.write(buffer, 0, n);
            client.close();
            assertTrue(answer.toString("UTF-8"), answer.toString("UTF-8").contains("file server"));
        } finally {
            files.stop(0);
        }
    }
}
