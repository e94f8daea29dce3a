/*
 * Logs in over VPN through the Gateway, then to the broker through HyworksLoginPresenterImpl, and
 * checks what the broker's answers leave in ApplicationData and Analytics. vpnLogin always uses
 * the right VPN password, then replaces the current profile's password. That lets
 * refusesAWrongPassword send a wrong one to the broker. brokerHome does the full login and opens
 * AllAppsActivity; the connector tests launch a desktop or app from it and read the started
 * intent. Work done off the test thread is awaited with waitFor, or by idling the main looper in
 * loops with short sleeps.
 */
package veldalin.presenter_impl;

import static app.network.Gateway.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.Analytics;
import app.network.Gateway;
import app.profile.ProfileManager;
import veldalin.config.ApplicationData;
import veldalin.model.hyworks.HyworksDesktop;
import veldalin.network.NetworkCalls;

/** The desktop broker behind the gateway stand-in, reached after the VPN login. */
@RunWith(RobolectricTestRunner.class)
public class BrokerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void vpnLogin(Gateway gateway, String password) throws Exception {
        // Gives the shadow Wi-Fi manager a DhcpInfo before the VPN login.
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        gateway.vpnLogin(context, "work", "alice", "wonderland", "staff");
        ProfileManager.getCurrentProfile().setPassword(password);
    }

    /** The home screen after the VPN login and the broker login. */
    private veldalin.activity.AllAppsActivity brokerHome(Gateway gateway) throws Exception {
        vpnLogin(gateway, "wonderland");
        // Reset first, so waitFor sees the flag set by this login and not by an earlier one.
        ApplicationData.hyworksLoggedIn = false;
        new HyworksLoginPresenterImpl(context).loginToHyworks(context);
        waitFor(() -> ApplicationData.hyworksLoggedIn);
        return org.robolectric.Robolectric.buildActivity(veldalin.activity.AllAppsActivity.class).setup().get();
    }

    @Test
    public void logsInGetsAppsAndDesktopsAndPowersOne() throws Exception {
        try (Gateway gateway = new Gateway()) {
            vpnLogin(gateway, "wonderland");
            ApplicationData.hyworksLoggedIn = false;
            new HyworksLoginPresenterImpl(context).loginToHyworks(context);
            waitFor(() -> ApplicationData.hyworksLoggedIn);
            assertTrue(ApplicationData.hyworksLoggedIn);
            assertNotNull(ApplicationData.clientId);
            assertEquals("Word", Analytics.findHyworksApplication("app1").getApplicationName());
            // the app's icon is fetched from the portal
            waitFor(() -> Analytics.findHyworksApplication("app1").getLocalIconUri() != null);
            assertTrue(new java.io.File(Analytics.findHyworksApplication("app1").getLocalIconUri()).length() > 0);
            // the verinfo's keep-alive interval schedules the keep-alive, which reaches the broker
            android.app.AlarmManager alarms = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // No alarm exists until the broker's answer has been handled, so the test waits for
            // the first one.
            waitFor(() -> !shadowOf(alarms).getScheduledAlarms().isEmpty());
            // The first scheduled alarm's PendingIntent holds the intent that starts
            // KeepAliveService.
            android.content.Intent keepAlive = shadowOf(shadowOf(alarms).getScheduledAlarms().get(0).operation).getSavedIntent();
            assertEquals(veldalin.services.KeepAliveService.class.getName(), keepAlive.getComponent().getClassName());
            // The service is created and handed that intent directly, rather than waiting for the
            // alarm to fire.
            org.robolectric.Robolectric.buildService(veldalin.services.KeepAliveService.class, keepAlive).create().startCommand(0, 1);
            // The gateway logs each keep-alive with its client id, tying this request to the id
            // the login stored.
            waitFor(() -> gateway.log().contains("keep-alive from client " + ApplicationData.clientId));
            assertTrue(gateway.log().contains("keep-alive from client " + ApplicationData.clientId));
            HyworksDesktop dedicated = Analytics.getDesktopById("d2");
            // Before power-on, the dedicated desktop d2 has status "1".
            assertEquals("1", dedicated.getStatus());

            HyworksDesktopConnector connector = new HyworksDesktopConnector();
            String server = "127.0.0.1:" + gateway.port;
            // blockingFirst holds this thread until the call's first response arrives.
            String powered = NetworkCalls.getInstance().sendHyworksCall(connector.getPowerOnMessageToSend(dedicated), server).blockingFirst();
            // The response text is the assertion message, so a failure shows what came back.
            assertTrue(powered, powered.contains("<STATUS>0</STATUS>"));
            String status = NetworkCalls.getInstance().sendHyworksCall(connector.getDesktopStatusToSend(dedicated), server).blockingFirst();
            // After power-on, the status request for d2 returns status 3.
            assertTrue(status, status.contains("<DesktopId>d2</DesktopId>") && status.contains("<status>3</status>"));
        }
    }

    @Test
    public void sharedDesktopOpensOnTheRdpScreen() throws Exception {
        try (Gateway gateway = new Gateway()) {
            veldalin.activity.AllAppsActivity home = brokerHome(gateway);
            app.parcel.AppItem item = new app.parcel.AppItem();
            item.setCount(6);
            item.setDesktop(Analytics.getDesktopById("d1"));
            new HyworksDesktopConnector().connectHyworksDesktop(home, item);
            // The shared desktop d1 opens on the RDP screen straight away, without a power-on
            // step.
            android.content.Intent next = Gateway.nextActivity(home);
            assertEquals(com.welnenia.freerdpcore.presentation.RemoteDesktopActivity.class.getName(), next.getComponent().getClassName());
            com.welnenia.freerdpcore.domain.ManualBookmark bookmark = next.getParcelableExtra("BOOKMARK");
            assertEquals("Shared desktop", bookmark.getLabel());
        }
    }

    @Test
    public void dedicatedDesktopIsPoweredOnThenOpened() throws Exception {
        try (Gateway gateway = new Gateway()) {
            veldalin.activity.AllAppsActivity home = brokerHome(gateway);
            app.parcel.AppItem item = new app.parcel.AppItem();
            item.setCount(6);
            item.setDesktop(Analytics.getDesktopById("d2"));
            new HyworksDesktopConnector().connectHyworksDesktop(home, item);
            android.content.Intent next = null;
            // the status is polled on a countdown until the desktop is up
            for (int i = 0; i < 300 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                next = shadowOf(home).getNextStartedActivity();
                Thread.sleep(50);
            }
            // If nothing started within the 300 rounds, next is still null and this line throws.
            assertEquals("My desktop", ((com.welnenia.freerdpcore.domain.ManualBookmark) next.getParcelableExtra("BOOKMARK")).getLabel());
        }
    }

    @Test
    public void vdiAppOpensOnTheRdpScreen() throws Exception {
        try (Gateway gateway = new Gateway()) {
            veldalin.activity.AllAppsActivity home = brokerHome(gateway);
            app.parcel.AppItem item = new app.parcel.AppItem();
            item.setCount(5);
            item.setApplication(Analytics.findHyworksApplication("app1"));
            new HyworksAppConnector().connectHyworksApp(item, home);
            android.content.Intent next = Gateway.nextActivity(home);
            assertEquals(com.welnenia.freerdpcore.presentation.RemoteDesktopActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void refusesAWrongPassword() throws Exception {
        try (Gateway gateway = new Gateway()) {
            // The VPN login succeeds; only the broker gets "guess".
            vpnLogin(gateway, "guess");
            ApplicationData.hyworksLoggedIn = false;
            // Cleared so that a client id found afterwards could only come from this login.
            ApplicationData.clientId = null;
            new HyworksLoginPresenterImpl(context).loginToHyworks(context);
            // A refusal sets no flag to wait on, so the looper is run 40 times with 50 ms sleeps,
            // about two seconds, before checking.
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // the broker answers STATUS 0 without a client id, apps or desktops
            assertEquals(null, ApplicationData.clientId);
            assertEquals(null, Analytics.findHyworksApplication("app1"));
            assertEquals(null, Analytics.getDesktopById("d1"));
        }
    }
}
