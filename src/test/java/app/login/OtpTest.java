package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import java.util.List;

import app.handshake.VpnSessionState;
import app.handshake.VpnHandshake;
import app.network.Gateway;
import app.network.VpnSessionManager;
import app.profile.ProfileManager;

/** An OTP realm: the login asks for a one-time password, the gateway sends one, the app verifies it. */
@RunWith(RobolectricTestRunner.class)
public class OtpTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void otpRealmAsksForAndVerifiesAnOtp() throws Exception {
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        try (Gateway gateway = new Gateway()) {
            ProfileManager.setCurrentProfile(LoginHandlerTest.profile(gateway.port, "bob", "builder", "secure"));
            VpnSessionManager session = new VpnSessionManager(context);
            // The OTP argument is null, so the login is tried without a one-time password.
            List first = (List) session.login("127.0.0.1:" + gateway.port, "bob", "builder", null, "", context);
            assertTrue(first.contains("HYID_VERIFICATION_REQUIRED"));
            assertTrue(VpnSessionState.otpStatus > 0);
            assertEquals(3, VpnSessionState.allowedOtpTypes);

            assertTrue(new VpnHandshake().sendTokenRequest("127.0.0.1:" + gateway.port, "secure", "bob"));
            // The gateway writes each code it sends to a file, and this reads back the one it sent
            // last.
            String otp = gateway.sentOtp("bob");

            // The wrong code is whichever of 000000 and 111111 differs from the real one, so it
            // cannot match by chance.
            OtpVerifyTask wrong = new OtpVerifyTask(context, otp.equals("000000") ? "111111" : "000000", "SMS", null);
            // doInBackground is called directly on the test thread; a refusal returns null and
            // leaves the message in the error field.
            assertNull(wrong.doInBackground(session));
            assertEquals("Invalid OTP", wrong.error);

            List verified = new OtpVerifyTask(context, otp, "SMS", null).doInBackground(session);
            assertTrue(verified.contains("USER_SUCCESSFULLY_LOGGED_IN"));
            // A successful verification leaves the login data, including its apps element, in the
            // PREFERENCES file.
            assertTrue(context.getSharedPreferences("PREFERENCES", 0).getString("LOGIN_DATA", "").contains("<apps>"));

            // a code sent with the login is checked there: a wrong one is refused, the right one logs in
            assertTrue(new VpnHandshake().sendTokenRequest("127.0.0.1:" + gateway.port, "secure", "bob"));
            String code = gateway.sentOtp("bob");
            try {
                // Uses the fresh code just requested, so the wrong attempt here and the right one
                // below refer to the same issued code.
                session.login("127.0.0.1:" + gateway.port, "bob", "builder", code.equals("000000") ? "111111" : "000000", "", context);
                fail();
            } catch (ErrorCodeException e) {
                assertEquals("Invalid OTP", e.getMessage());
            }
            List once = (List) session.login("127.0.0.1:" + gateway.port, "bob", "builder", code, "", context);
            // The list itself is the failure message if verification is still asked for.
            assertTrue(once.toString(), !once.contains("HYID_VERIFICATION_REQUIRED"));
        }
    }
}
