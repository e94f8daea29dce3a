package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.brivotra.WebViewActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.Socket;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import java.util.ArrayList;

import app.handshake.LoginDataParser;
import app.handshake.VpnSessionState;
import app.network.Gateway;
import app.proxy.PortListener;
import veldalin.activity.FetchProfilesActivity;
import veldalin.model.common.VpnApplication;

/** A web app opens in the web screen, whose proxy port carries the page through the tunnel. */
@RunWith(RobolectricTestRunner.class)
public class WebAppLauncherTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void opensTheWebScreenAndThePageComesThroughTheTunnel() throws Exception {
        // Gives the shadow WifiManager an empty DhcpInfo before anything logs in, so a DHCP lookup
        // during login or launch finds an object with zero fields.
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        HttpServer web = Gateway.webPage("<html>intranet home</html>");
        String url = "http://127.0.0.1:" + web.getAddress().getPort() + "/";
        // The gateway is closed by the try and the web server by finally, so both stop even when
        // an assertion fails.
        try (Gateway gateway = new Gateway()) {
            // The launcher runs only after this login, so it works inside an open VPN session.
            gateway.vpnLogin(context, "work", "alice", "wonderland", "staff");

            VpnApplication app = new VpnApplication();
            app.setDisplayName("Intranet");
            app.setApplicationType(15);
            app.setApplicationUrl(url);
            ArrayList<String> address = new ArrayList<>();
            address.add("127.0.0.1");
            // The server address names the local web server, and the port set below is that
            // server's ephemeral port, so the tunnelled request reaches it; the value list is left
            // empty.
            app.setServerAddress(address);
            app.setServerAddressVal(new ArrayList<>());
            app.setPort(web.getAddress().getPort());

            FetchProfilesActivity screen = Robolectric.buildActivity(FetchProfilesActivity.class).setup().get();
            // Runs on the thread pool, not the serial executor; nextActivity then idles the main
            // looper, 400 polls 50 ms apart, until a screen is started.
            new WebAppLauncher(screen, app).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            Intent next = Gateway.nextActivity(screen);
            assertNotNull(next);
            assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
            // The app URL is passed on unchanged under the URL extra.
            assertEquals(url, next.getStringExtra("URL"));
            // Builds the web screen from the launcher's own intent, so it reads the same URL
            // extra.
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
            android.webkit.WebView webView = page.findViewById(org.accops.veldalin.R.id.vpn_web_apps_webview_webapps);
            // This only shows that the WebView was asked to load some URL; the page content itself
            // is checked through the proxy port below.
            assertNotNull(shadowOf(webView).getLastLoadedUrl());

            // what the web screen's WebView does through its proxy port
            Socket browser = Gateway.send(PortListener.port, "GET " + url + " HTTP/1.0\r\nHost: 127.0.0.1\r\n\r\n");
            // Reads until the closing tag arrives, the stream ends or the 10 s timeout set by send
            // runs out; the socket is closed either way.
            String answer = Gateway.readUntil(browser, "</html>");
            // The received text is the failure message, so a miss shows what actually came back.
            assertTrue(answer, answer.contains("intranet home"));
        } finally {
            web.stop(0);
        }
    }

    @Test
    public void portalSignOnPageSendsTheSessionOnToTheWebApp() throws Exception {
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        try (Gateway gateway = new Gateway()) {
            gateway.vpnLogin(context, "work", "alice", "wonderland", "staff");
            // the app configured with SSO type 3, as the login gave it
            VpnApplication app = null;
            // Parses the login data the VPN login stored under the nickname work, together with
            // the combined VPN app list.
            for (VpnApplication each : LoginDataParser.parseAppsByType(context.getSharedPreferences("work", Context.MODE_PRIVATE).getString("LOGIN_DATA", ""), VpnSessionState.combinedVpnApps)) {
                // If several apps are named Wiki, the last one listed is kept.
                if (each.getDisplayName().equals("Wiki")) app = each;
            }
            assertEquals("3", app.getSSOType());

            FetchProfilesActivity screen = Robolectric.buildActivity(FetchProfilesActivity.class).setup().get();
            new WebAppLauncher(screen, app).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            Intent next = Gateway.nextActivity(screen);
            String portal = next.getStringExtra("URL");
            // The portal page carries the app name as the first query part, with further
            // parameters after the ampersand.
            assertTrue(portal, portal.contains("/fes-bin/public/portal/websso.html?Wiki&"));
            // The portal URL is https, which the cast to HttpsURLConnection relies on.
            HttpsURLConnection page = (HttpsURLConnection) new URL(portal).openConnection();
            // Redirects are not followed, so the 302 and its Location header can be read directly
            // instead of the connection moving on.
            page.setInstanceFollowRedirects(false);
            assertEquals(302, page.getResponseCode());
            // The portal's redirect target is the Wiki app's own address.
            assertEquals("http://127.0.0.1:8080/", page.getHeaderField("Location"));
        }
    }
}
