/*
 * Stores three VPN profiles through Analytics and opens the profile list. It then deletes one
 * through the presenter's confirm dialog and checks that the first row starts the login screen.
 */
package veldalin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.accops.veldalin.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.data.Analytics;
import veldalin.model.Profile;
import veldalin.presenter_impl.ProfileAdapterPresenterImpl;

@RunWith(RobolectricTestRunner.class)
public class FetchProfilesActivityTest {

    /**
     * Each profile gets a nickname, VPN type, server and username but no password, and is stored
     * at once.
     */
    private static Profile saved(String nick) {
        Profile p = new Profile();
        p.setNickName(nick);
        p.setServerType("VPN");
        p.setServer("127.0.0.1");
        p.setUsername("alice");
        Analytics.saveProfile(p, false, RuntimeEnvironment.getApplication());
        return p;
    }

    @Test
    public void listsTheProfilesAndDeletesOneAfterConfirming() {
        saved("work");
        Profile home = saved("home");
        saved("lab");
        FetchProfilesActivity list = Robolectric.buildActivity(FetchProfilesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView profiles = list.findViewById(R.id.profileList);
        // the three rows fit on the screen at once
        assertEquals(3, profiles.getChildCount());
        assertEquals("work", ((TextView) profiles.getChildAt(0).findViewById(R.id.appText)).getText().toString());

        // The delete dialog for "home" is opened directly from the presenter, and its positive
        // button confirms.
        new ProfileAdapterPresenterImpl().showDeleteDialog(list, home);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Two profiles remain with "work" still first, so deleting the middle one keeps the order.
        assertEquals(2, Analytics.getProfiles(list).size());
        assertEquals("work", Analytics.getProfiles(list).get(0).getNickName());

        // the profile was saved with no password: Connect asks for it
        profiles.getChildAt(0).findViewById(R.id.linearLayout1).performClick();
        // The next started activity is read from the list's shadow.
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
