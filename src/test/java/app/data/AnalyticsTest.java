/*
 * Robolectric tests of the Analytics local store and related helpers, run against the application
 * context. They cover saving, editing, listing and deleting profiles with the password read back
 * unchanged, and per-profile application and desktop records. They also check that favourites hold
 * no duplicates and that SplashActivity imports profiles from the legacy ProfileDbAdapter
 * database.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.db.ProfileDbAdapter;
import app.favourites.FavouriteApps;
import app.parcel.AppItem;
import app.profile.ProfileManager;
import veldalin.activity.SplashActivity;
import veldalin.model.Profile;
import veldalin.model.common.TSEApplicationsData;
import veldalin.model.hyworks.HyworksDesktop;

/** The local store, opened by the Application class as the app starts. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a VPN profile with a fixed server and user; only the nickname and password vary
     * between tests.
     */
    private Profile profile(String nick, String password) {
        Profile p = new Profile();
        p.setNickName(nick);
        p.setServer("127.0.0.1");
        p.setServerType("VPN");
        p.setUsername("alice");
        p.setPassword(password);
        return p;
    }

    @Test
    public void profilesAreSavedEditedListedAndDeleted() {
        Profile p = profile("work", "s3cret");
        Analytics.saveProfile(p, false, context);
        // A fresh save must assign a non-zero id, which the later edit relies on to update rather
        // than add.
        assertNotEquals(0, p.getId());
        assertEquals(1, Analytics.getProfiles(context).size());
        // The password read back equals the one saved, so whatever form the store keeps it in is
        // reversed on load.
        assertEquals("s3cret", Analytics.getProfiles(context).get(0).getPassword());

        p.setServer("10.0.0.1");
        // The true flag saves as an edit: the list still holds one entry, now with the new server.
        Analytics.saveProfile(p, true, context);
        ArrayList<Profile> list = Analytics.loadProfileList(context);
        assertEquals(1, list.size());
        assertEquals("10.0.0.1", list.get(0).getServer());

        Profile same = profile("work", "x");
        // A new, unsaved profile with a taken nickname counts as present, but the stored profile
        // itself does not, so an edit does not clash with its own name.
        assertTrue(Analytics.isProfilePresent(same));
        assertFalse(Analytics.isProfilePresent(list.get(0)));

        Analytics.deleteProfile(list.get(0), context);
        assertTrue(Analytics.getProfiles(context).isEmpty());
    }

    @Test
    public void copiedProfileKeepsThePassword() {
        Profile copy = new Profile();
        // setProfileData copies from another profile; the copy's password must equal the source's.
        copy.setProfileData(profile("home", "pa55"));
        assertEquals("pa55", copy.getPassword());
    }

    @Test
    public void appListAndDesktopRoundTrip() {
        TSEApplicationsData app = new TSEApplicationsData();
        app.setApplicationId("7");
        app.setApplicationName("Notepad");
        // Recording the same application id twice under one profile keeps a single entry carrying
        // the later name.
        Analytics.recordApplication(app, "work");
        app.setApplicationName("Editor");
        Analytics.recordApplication(app, "work");
        assertEquals(1, Analytics.getApplications("work").size());
        assertEquals("Editor", Analytics.findTseApplication("7", "work").getApplicationName());
        // After the profile's applications are cleared, a lookup by id finds nothing.
        Analytics.clearApplications("work");
        assertNull(Analytics.findTseApplication("7", "work"));

        HyworksDesktop desktop = new HyworksDesktop();
        desktop.setDesktopId("d1");
        desktop.setStatus("off");
        Analytics.trackDesktop(desktop);
        HyworksDesktop stored = Analytics.getDesktopById("d1");
        stored.setStatus("on");
        // A desktop fetched by id, changed and passed to updateDesktop reads back with the new
        // status.
        Analytics.updateDesktop(stored);
        assertEquals("on", Analytics.getDesktopById("d1").getStatus());
    }

    @Test
    public void favouriteIsAddedAndRemoved() {
        ProfileManager.setCurrentProfile(profile("work", "p"));
        TSEApplicationsData app = new TSEApplicationsData();
        app.setApplicationId("9");
        app.setApplicationName("Calc");
        AppItem item = new AppItem();
        item.setCount(1);
        item.setApplicationsData(app);
        FavouriteApps.addFavourite(item);
        // Adding the same item twice must still leave one favourite, labelled with the
        // application's name.
        FavouriteApps.addFavourite(item);
        assertEquals(1, FavouriteApps.getFavourites().size());
        assertEquals("Calc", FavouriteApps.getFavourites().get(0).getLabel());
        FavouriteApps.removeFavourite(item);
        assertTrue(FavouriteApps.getFavourites().isEmpty());
    }

    @Test
    public void legacyProfilesAreImported() {
        ProfileDbAdapter legacy = new ProfileDbAdapter(context);
        // The legacy row stores the user as corp/bob; the import must split it into domain corp
        // and user bob.
        legacy.insertProfile("old", "TSE", "host", "corp/bob", "pw", "", "", "409", "16", "Fit Device",
                0, 3389, 80, 0, 0, "", "", false, false, "", "");
        legacy.close();
        // Building and setting up the splash activity through Robolectric gives the object whose
        // import call moves the legacy rows into the store.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.importLegacyProfiles();
        ArrayList<Profile> imported = Analytics.getProfiles(context);
        assertEquals(1, imported.size());
        assertEquals("old", imported.get(0).getNickName());
        assertEquals("bob", imported.get(0).getUsername());
        assertEquals("corp", imported.get(0).getDomain());
        assertEquals("pw", imported.get(0).getPassword());
    }
}
