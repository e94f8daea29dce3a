/*
 * Logs a profile in through the Gateway for an OTP realm, then opens LoginActivity with
 * OTP_REQUIRED, so its fragment container holds OTPFragment. The fragment then asks for an SMS
 * code. The code that the gateway reports sending is fed to SmsReceiver's listener inside an SMS
 * text. The test checks that the code reaches the OTP field and that the next screen is
 * AllAppsActivity.
 */
package veldalin.fragment;

import static app.network.Gateway.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import org.accops.veldalin.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.network.Gateway;
import veldalin.activity.AllAppsActivity;
import veldalin.activity.LoginActivity;
import veldalin.model.Profile;
import veldalin.services.SmsReceiver;

/** The OTP screen asks the gateway for an SMS code, the SMS fills it in and the login goes on. */
@RunWith(RobolectricTestRunner.class)
public class OTPFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void smsCodeIsFilledInAndVerified() throws Exception {
        // Gives the shadow Wi-Fi manager a DhcpInfo before the login runs.
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        try (Gateway gateway = new Gateway()) {
            Profile bob = gateway.vpnLogin(context, "secure", "bob", "builder", "secure");

            Intent intent = new Intent(context, LoginActivity.class).putExtra("profile_data", bob).putExtra("OTP_REQUIRED", true);
            LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
            OTPFragment otp = (OTPFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            java.io.File sent = new java.io.File("stubs/gateway/otp-bob.txt");
            // Deleting the file first means it appears below only because of this request.
            sent.delete();
            otp.requestOtp("SMS Token");
            // requestOtp registers the fragment as SmsReceiver's static listener.
            assertSame(otp, SmsReceiver.listener);
            waitFor(sent::exists);
            String code = gateway.sentOtp("bob");

            // The code is wrapped in message text, so the listener has to pick it out of the words
            // around it.
            SmsReceiver.listener.onResult("Your OTP is " + code);
            assertEquals(code, ((EditText) otp.getView().findViewById(R.id.otp_text)).getText().toString());
            // nextActivity returns the intent started after the code was accepted.
            Intent next = Gateway.nextActivity(screen);
            assertEquals(AllAppsActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
