/*
 * Checks base activity behaviour through FetchProfilesActivity and the message XML. After setup
 * the screen has its frame layout and a profile list with an adapter, and showAlert puts its text
 * into a showing dialog. A Message serialised by CommonUtils carries LOAD_REALM with its realm
 * name, and when Persister reads that XML back with an ERR_STRING element added, the body's error
 * string is filled.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.accops.veldalin.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.simpleframework.xml.core.Persister;

import common.CommonUtils;
import veldalin.activity.FetchProfilesActivity;
import veldalin.model.message.Body;
import veldalin.model.message.LoadRealm;
import veldalin.model.message.Message;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** onMAMCreate lays out the screen in the drawer, onMAMResume fills the drawer's profile list. */
    @Test
    public void screenRunsItsMamLifecycle() {
        // setup runs create, start and resume, so both the layout and the list's adapter exist by
        // the time they are checked.
        FetchProfilesActivity activity = Robolectric.buildActivity(FetchProfilesActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.frame_layout));
        RecyclerView profiles = activity.findViewById(R.id.profile_list);
        assertNotNull(profiles.getAdapter());
    }

    @Test
    public void showAlertShowsTheMessage() {
        FetchProfilesActivity activity = Robolectric.buildActivity(FetchProfilesActivity.class).setup().get();
        activity.showAlert("Server unreachable");
        // getLatestDialog returns the last dialog shown, so the alert must be showing as soon as
        // showAlert returns.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // android.R.id.message is the text view an AlertDialog uses for its message.
        assertEquals("Server unreachable", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void messageXmlRoundTrip() throws Exception {
        Message message = new Message();
        Body body = new Body();
        body.setLoadRealm(new LoadRealm("staff"));
        message.setBody(body);
        String xml = CommonUtils.serializeMessage(message);
        assertTrue(xml, xml.contains("<LOAD_REALM>") && xml.contains("<realmName>staff</realmName>"));
        // ERR_STRING is spliced in just before LOAD_REALM, inside the body, and the read maps it
        // to getErrString.
        Message read = new Persister().read(Message.class, xml.replace("<LOAD_REALM>", "<ERR_STRING>bad</ERR_STRING><LOAD_REALM>"));
        assertEquals("bad", read.getBody().getErrString());
    }
}
