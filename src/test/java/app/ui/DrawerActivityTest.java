/*
 * Clicks each drawer entry on one home screen and checks that the started intent names the
 * expected activity. Each of those activities is then built from its intent to make sure it comes
 * up. Rate Us instead starts an ACTION_VIEW intent whose data ends with the app's package id. A
 * second test opens the drawer on the gesture help screen and checks that back then leaves the
 * activity running.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;

import com.wireguard.android.activity.LogViewerActivity;
import com.wireguard.android.activity.MainActivity;

import org.accops.veldalin.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import veldalin.activity.AboutActivity;
import veldalin.activity.CreateProfileActivity;
import veldalin.activity.DisplaySettingsActivity;
import veldalin.activity.FetchProfilesActivity;
import veldalin.activity.GestureHelpActivity;
import veldalin.activity.PinSettingsActivity;
import veldalin.activity.RDPSettingsActivity;

/** Each drawer entry of a screen opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerActivityTest {

    @Test
    public void eachEntryOpensItsScreen() {
        // Each row pairs a view id on the home screen with the activity its click must start. The
        // id is boxed in an Object array, hence the Integer cast below.
        Object[][] entries = {
                {R.id.homeLayout, FetchProfilesActivity.class},
                {R.id.create_profile_layout, CreateProfileActivity.class},
                {R.id.displaySettings, DisplaySettingsActivity.class},
                {R.id.rdpSettings, RDPSettingsActivity.class},
                {R.id.pinSettings, PinSettingsActivity.class},
                {R.id.aboutHelp, AboutActivity.class},
                {R.id.gestureHelp, GestureHelpActivity.class},
                {R.id.advancedSettings, MainActivity.class},
                {R.id.logslayout, LogViewerActivity.class},
        };
        FetchProfilesActivity home = Robolectric.buildActivity(FetchProfilesActivity.class).setup().get();
        for (Object[] entry : entries) {
            home.findViewById((Integer) entry[0]).performClick();
            // getNextStartedActivity takes the oldest started intent off the shadow's queue, so
            // each check sees only its own click's intent.
            Intent next = shadowOf(home).getNextStartedActivity();
            // The class's toString labels a missing intent in the failure message.
            assertNotNull(entry[1].toString(), next);
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
            // asSubclass turns the Class<?> into a Class<? extends Activity> for buildActivity; an
            // entry that is not an activity would throw ClassCastException here.
            Activity opened = Robolectric.buildActivity(((Class<?>) entry[1]).asSubclass(Activity.class), next).setup().get();
            assertNotNull(opened.getWindow().getDecorView());
        }
        home.findViewById(R.id.rateUsLayout).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate link must end in "id=" followed by the app's own package name.
        assertTrue(rate.getDataString().endsWith("id=" + home.getPackageName()));
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        GestureHelpActivity help = Robolectric.buildActivity(GestureHelpActivity.class).setup().get();
        // false opens the drawer without animation; idling the looper lets it settle before
        // isDrawerOpen is checked.
        help.drawerLayout.openDrawer(Gravity.START, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(help.drawerLayout.isDrawerOpen(Gravity.START));
        // With the drawer open, back must not finish the activity.
        help.onBackPressed();
        assertFalse(help.isFinishing());

    }
}
