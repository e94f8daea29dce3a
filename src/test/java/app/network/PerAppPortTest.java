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

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.proxy2.ProxyEntry;
import common.CommonUtils;
import veldalin.config.ApplicationData;

/** A tunnel-type app gets its own local port, which reaches the app's server through the gateway. */
@RunWith(RobolectricTestRunner.class)
public class PerAppPortTest {

    /**
     * HTTP/1.0 with a fixed Host; both servers answer every path with their own text.
     */
    private static final String REQUEST = "GET / HTTP/1.0\r\nHost: app\r\n\r\n";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachSupportedAppGetsItsOwnLocalPort() throws Exception {
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        HttpServer ledger = Gateway.webPage("ledger server");
        HttpServer wiki = Gateway.webPage("wiki server");
        // The two app objects go at the front of the apps array, each ending in a comma so the
        // original entries follow them.
        String config = new String(Files.readAllBytes(new File("stubs/gateway/gateway.json").toPath()))
                .replace("\"apps\": [", "\"apps\": [" + app("Ledger", "12", ledger) + app("Wiki", "16", wiki));
        File configFile = new File("target/gateway-files.json");
        Files.write(configFile.toPath(), config.getBytes(StandardCharsets.UTF_8));
        try (Gateway gateway = new Gateway(configFile.getPath())) {
            gateway.vpnLogin(context, "work", "alice", "wonderland", "staff");

            // as the VPN session does when it opens the home screen
            String loginData = context.getSharedPreferences("work", Context.MODE_PRIVATE).getString("LOGIN_DATA", "");
            ApplicationData.appHelper.setApplications(CommonUtils.parseApplications(loginData));
            // Starts the proxies for the parsed apps; entry() then polls up to five seconds for
            // each one to appear.
            ApplicationData.appHelper.launchProxies();
            ProxyEntry ledgerEntry = entry(ledger);
            ProxyEntry wikiEntry = entry(wiki);
            // The entry's url is the server address given in the config.
            assertEquals("127.0.0.1", ledgerEntry.getUrl());

            // both ports used at the same time, again and again, each reach their own server
            for (int round = 0; round < 5; round++) {
                // Both requests are sent before either answer is read, so the two ports are busy
                // together; the wiki answer is read first, the reverse of the send order.
                Socket toLedger = Gateway.send(ledgerEntry.getLocalPort(), REQUEST);
                Socket toWiki = Gateway.send(wikiEntry.getLocalPort(), REQUEST);
                assertTrue(Gateway.readUntil(toWiki, "wiki server").contains("wiki server"));
                assertTrue(Gateway.readUntil(toLedger, "ledger server").contains("ledger server"));
            }
        } finally {
            ledger.stop(0);
            wiki.stop(0);
        }
    }

    private static String app(String name, String type, HttpServer server) {
        return "{\"name\": \"" + name + "\", \"appType\": \"" + type + "\", \"server\": \"127.0.0.1\", \"port\": \""
                + server.getAddress().getPort() + "\"},";
    }

    /**
     * Returns the proxy entry whose target port is this server's port, copying the list on each
     * pass before walking it; gives null after 100 tries 50 ms apart.
     */
    private static ProxyEntry entry(HttpServer server) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (ProxyEntry e : new java.util.ArrayList<>(ApplicationData.appHelper.proxyEntries)) {
                if (e.getPort() == server.getAddress().getPort()) return e;
            }
            Thread.sleep(50);
        }
        return null;
    }
}
