package app.launchpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.welnenia.freerdpcore.domain.ManualBookmark;
import com.welnenia.freerdpcore.presentation.RDPActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.data.Analytics;
import app.login.ErrorCodeException;
import app.network.Gateway;
import app.parcel.AppItem;
import veldalin.presenter_impl.ApplicationActions;
import app.profile.ProfileManager;
import veldalin.model.Profile;
import veldalin.model.common.TSEApplicationsData;

/** The terminal-server launchpad login against the gateway stand-in's launchpad pages. */
@RunWith(RobolectricTestRunner.class)
public class LaunchSessionTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void profile(int port) {
        Profile p = new Profile();
        p.setNickName("desk");
        p.setServerType("TSE");
        p.setServer("127.0.0.1");
        p.setAppPort(port);
        p.setTseHttps(true);
        ProfileManager.setCurrentProfile(p);
    }

    @Test
    public void logsInGetsTheAppsAndTheirLaunchDetails() throws Exception {
        try (Gateway gateway = new Gateway()) {
            profile(gateway.port);
            String server = "127.0.0.1:" + gateway.port;
            // The server is given as host:port, and the three empty strings leave the remaining
            // login fields blank.
            ArrayList<TSEApplicationsData> apps = new LaunchSession(context).login(server, "alice", "wonderland", "", "", context);
            assertNotNull(apps);
            // Two apps are expected, NOTEPAD first and CALC second; the icon wait below and the
            // RDP test's apps.get(1) both rely on that order.
            assertEquals(2, apps.size());
            assertEquals("CORP", ProfileManager.getCurrentProfile().getDomain());
            // The apps are stored under the profile nickname desk, in the order the launchpad
            // listed them.
            assertEquals("NOTEPAD", Analytics.getApplications("desk").get(0).getApplicationId());
            assertEquals("NMTseControl.exe /app:CALC Native",
                    LaunchpadClient.getInstance().getAppLaunchDetails(server, "CALC", context));
            // After the login the key holds the bare host, without the port the server string
            // carries.
            assertEquals("127.0.0.1", veldalin.config.ApplicationData.secondKey);
            // each app's icon is fetched from the launchpad and stored
            Gateway.waitFor(() -> Analytics.getApplications("desk").get(1).getLocalPathUri() != null);
            for (TSEApplicationsData app : Analytics.getApplications("desk")) {
                // File.length gives 0 for a missing file as well as an empty one, so either case
                // fails here.
                assertTrue(app.getApplicationId(), new java.io.File(app.getLocalPathUri()).length() > 0);
            }
        }
    }

    @Test
    public void launchesAnAppOnTheRdpScreen() throws Exception {
        try (Gateway gateway = new Gateway()) {
            profile(gateway.port);
            // startTseApp is passed this profile, so the user name is set on it before the launch.
            ProfileManager.getCurrentProfile().setUsername("alice");
            ArrayList<TSEApplicationsData> apps = new LaunchSession(context).login("127.0.0.1:" + gateway.port, "alice", "wonderland", "", "", context);
            veldalin.activity.FetchProfilesActivity screen = Robolectric.buildActivity(veldalin.activity.FetchProfilesActivity.class).setup().get();
            AppItem item = new AppItem();
            item.setCount(1);
            // The item wraps the second app, CALC, with a count of 1.
            item.setApplicationsData(apps.get(1));
            // ApplicationActions is created with null, and the item, screen and current profile
            // are passed straight to startTseApp.
            new ApplicationActions(null).startTseApp(item, screen, ProfileManager.getCurrentProfile());
            Intent next = Gateway.nextActivity(screen);
            assertEquals(RDPActivity.class.getName(), next.getComponent().getClassName());
            // The bookmark carries the launchpad host and, as its remote program, the launch
            // command fetched for CALC.
            ManualBookmark bookmark = next.getParcelableExtra("BOOKMARK");
            assertEquals("127.0.0.1", bookmark.getHostname());
            assertEquals("NMTseControl.exe /app:CALC Native", bookmark.getAdvancedSettings().getRemoteProgram());
            RDPActivity rdp = Robolectric.buildActivity(RDPActivity.class, next).setup().get();
            // Idles the main looper so work posted during setup runs before the screen's state is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            // The RDP screen must still be running after setup with this bookmark.
            assertEquals(false, rdp.isFinishing());
            // the help shown at the start says what the gestures do
            android.view.ViewGroup help = rdp.findViewById(org.accops.veldalin.R.id.help_layout);
            assertEquals(android.view.View.VISIBLE, help.getVisibility());
            // The help text is the first child of the help layout.
            assertTrue(((android.widget.TextView) help.getChildAt(0)).getText().toString().contains("long press to right-click"));
            // closed with its box checked, it stays hidden from then on
            ((android.widget.CheckBox) rdp.findViewById(org.accops.veldalin.R.id.dontshowagain)).setChecked(true);
            rdp.findViewById(org.accops.veldalin.R.id.close_button).performClick();
            // The choice is stored in the DISPLAY preferences, mode 0, under HIDE_HELP.
            assertTrue(rdp.getSharedPreferences("DISPLAY", 0).getBoolean("HIDE_HELP", false));
            // the touch pointer: from the menu, and from the more-options' pointer mode
            android.view.View touchPointer = rdp.findViewById(org.accops.veldalin.R.id.session_touch_pointer);
            shadowOf(rdp).clickMenuItem(org.accops.veldalin.R.id.session_touch_pointer);
            assertEquals(android.view.View.VISIBLE, touchPointer.getVisibility());
            rdp.findViewById(org.accops.veldalin.R.id.pointer_mode).performClick();
            // Pointer mode hides the pointer as INVISIBLE, not GONE, so the view keeps its place
            // in the layout.
            assertEquals(android.view.View.INVISIBLE, touchPointer.getVisibility());
        }
    }

    @Test
    public void refusesAWrongPassword() throws Exception {
        try (Gateway gateway = new Gateway()) {
            profile(gateway.port);
            try {
                new LaunchSession(context).login("127.0.0.1:" + gateway.port, "alice", "guess", "", "", context);
                // Reached only if the login returns instead of throwing.
                fail();
            } catch (ErrorCodeException e) {
                // The message is the server's refusal text, passed through unchanged.
                assertEquals("Logon failed: unknown user name or bad password.", e.getMessage());
            }
        }
    }
}
