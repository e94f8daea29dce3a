/*
 * Opens the display and RDP settings screens, changes their controls and reads back the
 * SharedPreferences files they write, "DISPLAY" and "RDP_SETTINGS". The display screen saves on
 * spinner selection, whose callbacks need the main looper to run. The RDP flags are read straight
 * after the clicks.
 */
package veldalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Spinner;

import org.accops.veldalin.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The display and RDP settings screens save what the RDP launch reads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivitiesTest {

    @Test
    public void displayChoicesAreSaved() {
        DisplaySettingsActivity display = Robolectric.buildActivity(DisplaySettingsActivity.class).setup().get();
        SharedPreferences prefs = display.getSharedPreferences("DISPLAY", Context.MODE_PRIVATE);
        ((Spinner) display.findViewById(R.id.colorSpinner)).setSelection(2);
        ((Spinner) display.findViewById(R.id.resolutionSpinner)).setSelection(1);
        // Spinner selection callbacks are posted, so the looper is idled before the preferences
        // are read.
        ShadowLooper.idleMainLooper();
        // Position 2 of the colour spinner is stored as "16", and position 1 of the resolution
        // spinner as "800x600".
        assertEquals("16", prefs.getString("COLOR_VALUE", ""));
        assertEquals("800x600", prefs.getString("RESOLUTION_VALUE", ""));
    }

    @Test
    public void rdpFlagsAreSaved() {
        RDPSettingsActivity rdp = Robolectric.buildActivity(RDPSettingsActivity.class).setup().get();
        rdp.findViewById(R.id.remotefx).performClick();
        rdp.findViewById(R.id.gfx).performClick();
        SharedPreferences prefs = rdp.getSharedPreferences("RDP_SETTINGS", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("REMOTEFX", false));
        assertTrue(prefs.getBoolean("GFX", false));
    }
}
