/*
 * Drives the PIN screen by clicking its digit buttons for each operation named in the
 * OPERATION_ON_PIN extra. It checks the result code the screen sets, the PIN stored Base64-encoded
 * in the "PIN" preferences, and the labels of the PIN settings. The second test checks that a
 * fifth wrong PIN wipes the stored profiles and PIN, and it catches the process exit that follows.
 */
package veldalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.accops.veldalin.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import app.data.Analytics;
import app.handshake.Base64Codec;
import veldalin.model.Profile;

@RunWith(RobolectricTestRunner.class)
public class NewPinActivityTest {

    /**
     * Indexed by digit value, so DIGITS[7] is R.id.seven.
     */
    private static final int[] DIGITS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four,
            R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};

    private NewPinActivity open(String operation) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPinActivity.class).putExtra("OPERATION_ON_PIN", operation);
        return Robolectric.buildActivity(NewPinActivity.class, intent).setup().get();
    }

    private void enter(NewPinActivity pin, String digits) {
        // Each character maps to its button by c - '0', so '4' maps to index 4; only the
        // characters 0 to 9 are valid.
        for (char c : digits.toCharArray()) pin.findViewById(DIGITS[c - '0']).performClick();
        // One second of looper time lets the screen act on the complete entry.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    private String storedPin() {
        // A missing PIN reads as the default "".
        return RuntimeEnvironment.getApplication().getSharedPreferences("PIN", Context.MODE_PRIVATE).getString("PIN", "");
    }

    @Test
    public void setsChecksAndRemovesThePin() {
        NewPinActivity enable = open("ENABLE_PIN");
        // Entered twice, once to set the PIN and once to confirm it.
        enter(enable, "1234");
        enter(enable, "1234");
        // Enabling ends with result code 22, and the stored value is the encoded PIN, not the
        // plain digits.
        assertEquals(22, shadowOf(enable).getResultCode());
        assertEquals(Base64Codec.encodeString("1234"), storedPin());

        NewPinActivity check = open("CHECK_PIN");
        // A wrong PIN leaves the check screen open; the right one ends it with code 21.
        enter(check, "9999");
        assertFalse(check.isFinishing());
        enter(check, "1234");
        assertEquals(21, shadowOf(check).getResultCode());

        // with a PIN set, the PIN settings offer to change or remove it, in words
        PinSettingsActivity settings = org.robolectric.Robolectric.buildActivity(PinSettingsActivity.class).setup().get();
        assertEquals("Change PIN", ((android.widget.TextView) settings.findViewById(org.accops.veldalin.R.id.change_pin)).getText().toString());
        assertEquals("Remove PIN", ((android.widget.TextView) settings.findViewById(org.accops.veldalin.R.id.delete_pin)).getText().toString());

        // Removing needs the current PIN and finishes with code 24.
        NewPinActivity remove = open("REMOVE_PIN");
        enter(remove, "1234");
        assertTrue(remove.isFinishing());
        assertEquals(24, shadowOf(remove).getResultCode());
    }

    @Test
    public void fiveWrongTriesWipeTheProfiles() {
        // The PIN is written straight into the preferences, encoded the way the screen stores it.
        RuntimeEnvironment.getApplication().getSharedPreferences("PIN", Context.MODE_PRIVATE).edit()
                .putString("PIN", Base64Codec.encodeString("1234")).commit();
        Profile profile = new Profile();
        profile.setNickName("work");
        Analytics.saveProfile(profile, false, RuntimeEnvironment.getApplication());
        NewPinActivity check = open("CHECK_PIN");
        // Four wrong tries leave the screen open.
        for (int i = 0; i < 4; i++) enter(check, "0000");
        assertFalse(check.isFinishing());
        // the fifth wrong PIN wipes the data and ends the process, which the test stops short of
        SecurityManager previous = System.getSecurityManager();
        // The replacement allows every permission but turns System.exit into a SecurityException,
        // so the test keeps running after the wipe.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            enter(check, "0000");
        } catch (SecurityException expected) {
            // System.exit(0) after the wipe
        } finally {
            // Restored in finally, so later tests run under the previous manager.
            System.setSecurityManager(previous);
        }
        // After the fifth try, both the profiles and the PIN are gone.
        assertTrue(Analytics.getProfiles(RuntimeEnvironment.getApplication()).isEmpty());
        assertEquals("", storedPin());
    }
}
