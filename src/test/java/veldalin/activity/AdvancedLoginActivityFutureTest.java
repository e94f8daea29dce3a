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
        form.profile.setRealmName("staff");
        ((TextView) form.findViewById(R.id.nicknametext)).setText("office");
        ((TextView) form.findViewById(R.id.servertext)).setText("127.0.0.1");
        ((TextView) form.findViewById(R.id.porttext)).setText("8443");
        ((TextView) form.findViewById(R.id.usernametext)).setText("alice");
        ((TextView) form.findViewById(R.id.rdpporttext)).setText("3389");
        form.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Profile saved = Analytics.getProfiles(form).get(0);
        assertEquals("office", saved.getNickName());
        assertEquals(8443, saved.getAppPort());
        assertEquals("alice", saved.getUsername());
    }
}
