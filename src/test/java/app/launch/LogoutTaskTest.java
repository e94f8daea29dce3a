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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.handshake.SessionState2;
import app.network.Gateway;
import app.tunnel.TunnelManager;
import app.tunnel.model.Tunnel;
import app.tunnel.status.TunnelStatus;
import veldalin.activity.FetchProfilesActivity;
import veldalin.network.ApiCalls;

/** Logout from a logged-in VPN session, as the profile list's logout starts it. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTaskTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void endsTheSessionAndReturnsToTheProfileList() throws Exception {
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        try (Gateway gateway = new Gateway()) {
            gateway.vpnLogin(context, "work", "alice", "wonderland", "staff");
            String token = SessionState2.tokenMd5;
            context.getSharedPreferences("PREFERENCES", 0).edit().putString("WIREGUARD_CONFIG", "[Interface]").commit();
            TunnelManager.getInstance().load(context);
            Tunnel tunnel = TunnelManager.getInstance().getTunnels().get().get(TunnelManager.TUNNEL_NAME);
            tunnel.setState(TunnelStatus.State.UP);

            FetchProfilesActivity screen = Robolectric.buildActivity(FetchProfilesActivity.class).setup().get();
            new LogoutTask(screen, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            Intent next = Gateway.nextActivity(screen);
            assertNotNull(next);
            assertEquals(FetchProfilesActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(TunnelStatus.State.DOWN, tunnel.getState());
            assertEquals("", context.getSharedPreferences("PREFERENCES", 0).getString("TOKEN_MD5", ""));
            // the gateway no longer knows the token: a second logout with it is refused
            String again = ApiCalls.SendMessageAndGetResponse("https://127.0.0.1:" + gateway.port + "/fes_agent/sal",
                    "<MESSAGE><HEADER></HEADER><BODY><LOGOUT><UserInfo><TokenStub>" + token + "</TokenStub></UserInfo></LOGOUT></BODY></MESSAGE>",
                    "127.0.0.1:" + gateway.port);
            assertTrue(again, again.contains("<STATUS>0</STATUS>"));
        }
    }
}
