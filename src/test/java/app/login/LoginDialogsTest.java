/*
 * Two Robolectric tests open LoginDialogs on a FetchProfilesActivity and choose the dialog by the
 * code given to showDialogForCode, then inspect what ShadowDialog recorded. The first fills the
 * three password fields of the code 4 dialog, confirms it and polls until some showing dialog
 * displays the pwd_change_failed string. The second compares which rows codes 1 and 2 show. The
 * shows helper walks a view tree looking for a TextView with that exact text.
 */
package app.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.accops.veldalin.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.network.VpnSessionManager;
import veldalin.activity.FetchProfilesActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogsTest {

    /** The change-password dialog is the one its listeners close; the back end's answer is shown. */
    @Test
    public void passwordChangeDialogIsKeptAndAnswered() throws Exception {
        // No Gateway is started in this test, and the answer awaited below is the change-failed
        // string.
        app.profile.ProfileManager.setCurrentProfile(LoginHandlerTest.profile(443, "alice", "old", "staff"));
        FetchProfilesActivity screen = Robolectric.buildActivity(FetchProfilesActivity.class).setup().get();
        LoginDialogs dialogs = new LoginDialogs(screen);
        dialogs.showDialogForCode(4, new VpnSessionManager(screen));
        AlertDialog change = (AlertDialog) ShadowDialog.getLatestDialog();
        // Compared by identity: the field must hold the very AlertDialog that is on screen.
        assertSame(change, dialogs.dialog);
        ((EditText) change.findViewById(R.id.password_field_0)).setText("old");
        ((EditText) change.findViewById(R.id.password_field_1)).setText("new");
        ((EditText) change.findViewById(R.id.password_field_2)).setText("new");
        change.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the confirm and one idle, the change dialog must already be closed, before any
        // answer appears.
        assertFalse(change.isShowing());
        String failed = screen.getString(R.string.pwd_change_failed);
        boolean answered = false;
        // Up to 100 polls 50 ms apart, about five seconds, idling the looper each time so an
        // answer posted to it can show.
        for (int i = 0; i < 100 && !answered; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                // Any dialog still showing counts if its view tree holds the exact failure text.
                answered |= shown.isShowing() && shows(shown.getWindow().getDecorView(), failed);
            }
            if (!answered) Thread.sleep(50);
        }
        assertTrue(answered);
    }

    /** The password prompt hides the user name row; the prompt for both shows it. */
    @Test
    public void passwordPromptAsksForTheUserNameOnlyWhenBothAreWanted() {
        FetchProfilesActivity screen = Robolectric.buildActivity(FetchProfilesActivity.class).setup().get();
        LoginDialogs dialogs = new LoginDialogs(screen);
        // Set on the dialogs' own field rather than made current, with an empty password.
        dialogs.profile = LoginHandlerTest.profile(443, "alice", "", "staff");
        dialogs.showDialogForCode(1, new VpnSessionManager(screen));
        Dialog password = ShadowDialog.getLatestDialog();
        assertTrue(password.findViewById(R.id.password_field).isShown());
        // isShown also needs every parent to be visible, so a field inside a hidden row fails it
        // even though the view exists.
        assertFalse(password.findViewById(R.id.username_field).isShown());
        dialogs.showDialogForCode(2, new VpnSessionManager(screen));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.username_field).isShown());
    }

    private static boolean shows(android.view.View view, String text) {
        // contentEquals compares characters, so a styled CharSequence from getText still matches
        // the plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // Depth-first, returning at the first match found in any child.
            for (int i = 0; i < group.getChildCount(); i++) if (shows(group.getChildAt(i), text)) return true;
        }
        return false;
    }
}
