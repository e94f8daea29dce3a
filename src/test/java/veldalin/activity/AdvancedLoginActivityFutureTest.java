/*
 * Tests the advanced profile form. Values typed into its fields and saved come back from
 * Analytics.getProfiles. A stored profile opened with the EDIT extra shows and saves its keyboard
 * layout, and a later intent without that extra gives a blank form. editGerman stores the profile
 * and opens the form on it for the last two tests.
 */
package veldalin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.accops.veldalin.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import app.data.Analytics;
import veldalin.model.Profile;

/** The advanced profile form saves what is filled in. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedLoginActivityFutureTest {

    @Test
    public void savesTheFilledInProfile() {
        AdvancedLoginActivityFuture form = Robolectric.buildActivity(AdvancedLoginActivityFuture.class).setup().get();
        // The realm is set on the form's profile field directly rather than through its controls.
        form.profile.setRealmName("staff");
        ((TextView) form.findViewById(R.id.nicknametext)).setText("office");
        ((TextView) form.findViewById(R.id.servertext)).setText("127.0.0.1");
        ((TextView) form.findViewById(R.id.porttext)).setText("8443");
        ((TextView) form.findViewById(R.id.usernametext)).setText("alice");
        ((TextView) form.findViewById(R.id.rdpporttext)).setText("3389");
        // Acts as the options menu's save item; the negative button of the dialog it leaves is
        // pressed next.
        form.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs work posted to the main looper before the stored profiles are read.
        shadowOf(Looper.getMainLooper()).idle();
        Profile saved = Analytics.getProfiles(form).get(0);
        assertEquals("office", saved.getNickName());
        // The port text "8443" is stored as the number 8443.
        assertEquals(8443, saved.getAppPort());
        assertEquals("alice", saved.getUsername());
    }

    /** Opens the form on a stored VPN profile whose keyboard layout is German. */
    private static org.robolectric.android.controller.ActivityController<AdvancedLoginActivityFuture> editGerman() {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        Profile work = app.network.Gateway.vpnProfile("work", 8443, "alice", "", "staff");
        work.setKeyboard("German");
        // Stored first, so the form edits a profile that already exists.
        Analytics.saveProfile(work, false, context);
        android.content.Intent edit = new android.content.Intent(context, AdvancedLoginActivityFuture.class)
                .putExtra("EDIT", true).putExtra("profile_data", work);
        // Returns the controller rather than the activity, so a test can deliver a new intent.
        return Robolectric.buildActivity(AdvancedLoginActivityFuture.class, edit).setup();
    }

    @Test
    public void editedProfileShowsAndSavesItsKeyboardLayout() {
        AdvancedLoginActivityFuture form = editGerman().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("German", form.keyboardSpinner.getSelectedItem());
        // Spinner position 3 is expected to hold "French", which is checked through the saved
        // profile.
        form.keyboardSpinner.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        form.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        assertEquals("French", Analytics.getProfiles(form).get(0).getKeyboard());
    }

    @Test
    public void newIntentWithoutEditStartsABlankProfile() {
        org.robolectric.android.controller.ActivityController<AdvancedLoginActivityFuture> form = editGerman();
        // This intent carries neither EDIT nor profile_data.
        form.newIntent(new android.content.Intent(form.get(), AdvancedLoginActivityFuture.class));
        // a new VPN profile's port, not the blank profile's stored one
        assertEquals("443", ((TextView) form.get().findViewById(R.id.porttext)).getText().toString());
    }
}
