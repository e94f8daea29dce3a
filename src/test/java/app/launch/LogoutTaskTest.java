/*
 * One end-to-end Robolectric test against a local Gateway. It signs one profile in over VPN, saves
 * a second, brings the tunnel up and opens the profile list, which resumes the session by starting
 * the home screen. Connecting the second profile prompts for sign-out, and confirming must return
 * to the profile list, take the tunnel down, clear the stored token and leave the gateway refusing
 * that token. The returned list then opens the second profile's login directly.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.accops.veldalin.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.data.Analytics;
import app.handshake.VpnSessionState;
import app.network.Gateway;
import app.tunnel.TunnelManager;
import app.tunnel.model.Tunnel;
import app.tunnel.status.TunnelStatus;
import veldalin.activity.AllAppsActivity;
import veldalin.activity.FetchProfilesActivity;
import veldalin.activity.LoginActivity;
import veldalin.network.ApiCalls;

/** Logout from a resumed VPN session, through the profile list's prompt, then a login of another profile. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTaskTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void endsTheSessionAndAnotherProfileLogsIn() throws Exception {
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        try (Gateway gateway = new Gateway()) {
            // The first profile logs in against the gateway; the second points at the same gateway
            // port with an empty password.
            Analytics.saveProfile(gateway.vpnLogin(context, "work", "alice", "wonderland", "staff"), false, context);
            Analytics.saveProfile(Gateway.vpnProfile("home", gateway.port, "bob", "", "staff"), false, context);
            // Kept before logout so it can be sent to the gateway again afterwards.
            String token = VpnSessionState.tokenMd5;
            // A stored tunnel configuration lets load() create the named tunnel, which is then set
            // up to match a live session.
            context.getSharedPreferences("PREFERENCES", 0).edit().putString("WIREGUARD_CONFIG", "[Interface]").commit();
            TunnelManager.getInstance().load(context);
            Tunnel tunnel = TunnelManager.getInstance().getTunnels().get().get(TunnelManager.TUNNEL_NAME);
            tunnel.setState(TunnelStatus.State.UP);

            // the list resumes the signed-in session; Connect on the other profile asks to sign out
            FetchProfilesActivity screen = Robolectric.buildActivity(FetchProfilesActivity.class).setup().get();
            // With a session active, setup starts the home screen at once, and no other activity
            // follows it.
            assertEquals(AllAppsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertNull(shadowOf(screen).getNextStartedActivity());
            RecyclerView rows = screen.findViewById(R.id.profileList);
            // Row 1 is the second profile; tapping its connect area raises the sign-out prompt,
            // which the positive button confirms.
            rows.getChildAt(1).findViewById(R.id.linearLayout1).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent next = Gateway.nextActivity(screen);
            assertNotNull(next);
            assertEquals(FetchProfilesActivity.class.getName(), next.getComponent().getClassName());
            // Logout must take the tunnel down and empty TOKEN_MD5.
            assertEquals(TunnelStatus.State.DOWN, tunnel.getState());
            assertEquals("", context.getSharedPreferences("PREFERENCES", 0).getString("TOKEN_MD5", ""));
            // the gateway no longer knows the token: a second logout with it is refused
            String again = ApiCalls.SendMessageAndGetResponse("https://127.0.0.1:" + gateway.port + "/fes_agent/sal",
                    "<MESSAGE><HEADER></HEADER><BODY><LOGOUT><UserInfo><TokenStub>" + token + "</TokenStub></UserInfo></LOGOUT></BODY></MESSAGE>",
                    "127.0.0.1:" + gateway.port);
            // The full reply serves as the failure message if the status check fails.
            assertTrue(again, again.contains("<STATUS>0</STATUS>"));

            // signed out: on the returned list, Connect on the other profile opens its login, not the prompt again
            ShadowDialog.reset();
            // Dialogs were reset just above, so getLatestDialog below is null unless this list
            // opens a new one; the list is built from the intent that logout produced.
            FetchProfilesActivity list = Robolectric.buildActivity(FetchProfilesActivity.class, next).setup().get();
            // Runs the work queued on the main looper so the rows exist before one is clicked.
            shadowOf(Looper.getMainLooper()).idle();
            ((RecyclerView) list.findViewById(R.id.profileList)).getChildAt(1).findViewById(R.id.linearLayout1).performClick();
            assertNull(ShadowDialog.getLatestDialog());
            assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
