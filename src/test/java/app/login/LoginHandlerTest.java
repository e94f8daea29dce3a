package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.network.Gateway;
import org.accops.veldalin.R;

import veldalin.activity.AllAppsActivity;
import veldalin.config.ApplicationData;
import veldalin.activity.FetchProfilesActivity;
import veldalin.model.Profile;

/** A profile's Connect, as the profile list starts it, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginHandlerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Package-visible so LoginDialogsTest and OtpTest build the same VPN profile, always with the
     * nickname work.
     */
    static Profile profile(int port, String user, String password, String realm) {
        return Gateway.vpnProfile("work", port, user, password, realm);
    }

    @Test
    public void vpnLoginOpensTheHomeScreen() throws Exception {
        // An empty DhcpInfo on the shadow WifiManager gives any DHCP lookup during the login an
        // object to read.
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        try (Gateway gateway = new Gateway()) {
            FetchProfilesActivity list = Robolectric.buildActivity(FetchProfilesActivity.class).setup().get();
            // Cleared first, so the length check below shows that this login wrote the key and not
            // an earlier test.
            ApplicationData.firstKey = "";
            list.openProfile(profile(gateway.port, "alice", "wonderland", "staff"));
            Intent next = Gateway.nextActivity(list);
            assertNotNull(next);
            assertEquals(AllAppsActivity.class.getName(), next.getComponent().getClassName());
            // the VDI desktops behind the gateway were listed, and the L3 hello was sent
            assertEquals(32, ApplicationData.firstKey.length());
            // The L3 hello can reach the gateway after the home screen has started, so the log is
            // polled for up to ten seconds; the assertion after it fails if the line never comes.
            Gateway.waitFor(() -> gateway.log().contains("L3 hello L3V2 from alice"));
            assertTrue(gateway.log().contains("L3 hello L3V2 from alice"));
        }
    }

    @Test
    public void wrongPasswordIsRefusedWithTheGatewaysMessage() throws Exception {
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        try (Gateway gateway = new Gateway()) {
            FetchProfilesActivity list = Robolectric.buildActivity(FetchProfilesActivity.class).setup().get();
            list.openProfile(profile(gateway.port, "alice", "guess", "staff"));
            android.app.Dialog dialog = null;
            // Up to 200 polls 50 ms apart for a showing AlertDialog; ProgressDialog is itself an
            // AlertDialog subclass, so the progress spinner is excluded by name.
            for (int i = 0; i < 200 && dialog == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                android.app.Dialog latest = ShadowDialog.getLatestDialog();
                if (latest instanceof android.app.AlertDialog && !(latest instanceof android.app.ProgressDialog) && latest.isShowing()) dialog = latest;
                else Thread.sleep(50);
            }
            assertNotNull(dialog);
            // The gateway's refusal text is the dialog's message.
            assertEquals("Invalid username or password",
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // Nothing was started, so the failed login leaves the user on the profile list.
            assertNull(shadowOf(list).getNextStartedActivity());
        }
    }

    @Test
    public void vdiProfileListsItsDesktopsOrIsRefused() throws Exception {
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        try (Gateway gateway = new Gateway()) {
            FetchProfilesActivity list = Robolectric.buildActivity(FetchProfilesActivity.class).setup().get();
            Profile wrong = profile(gateway.port, "alice", "guess", "staff");
            // The same details with server type VDI take the desktop-listing path instead of the
            // VPN one.
            wrong.setServerType("VDI");
            list.openProfile(wrong);
            Gateway.waitFor(() -> ShadowToast.showedToast("VDI  :Invalid user name or password"));
            // Both the gateway's refusal and the VDINoDesktops string must have appeared as
            // toasts.
            assertTrue(ShadowToast.showedToast(context.getString(R.string.VDINoDesktops)));
            assertNull(shadowOf(list).getNextStartedActivity());

            // Reset again, so the length check proves that this second login set the key.
            ApplicationData.firstKey = "";
            Profile vdi = profile(gateway.port, "alice", "wonderland", "staff");
            vdi.setServerType("VDI");
            // Reuses the same list screen; the failed try started nothing, so the next started
            // intent comes from this login.
            list.openProfile(vdi);
            Intent next = Gateway.nextActivity(list);
            assertNotNull(next);
            assertEquals(AllAppsActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(32, ApplicationData.firstKey.length());
        }
    }
}
