/*
 * Starts SplashActivity under different install sources and stored integrity results, and checks
 * where it goes next. installedByTheStoreWithAVerdict sets the installer package name and writes a
 * RootResult as JSON under ROOT_OBJ in ROOT_PREFS. It runs before the activity is built, so the
 * splash finds both during setup. Without that helper, the splash finishes with a toast and starts
 * nothing. The last test skips setup and calls parseAttestationResponse directly on a
 * three-segment token.
 */
package veldalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.data.Analytics;
import veldalin.config.ApplicationData;
import veldalin.model.Profile;
import veldalin.model.common.RootResult;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The app was not installed by the store, so the start stops there. */
    @Test
    public void refusesAnInstallFromUnknownSources() {
        // No installer package name is set in this test.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        assertEquals("The app has been installed from unknown sources.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Even when the install is refused, the display resolution preference has been written as
        // "Fit Device".
        assertEquals("Fit Device", splash.getSharedPreferences("DISPLAY", 0).getString("RESOLUTION_VALUE", ""));
    }

    private static void installedByTheStoreWithAVerdict(boolean verdict) {
        Context app = RuntimeEnvironment.getApplication();
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        RootResult result = new RootResult();
        result.setCtsProfileMatch(verdict);
        result.setBasicIntegrity(verdict);
        // commit() writes synchronously, so the result is stored before the splash is built.
        app.getSharedPreferences("ROOT_PREFS", 0).edit().putString("ROOT_OBJ", new Gson().toJson(result)).commit();
    }

    @Test
    public void storeInstallWithAVerdictGoesToTheProfiles() {
        installedByTheStoreWithAVerdict(true);
        Profile p = new Profile();
        p.setNickName("work");
        p.setPassword("s3cret");
        // The saved profile gives the splash one stored profile, so it starts
        // FetchProfilesActivity; the password check shows the value reaches
        // ApplicationData.profiles unchanged.
        Analytics.saveProfile(p, false, RuntimeEnvironment.getApplication());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(FetchProfilesActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("s3cret", ApplicationData.profiles.get(0).getPassword());
    }

    @Test
    public void withoutProfilesTheWizardOpens() {
        installedByTheStoreWithAVerdict(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With no saved profile, CreateProfileActivity is started instead.
        assertEquals(CreateProfileActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void attestationVerdictIsReadFromTheUrlSafePayload() {
        installedByTheStoreWithAVerdict(false);
        // Without setup() the activity's create steps don't run, so rootResult is set by hand
        // before parsing.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        splash.rootResult = new RootResult();
        // "?" and ">" in the JSON make the URL-safe alphabet differ from the plain one
        String payload = Base64.encodeToString("{\"ctsProfileMatch\":true,\"basicIntegrity\":true,\"n\":\"??>>\"}".getBytes(),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        // The payload is the middle of three dot-separated segments, encoded URL-safe without
        // padding; the verdict comes out true only if the parser decodes that form.
        splash.parseAttestationResponse("e30." + payload + ".sig");
        assertTrue(splash.rootResult.isSafetyNetVerified());
    }
}
