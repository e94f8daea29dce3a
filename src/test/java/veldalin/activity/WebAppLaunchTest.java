/*
 * Covers WebAppLaunch and WebAppActivity. Each screen loads its URL extra into its web view and
 * answers an SSL error through a dialog: the first test uses the negative button, the second the
 * positive one. A one-element boolean array inside each anonymous SslErrorHandler records whether
 * cancel or proceed ran, and it is read after the main looper is idled. The last test builds both
 * screens and broadcasts a download-complete event, then checks that neither screen finishes.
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

import veldalin.model.common.VpnApplication;

/** The web app screen loads the app's page and cancels on an SSL error when the user says so. */
@RunWith(RobolectricTestRunner.class)
public class WebAppLaunchTest {

    @Test
    public void loadsThePageAndCancelsOnAnSslErrorWhenAsked() {
        VpnApplication app = new VpnApplication();
        app.setDisplayName("Intranet");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebAppLaunch.class)
                .putExtra("URL", "http://127.0.0.1:8080/home").putExtra("WEB_APP_TITLE", "Intranet")
                .putExtra("SSOType", "0").putExtra("VPN_APP_DATA", app);
        WebAppLaunch web = Robolectric.buildActivity(WebAppLaunch.class, intent).setup().get();
        assertEquals("http://127.0.0.1:8080/home", shadowOf(web.webView).getLastLoadedUrl());

        boolean[] cancelled = new boolean[1];
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };
        // PageClient is an inner class, created on the activity; the SslError argument is null.
        web.new PageClient().onReceivedSslError(web.webView, handler, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets any work posted by the click run before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);
    }

    @Test
    public void webAppScreenLoadsThePageAndProceedsWhenAsked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebAppActivity.class)
                .putExtra("URL", "http://127.0.0.1:8080/wiki").putExtra("WEB_APP_TITLE", "Wiki").putExtra("SSOType", "0");
        WebAppActivity web = Robolectric.buildActivity(WebAppActivity.class, intent).setup().get();
        // The same check as for WebAppLaunch, on WebAppActivity's own webView field.
        assertEquals("http://127.0.0.1:8080/wiki", shadowOf(web.webView).getLastLoadedUrl());

        boolean[] proceeded = new boolean[1];
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }
        };
        web.new PageClient().onReceivedSslError(web.webView, handler, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Here the positive button leads to proceed() on the handler.
        assertTrue(proceeded[0]);
    }

    @Test
    public void anotherDownloadsEndLeavesTheWebScreensOpen() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), WebAppLaunch.class)
                .putExtra("URL", "http://127.0.0.1:8080/home").putExtra("WEB_APP_TITLE", "Intranet")
                .putExtra("SSOType", "0").putExtra("VPN_APP_DATA", new VpnApplication());
        WebAppLaunch web = Robolectric.buildActivity(WebAppLaunch.class, launch).setup().get();
        Intent wiki = new Intent(RuntimeEnvironment.getApplication(), WebAppActivity.class)
                .putExtra("URL", "http://127.0.0.1:8080/wiki").putExtra("WEB_APP_TITLE", "Wiki").putExtra("SSOType", "0");
        WebAppActivity other = Robolectric.buildActivity(WebAppActivity.class, wiki).setup().get();
        // a download that neither screen started ends
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, 99L));
        // Robolectric delivers the broadcast to registered receivers only when the main looper
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
        // Both screens must still be running after a receiver has seen an id that is not theirs.
        assertTrue(!web.isFinishing() && !other.isFinishing());
    }
}
