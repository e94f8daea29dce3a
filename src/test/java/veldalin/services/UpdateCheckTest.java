/*
 * Drives the update check end to end through the notificationsFor helper. It serves a store page
 * holding a given version from a local HTTP server and stores that server's URL in the app's
 * settings. It then broadcasts a connectivity change, runs the service that the broadcast started,
 * and counts the notifications posted. The tests expect one notification for "1.2" and none for
 * "1.0".
 */
package veldalin.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.network.Gateway;

/** A connectivity change starts the update check, which reads the store page served here. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private int notificationsFor(String version) throws Exception {
        // The version is wrapped in spaces inside the softwareVersion element, so these tests pass
        // only if the check trims the text it reads.
        HttpServer store = Gateway.webPage("<html><body><div itemprop=\"softwareVersion\"> " + version + " </div></body></html>");
        try {
            Application app = RuntimeEnvironment.getApplication();
            // commit writes synchronously, unlike apply, so the store URL is saved before the
            // broadcast is handled.
            app.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit()
                    .putString("STORE_PAGE_URL", "http://127.0.0.1:" + store.getAddress().getPort() + "/").commit();
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric records started services instead of running them, so the test takes the
            // recorded intent and builds the service itself.
            Intent started = shadowOf(app).getNextStartedService();
            assertNotNull(started);
            assertEquals(CheckUpdateService.class.getName(), started.getComponent().getClassName());
            // Passes flags 0 and start id 1, as for a first start.
            Robolectric.buildService(CheckUpdateService.class, started).create().startCommand(0, 1);
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // The check finishes asynchronously. The loop polls up to 100 times with 50 ms pauses,
            // about five seconds in all, and idles the main looper each round so that posted work
            // runs.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (!shadowOf(manager).getAllNotifications().isEmpty()) break;
                Thread.sleep(50);
            }
            return shadowOf(manager).getAllNotifications().size();
        } finally {
            // Runs even when an assertion fails, so each test frees its server's port.
            store.stop(0);
        }
    }

    @Test
    public void newerStoreVersionNotifies() throws Exception {
        assertEquals(1, notificationsFor("1.2"));
    }

    @Test
    public void sameVersionDoesNot() throws Exception {
        assertEquals(0, notificationsFor("1.0"));
    }
}
