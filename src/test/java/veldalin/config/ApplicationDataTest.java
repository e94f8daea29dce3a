/*
 * Checks that the Application object Robolectric creates is ApplicationData, and that its startup
 * wiring works. That wiring covers static helpers being set, no stored profiles, a receiver for
 * "clearAppLaunchData", saving and deleting serialized application lists, and an EventBus
 * subscriber. Before each step the test sets a static to a known value, so the change seen
 * afterwards comes from the code under test.
 */
package veldalin.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.data.Analytics;
import app.model.HyworksHolder;
import veldalin.model.common.TSEApplicationsData;

import java.util.ArrayList;

/** The Application class, started by Android through the device-management base. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationDataTest {

    @Test
    public void startsTheStoreHelpersAndReceivers() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationData);
        assertNotNull(ApplicationData.pendingRequests);
        assertNotNull(ApplicationData.appHelper);
        assertTrue(Analytics.getProfiles(RuntimeEnvironment.getApplication()).isEmpty());

        // 3 is any value other than the -1 that the receiver resets it to.
        ApplicationData.launchedIndex = 3;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("clearAppLaunchData"));
        // The broadcast reaches the receiver only once the main looper runs.
        ShadowLooper.idleMainLooper();
        assertEquals(-1, ApplicationData.launchedIndex);

        ArrayList<TSEApplicationsData> apps = new ArrayList<>();
        TSEApplicationsData app = new TSEApplicationsData();
        app.setApplicationName("Notepad");
        apps.add(app);
        // The list is saved under "TSE", read back through TSEApplicationsData, then deleted under
        // the same key, after which ReadObjectMemory returns null.
        ApplicationData.saveApplicationList(RuntimeEnvironment.getApplication(), apps, "TSE");
        assertEquals("Notepad", TSEApplicationsData.ReadObjectMemory(RuntimeEnvironment.getApplication()).get(0).getApplicationName());
        ApplicationData.deleteSerializedData(RuntimeEnvironment.getApplication(), "TSE");
        assertNull(TSEApplicationsData.ReadObjectMemory(RuntimeEnvironment.getApplication()));

        ApplicationData.needsRefresh = false;
        EventBus.getDefault().post(new HyworksHolder(null));
        // The assertion straight after post() passes only if the subscriber runs on the posting
        // thread.
        assertTrue(ApplicationData.needsRefresh);
    }
}
