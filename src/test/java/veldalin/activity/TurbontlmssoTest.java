/*
 * Opens Turbontlmsso with a URL and credentials, and checks that the web view loaded that URL. It
 * then calls the page client's SSL error callback with a handler that records proceed(). The
 * dialog's positive button is clicked and the main looper idled, so any posted work runs before
 * the flag is checked.
 */
package veldalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.SslErrorHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The NTLM single sign-on screen loads the app's page and answers an SSL error through its dialog. */
@RunWith(RobolectricTestRunner.class)
public class TurbontlmssoTest {

    @Test
    public void loadsThePageAndProceedsPastAnSslErrorWhenAsked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Turbontlmsso.class)
                .putExtra("APPLICATION_URL", "https://127.0.0.1:8443/portal/")
                .putExtra("USERNAME", "alice").putExtra("PASSWORD", "wonderland").putExtra("APP_NAME", "Portal");
        Turbontlmsso sso = Robolectric.buildActivity(Turbontlmsso.class, intent).setup().get();
        assertEquals("https://127.0.0.1:8443/portal/", shadowOf(sso.mainWebView).getLastLoadedUrl());

        // A one-element array lets the anonymous handler set a flag the test can read, because
        // captured locals must be effectively final.
        boolean[] proceeded = new boolean[1];
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }
        };
        // PageClientHandler is an inner class, so it is created on the activity instance; the
        // SslError argument is null.
        sso.new PageClientHandler().onReceivedSslError(sso.mainWebView, handler, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(proceeded[0]);
    }
}
