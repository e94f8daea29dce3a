/*
 * Tests the new-profile wizard against a Gateway. Next on the address shows a realm dialog, and
 * the chosen realm leads through the username, password and nickname steps, the last of which
 * stores the profile. realmDialog drives the first step, and current reads the step shown in
 * fragment_container. Each click is followed by Gateway.waitFor, because the next state appears
 * only after a wait.
 */
package veldalin.activity;

import static app.network.Gateway.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.accops.veldalin.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.network.Gateway;
import veldalin.fragment.LoginUsernameFragment;

/** The new-profile wizard loads the gateway's realms and goes on with the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class CreateProfileActivityTest {

    /** The wizard's realm choice after Next on the gateway's address. */
    private static AlertDialog realmDialog(CreateProfileActivity wizard, Gateway gateway) throws InterruptedException {
        ((EditText) wizard.findViewById(R.id.login_server)).setText("127.0.0.1:" + gateway.port);
        wizard.findViewById(R.id.next).performClick();
        // Waits until the latest dialog is an AlertDialog and is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void loadsRealmsAndGoesOnWithTheChosenOne() throws Exception {
        try (Gateway gateway = new Gateway()) {
            CreateProfileActivity wizard = Robolectric.buildActivity(CreateProfileActivity.class).setup().get();
            AlertDialog realms = realmDialog(wizard, gateway);
            ListView list = realms.getListView();
            // The Gateway offers two realms, with "staff" first.
            assertEquals(2, list.getAdapter().getCount());
            assertEquals("staff", list.getAdapter().getItem(0));
            // Clicking row 0 picks "staff" and moves the wizard to the username step.
            shadowOf(list).performItemClick(0);
            waitFor(() -> current(wizard) instanceof LoginUsernameFragment);
            // Asserts the state the wait was for, so a wait that ends without it still fails the
            // test.
            assertTrue(current(wizard) instanceof LoginUsernameFragment);

            // username, password (not saved without a PIN), nickname: the profile is stored
            ((EditText) current(wizard).getView().findViewById(R.id.username)).setText("alice");
            current(wizard).getView().findViewById(R.id.next).performClick();
            waitFor(() -> current(wizard) instanceof veldalin.fragment.LoginPasswordFragment);
            ((EditText) current(wizard).getView().findViewById(R.id.password_edittext)).setText("wonderland");
            current(wizard).getView().findViewById(R.id.next).performClick();
            waitFor(() -> current(wizard) instanceof veldalin.fragment.LoginProfileFragment);
            ((EditText) current(wizard).getView().findViewById(R.id.profile_text)).setText("office");
            current(wizard).getView().findViewById(R.id.next).performClick();
            // Waits for the first stored profile, since saving follows the last Next.
            waitFor(() -> !app.data.Analytics.getProfiles(wizard).isEmpty());
            veldalin.model.Profile saved = app.data.Analytics.getProfiles(wizard).get(0);
            assertEquals("office", saved.getNickName());
            assertEquals("alice", saved.getUsername());
            assertEquals("staff", saved.getRealmName());
            assertEquals(gateway.port, saved.getAppPort());
        }
    }

    @Test
    public void otpRealmAsksForTheOtpType() throws Exception {
        try (Gateway gateway = new Gateway()) {
            CreateProfileActivity wizard = Robolectric.buildActivity(CreateProfileActivity.class).setup().get();
            AlertDialog realms = realmDialog(wizard, gateway);
            // Row 1, the second realm, leads to a further dialog instead of the username step.
            shadowOf(realms.getListView()).performItemClick(1);
            // Compares with the realm dialog by reference, so that dialog still showing does not
            // count.
            waitFor(() -> ShadowDialog.getLatestDialog() != realms && ShadowDialog.getLatestDialog() instanceof AlertDialog);
            AlertDialog otpTypes = (AlertDialog) ShadowDialog.getLatestDialog();
            // Two OTP types are offered; choosing row 0 leads to the username step.
            assertEquals(2, otpTypes.getListView().getAdapter().getCount());
            shadowOf(otpTypes.getListView()).performItemClick(0);
            waitFor(() -> current(wizard) instanceof LoginUsernameFragment);
            assertTrue(current(wizard) instanceof LoginUsernameFragment);
        }
    }

    private static Fragment current(CreateProfileActivity wizard) {
        // The wizard step on screen is the fragment in fragment_container.
        return wizard.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
