package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.handshake.LoginDataParser;
import app.handshake.VpnSessionState;
import app.login.ErrorCodeException;
import app.profile.ProfileManager;
import veldalin.model.Profile;
import veldalin.model.common.VpnApplication;

/** The VPN login against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VpnSessionManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds the "work" profile with realm "staff" for the gateway's port and the given
     * credentials, makes it current, and sets the Wi-Fi DHCP info. Both tests call it before
     * login.
     */
    private Profile profile(int port, String user, String password) {
        Profile p = Gateway.vpnProfile("work", port, user, password, "staff");
        ProfileManager.setCurrentProfile(p);
        // the device's network: Robolectric's Wi-Fi has no DHCP answer of its own
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        return p;
    }

    @Test
    public void logsInAndStoresTheApps() throws Exception {
        try (Gateway gateway = new Gateway()) {
            profile(gateway.port, "alice", "wonderland");
            List result = (List) new VpnSessionManager(context).login("127.0.0.1:" + gateway.port, "alice", "wonderland", null, "", context);
            assertNotNull(result);
            assertTrue(result.contains("USER_SUCCESSFULLY_LOGGED_IN"));
            assertNotNull(VpnSessionState.tokenMd5);
            String loginData = context.getSharedPreferences("PREFERENCES", 0).getString("LOGIN_DATA", "");
            // The stored login data, filtered by the vpnApps list, yields two applications from
            // the gateway.
            ArrayList<VpnApplication> rdp = LoginDataParser.parseAppsByType(loginData, VpnSessionState.vpnApps);
            assertEquals(2, rdp.size());
            // the same data with line breaks and indents between its elements
            assertEquals(2, LoginDataParser.parseAppsByType(loginData.replace("><", ">\n  <"), VpnSessionState.vpnApps).size());
            assertEquals("127.0.0.1", rdp.get(0).getServerAddress().get(0));
            // The first application has compression off and the second has it on.
            assertTrue(!rdp.get(0).isCompression() && rdp.get(1).isCompression());
            // The combinedVpnApps filter parses the same data into a list whose first entry is
            // Intranet.
            assertEquals("Intranet", LoginDataParser.parseAppsByType(loginData, VpnSessionState.combinedVpnApps).get(0).getDisplayName());
        }
    }

    @Test
    public void refusesAWrongPassword() throws Exception {
        try (Gateway gateway = new Gateway()) {
            profile(gateway.port, "alice", "guess");
            try {
                // The gateway refuses this password, so login must throw before fail() is reached.
                new VpnSessionManager(context).login("127.0.0.1:" + gateway.port, "alice", "guess", null, "", context);
                fail();
            } catch (ErrorCodeException e) {
                // The exception's message is the gateway's own refusal text.
                assertEquals("Invalid username or password", e.getMessage());
            }
        }
    }
}
