/*
 * Robolectric tests that build screens directly and check what each one shows, saves or finishes
 * on. The realm tests share two helpers. lookUpRealms types the loopback host and the Gateway's
 * port into the advanced login form and taps the realm lookup. pickRealm then waits for
 * form.realms, builds the realm dialog by hand and clicks the named entry. Each Gateway is opened
 * in a try-with-resources block, so it is closed when the block ends, and assertions placed after
 * the block only read state the form already holds. The two profile-editing tests first store a
 * profile through ProfileManager, hand it to the form in an intent with EDIT set, and read the
 * saved row back through ProfileDbAdapter by column index.
 */
package veldalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import org.accops.veldalin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens that nothing in the app opens yet still open on their own. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Test
    public void eachOpens() {
        // The array is typed Class<?> so one loop covers every screen; asSubclass below throws
        // ClassCastException for an entry that is not an Activity, failing the test there.
        Class<?>[] screens = {SelectServerActivity.class, ApplicationSettingsActivity.class, CheckActivity.class,
                Applications.class, AdvancedLoginActivity.class, AdvancedLoginActivityFuture.class, com.brivotra.ActivityWebPreview.class};
        for (Class<?> screen : screens) {
            // setup() drives create, start and resume, so an exception from any of these steps
            // fails the test for that screen.
            Activity opened = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            // The class name is the assertion message, so a failure names the screen that had no
            // decor view.
            assertNotNull(screen.getName(), opened.getWindow().getDecorView());
        }
    }

    @Test
    public void filePreviewSaysWhatItCannotShowAndCloses() {
        com.brivotra.ActivityWebPreview preview = Robolectric.buildActivity(com.brivotra.ActivityWebPreview.class).setup().get();
        // Opened with no intent extras, the preview puts this text into errorMessage.
        assertEquals("This file cannot be shown.", ((android.widget.TextView) preview.findViewById(R.id.errorMessage)).getText().toString());
        preview.findViewById(R.id.closeButton).performClick();
        // isFinishing turns true once the close button's click handler has finished the activity.
        assertTrue(preview.isFinishing());
    }

    /** Points the form at the gateway and taps the realm lookup. */
    private static void lookUpRealms(AdvancedLoginActivity form, app.network.Gateway gateway) {
        ((android.widget.EditText) form.findViewById(R.id.main_et_serverName)).setText("127.0.0.1");
        ((android.widget.EditText) form.findViewById(R.id.applicationPortEditText)).setText(String.valueOf(gateway.port));
        // The lookup uses the host and port typed above; its result arrives later in form.realms,
        // which is why pickRealm waits before building the dialog.
        form.findViewById(R.id.main_iv_load_realm).performClick();
    }

    /** Waits for the form's realms and picks the named one from its realm list. */
    private static void pickRealm(AdvancedLoginActivity form, String realm) throws InterruptedException {
        // The dialog is built only after the lookup has filled form.realms, and indexOf below
        // reads that same array.
        app.network.Gateway.waitFor(() -> form.realms != null);
        // Robolectric's showDialog calls only onCreateDialog(int), so the realm list is made as
        // the platform makes it
        AlertDialog realms = (AlertDialog) form.onCreateDialog(2, null);
        // The dialog's list view is used only after show().
        realms.show();
        // indexOf returns -1 for a name that is not in form.realms.
        int position = java.util.Arrays.asList(form.realms).indexOf(realm);
        // The position is passed as both the item position and its id.
        realms.getListView().performItemClick(null, position, position);
    }

    @Test
    public void oldAdvancedFormListsARealmsOtpTypes() throws Exception {
        AdvancedLoginActivity form = Robolectric.buildActivity(AdvancedLoginActivity.class).setup().get();
        try (app.network.Gateway gateway = new app.network.Gateway()) {
            lookUpRealms(form, gateway);
            // Picking "secure" makes the form fetch that realm's OTP types into form.otpTypes,
            // which the next line waits for.
            pickRealm(form, "secure");
            app.network.Gateway.waitFor(() -> form.otpTypes != null);
        }
        // Compared after the gateway is closed, since otpTypes was already filled while it ran,
        // with SMS first and email second.
        assertEquals(java.util.Arrays.asList("SMS token", "Email token"), java.util.Arrays.asList(form.otpTypes));
    }

    @Test
    public void newProfileFormStaysOpenAfterARealmWithoutOtp() throws Exception {
        AdvancedLoginActivity form = Robolectric.buildActivity(AdvancedLoginActivity.class).setup().get();
        try (app.network.Gateway gateway = new app.network.Gateway()) {
            lookUpRealms(form, gateway);
            // Picking "staff" brings up the no_otp_data toast instead of an OTP list.
            pickRealm(form, "staff");
            // The toast comes after the realm's response, so the test waits for any toast before
            // comparing its text.
            app.network.Gateway.waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
            assertEquals(form.getString(R.string.no_otp_data), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        assertTrue("the new profile form stays open", !form.isFinishing());
    }

    @Test
    public void editedVpnProfileIsSavedWithTheOtpTypeChosenOnSave() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        try (app.network.Gateway gateway = new app.network.Gateway()) {
            // The profile carries this gateway's port and bob's credentials.
            veldalin.model.Profile work = app.network.Gateway.vpnProfile("Work", gateway.port, "bob", "builder", null);
            // The id returned by addProfile is set on the profile, as a string, before the profile
            // goes into the edit intent.
            work.setProfileId(String.valueOf(new app.profile.ProfileManager(context).addProfile(work)));
            android.content.Intent edit = new android.content.Intent(context, AdvancedLoginActivity.class)
                    .putExtra("EDIT", true).putExtra("profile_data", work);
            AdvancedLoginActivity form = Robolectric.buildActivity(AdvancedLoginActivity.class, edit).setup().get();
            ((android.widget.EditText) form.findViewById(R.id.nickName)).setText("Office");
            // Cleared so that pickRealm below waits for realms filled after saveProfile, not ones
            // left over from opening the form.
            form.realms = null;
            form.saveProfile();
            // Masking with TYPE_MASK_CLASS keeps only the class bits, so variation flags on the
            // field don't affect the comparison.
            assertEquals("the user name keeps its text keyboard", android.text.InputType.TYPE_CLASS_TEXT,
                    ((android.widget.EditText) form.findViewById(R.id.userName)).getInputType() & android.text.InputType.TYPE_MASK_CLASS);
            pickRealm(form, "secure");
            app.network.Gateway.waitFor(() -> form.otpTypes != null);
            assertTrue("the form waits for the OTP type", !form.isFinishing());
            // The OTP type list is built by hand like the realm list. Position 1 is the second
            // type, "Email token", which the saved row must then hold in column 20.
            AlertDialog otpTypes = (AlertDialog) form.onCreateDialog(3, null);
            otpTypes.show();
            otpTypes.getListView().performItemClick(null, 1, 1);
            // Choosing an OTP type completes the save and finishes the form.
            assertTrue(form.isFinishing());
        }
        android.database.Cursor saved = new app.db.ProfileDbAdapter(context).queryProfiles();
        saved.moveToFirst();
        // Column 6 holds the nick name that was typed over "Work" before saving.
        assertEquals("Office", saved.getString(6));
        assertEquals("Email token", saved.getString(20));
    }

    @Test
    public void editedProfileKeepsItsRdpSettingsAndSavesTheSwitchesAsLeft() {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Each RDP field gets a value that differs from the others, so each column check below can
        // only match its own field.
        veldalin.model.Profile desk = new veldalin.model.Profile();
        desk.setNickName("Desk");
        desk.setServerType("TSE");
        desk.setServer("127.0.0.1");
        desk.setKeyboard("de");
        desk.setColor("16");
        desk.setResolution("1024x768");
        desk.setClipboard(1);
        desk.setRdpPort(3390);
        desk.setIsTseCredentialsOn(1);
        desk.setTseUserName("bob");
        desk.setTsePassword("builder");
        desk.setTseHttps(true);
        desk.setProfileId(String.valueOf(new app.profile.ProfileManager(context).addProfile(desk)));
        android.content.Intent edit = new android.content.Intent(context, AdvancedLoginActivity.class)
                .putExtra("EDIT", true).putExtra("profile_data", desk);
        AdvancedLoginActivity form = Robolectric.buildActivity(AdvancedLoginActivity.class, edit).setup().get();
        ((android.widget.ToggleButton) form.findViewById(R.id.main_tb_tseCredentials)).setChecked(false);
        ((android.widget.CheckBox) form.findViewById(R.id.main_cb_isForHttps)).setChecked(false);
        // saveProfile runs after the form was filled from the stored profile and after both
        // switches were turned off.
        form.saveProfile();
        android.database.Cursor saved = new app.db.ProfileDbAdapter(context).queryProfiles();
        saved.moveToFirst();
        // keyboard, colour, resolution, clipboard and RDP port as stored; the TSE credentials and HTTPS off
        assertEquals(java.util.Arrays.asList("de", "16", "1024x768", "1", "3390", "0", "0"), java.util.Arrays.asList(saved.getString(8),
                saved.getString(9), saved.getString(10), saved.getString(11), saved.getString(12), saved.getString(15), saved.getString(18)));
    }
}
